/*
 * Fakes the device's media store with two videos, one too big. The test reaches VideoActivity from
 * the upload menu on the third wall page, checks that the big video is refused and that the small
 * one uploads. It reloads the wall and checks that the page asks the system to play the uploaded
 * file. A last reload checks that the video's frame replaces the page images.
 */
package com.elreren.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;
import com.elreren.mediarecorder.MediaRecorderCActivityTest;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

/** A video of the device goes to the third wall page; that page asks the system to play it. */
public class VideoActivityTest extends AppTestCase {

	/** The device's media store, holding the given video rows. */
	private static void mediaStore(final MatrixCursor videos) {
		// Registers a provider for the "media" authority that answers every query with the same
		// cursor; insert, delete and update do nothing.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				return videos;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
		// Thumbnails come out as a 4×4 bitmap, which the later check on height 5 tells apart from
		// the video frame.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void aSmallVideoIsUploadedAndItsWallPageAsksForAPlayer() throws Exception {
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		signIn("13900000002", "pw");
		File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
		// Writes a small file so the second row's size is the file's real length.
		Files.write(clip.toPath(), "\0\0\0\030ftypmp42 a short video".getBytes("UTF-8"));
		MatrixCursor videos = new MatrixCursor(new String[] { "_data", "_id", "title", "mime_type", "_size" });
		// The first row's size is far above the 60 MB limit, while the second uses the real small
		// length.
		videos.addRow(new Object[] { "/sdcard/DCIM/long.mp4", 1, "long", "video/mp4", "70000000" });
		videos.addRow(new Object[] { clip.getPath(), 2, "clip", "video/mp4", String.valueOf(clip.length()) });
		mediaStore(videos);

		// the upload menu on the third wall page
		ActivityController<HomeActivity> homeRun = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeRun.get();
		home.findViewById(R.id.radio4).performClick();
		ViewPager wall = (ViewPager) home.f4.findViewById(R.id.pager);
		waitFor(() -> wall.getAdapter() != null);
		// the wall loads twice at start (view and resume): the upload below comes after both
		waitForReplies();
		// Index 2 is the third page.
		wall.setCurrentItem(2);
		home.findViewById(R.id.uploading).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_vidio_photo).performClick();
		Intent pick = nextStarted(home);
		// The picker is started with code "3".
		assertEquals("3", pick.getStringExtra("code"));

		VideoActivity list = Robolectric.buildActivity(VideoActivity.class, pick).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.list);
		assertEquals(2, grid.getCount());
		assertEquals("clip", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.video_title))
				.getText().toString());
		// The oversized row shows the refusal toast and leaves the list open.
		grid.performItemClick(null, 0, 0);
		assertEquals("The video is too big to upload (60 MB at most)", ShadowToast.getTextOfLatestToast());
		// The small clip uploads, and the list finishes once the reply arrives.
		grid.performItemClick(null, 1, 1);
		waitFor(list::isFinishing);
		assertEquals("4", server.lastRequest("/Upload/Wall/uploadWall").get("which"));
		assertEquals("3", server.lastRequest("/Upload/Wall/uploadWall").get("type"));

		Object before = wall.getAdapter();
		homeRun.pause().resume();
		// Pausing and resuming reloads the wall, which installs a new adapter.
		waitFor(() -> wall.getAdapter() != before);
		wall.setCurrentItem(2);
		// Waits until the shared helper finds the page to click.
		waitFor(() -> MediaRecorderCActivityTest.markedPage(wall) != null);
		MediaRecorderCActivityTest.markedPage(wall).performClick();
		Intent view = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		// The play intent carries the uploaded file's URL under /Uploads/wall/.
		assertEquals(true, view.getDataString().matches(server.baseUrl() + "/Uploads/wall/.*\\.mp4"));

		// on the next reload the video's thumbnail rebuilds the pages in place of the old ones
		ShadowMediaMetadataRetriever.addFrame(view.getDataString(), new HashMap<String, String>(), 1,
				Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888));
		setPref("back_wall", "back_wall");
		homeRun.pause().resume();
		// Passes once any page image shows a bitmap 5 pixels high.
		waitFor(() -> {
			for (int i = 0; i < wall.getChildCount(); i++) {
				Drawable d = ((ImageView) wall.getChildAt(i).findViewById(R.id.image)).getDrawable();
				if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight() == 5) {
					return true;
				}
			}
			return false;
		});
		// The rebuilt pages replace the old ones, so the count stays 2.
		assertEquals(2, wall.getChildCount());
	}
}
