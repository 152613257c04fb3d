/*
 * Tests voice recording from start to finish. A signed-in user opens the person tab's wall, picks
 * the audio choice in the upload popup, records a clip in MediaRecorderCActivity and uploads it,
 * and the server then serves those bytes back. When home resumes, the wall reloads; markedPage
 * finds the page with the play mark, and clicking it starts MusicActivity, whose player is taken
 * through play, pause and release. state reads a named MediaPlayer field by reflection, so each
 * activity's player can be checked for release after destroy. The second test checks that play and
 * upload both refuse when storage is not mounted.
 */
package com.elreren.mediarecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;
import com.elreren.wallpicture.MusicActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A voice clip recorded from the wall's upload menu goes to the wall; its page plays it. */
public class MediaRecorderCActivityTest extends AppTestCase {

	/** The wall page showing the play mark (audio or video), null if none is built. */
	public static View markedPage(ViewPager wall) {
		// Only pages already built as children of the pager are scanned, so null means the marked
		// page is not laid out yet; callers wait on it for that reason.
		for (int i = 0; i < wall.getChildCount(); i++) {
			if (wall.getChildAt(i).findViewById(R.id.image_vedio).getVisibility() == View.VISIBLE) {
				return wall.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The player field is looked up by its name as a string, so renaming myPlayer or mediaPlayer
	 * in the activities breaks this at run time, not at compile time.
	 */
	private static ShadowMediaPlayer.State state(Object activity, String player) {
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, player)).getState();
	}

	/**
	 * The first test turns real view animations on; turning them off after every test puts the
	 * next test back on the default.
	 */
	@After
	public void fakeViewAnimations() {
		ShadowView.setUseRealViewAnimations(false);
	}

	@Test
	public void aRecordingIsUploadedAndItsWallPageOpensThePlayer() throws Exception {
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		signIn("13900000002", "pw");
		// The recorder needs mounted storage; the second test sets it to unmounted to reach the
		// nothing-recorded case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<HomeActivity> homeRun = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeRun.get();
		home.findViewById(R.id.radio4).performClick();
		ViewPager wall = (ViewPager) home.f4.findViewById(R.id.pager);
		waitFor(() -> wall.getAdapter() != null);
		// the wall loads twice at start (view and resume): the upload below comes after both
		waitForReplies();
		home.findViewById(R.id.uploading).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_music_photo).performClick();
		// The audio choice in the upload popup puts "1" in the code extra of the recorder intent.
		Intent recorderIntent = nextStarted(home);
		assertEquals("1", recorderIntent.getStringExtra("code"));

		// as on a device, the two-minute time line runs only while it shows
		ShadowView.setUseRealViewAnimations(true);
		ActivityController<MediaRecorderCActivity> recorderRun = Robolectric.buildActivity(
				MediaRecorderCActivity.class, recorderIntent).setup();
		MediaRecorderCActivity recorder = recorderRun.get();
		assertEquals(View.GONE, recorder.findViewById(R.id.play).getVisibility());
		// Before anything is recorded, upload only shows a toast and does not finish the screen.
		recorder.findViewById(R.id.updata).performClick();
		assertEquals("You haven't recorded anything yet", ShadowToast.getTextOfLatestToast());
		View start = recorder.findViewById(R.id.start);
		start.performClick();
		// The first tap starts recording, so the button switches to the stop image and the time
		// line appears.
		assertEquals(R.drawable.record_btn_stop, shadowOf(start.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.line_v).getVisibility());
		// The second tap stops recording: start is hidden, and the play and re-record buttons are
		// shown.
		start.performClick();
		assertEquals(View.GONE, start.getVisibility());
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.reefresh).getVisibility());
		// the recorder stand-in writes nothing: the test gives the clip its sound
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "XIONGRECORDERS");
		File[] clips = folder.listFiles();
		assertEquals(1, clips.length);
		// earlier clips stand in for it (older names sort first); a new one is recorded after refresh
		clips[0].delete();
		for (int i = 1; i <= 3; i++) {
			Files.write(new File(folder, "2000010100000" + i + ".mp3").toPath(), new byte[1]);
		}
		recorder.findViewById(R.id.reefresh).performClick();
		start.performClick();
		start.performClick();
		File newest = Arrays.stream(folder.listFiles()).filter(f -> !f.getName().startsWith("2000")).findFirst().get();
		// Known bytes go into the clip so the download further down can be compared byte for byte.
		byte[] sound = "ID3 a short voice clip".getBytes("UTF-8");
		Files.write(newest.toPath(), sound);
		recorder.findViewById(R.id.updata).performClick();
		waitFor(recorder::isFinishing);
		// Type "2" marks the upload as audio, and filepath carries the clip's own file name.
		assertEquals("2", server.lastRequest("/Upload/Wall/uploadWall").get("type"));
		assertEquals(newest.getName(), server.lastRequest("/Upload/Wall/uploadWall").get("filepath"));
		recorderRun.destroy();
		// Destroying the recorder must move its player to END, which means it was released.
		assertEquals(ShadowMediaPlayer.State.END, state(recorder, "myPlayer"));

		// back on the person tab the wall reloads; the clip's page opens the player with its URL
		homeRun.pause().resume();
		waitFor(() -> markedPage(wall) != null);
		markedPage(wall).performClick();
		Intent play = nextStarted(home);
		assertEquals(MusicActivity.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("2");
		assertTrue(url.startsWith(server.baseUrl() + "/Uploads/wall/"));
		// Downloading the URL from the page's intent must give back exactly the bytes that were
		// uploaded.
		assertArrayEquals(sound, new URL(url).openStream().readAllBytes());

		// Registering a 3000 ms media entry for the URL lets the shadow player prepare that
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ActivityController<MusicActivity> playerRun = Robolectric.buildActivity(MusicActivity.class, play).setup();
		MusicActivity player = playerRun.get();
		// Idling lets preparation finish; only then is StartButton enabled and the progress bar
		// hidden.
		ShadowLooper.idleMainLooper();
		assertTrue(player.findViewById(R.id.StartButton).isEnabled());
		assertEquals(View.GONE, player.findViewById(R.id.progress_pb).getVisibility());
		player.findViewById(R.id.StartButton).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.stopButton).getVisibility());
		// pause offers play again; leaving the paused player releases it
		player.findViewById(R.id.EndButton).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.StartButton).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.stopButton).getVisibility());
		// Destroying the player screen while it is paused must still move its player to END.
		playerRun.destroy();
		assertEquals(ShadowMediaPlayer.State.END, state(player, "mediaPlayer"));
	}

	@Test
	public void withoutMountedStoragePlayAndUploadSayNothingIsRecorded() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MediaRecorderCActivity recorder = Robolectric.buildActivity(MediaRecorderCActivity.class).setup().get();
		recorder.findViewById(R.id.play).performClick();
		assertEquals("You haven't recorded anything yet", ShadowToast.getTextOfLatestToast());
		// Resetting clears the first toast, so the next assertion can only pass if upload shows
		// its own toast.
		ShadowToast.reset();
		recorder.findViewById(R.id.updata).performClick();
		assertEquals("You haven't recorded anything yet", ShadowToast.getTextOfLatestToast());
	}
}
