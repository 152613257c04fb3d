/*
 * Tests AuthenticationActivity's list of five rows and one certification screen. Row 0 opens
 * IdentytActivity, and row 2 opens OtherAuthenticationActivity with its matching title. On that
 * screen a camera result is fed back and must show on head_ib, and done toasts. latestPopup is
 * shared with IdentytActivityTest to reach the photo popup.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The certification list opens its screens; a certificate photo taken with the camera shows; done toasts. */
public class AuthenticationActivityTest extends AppTestCase {

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void rowsOpenTheCertificationScreensAndAPhotoShows() {
		AuthenticationActivity list = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_lv);
		assertEquals(5, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		assertEquals(IdentytActivity.class.getName(), nextStarted(list).getComponent().getClassName());
		// The list's own done button shows the same toast, whichever row was opened before.
		list.findViewById(R.id.done_tv).performClick();
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());

		shadowOf(rows).performItemClick(2);
		Intent intent = nextStarted(list);
		assertEquals(OtherAuthenticationActivity.class.getName(), intent.getComponent().getClassName());
		OtherAuthenticationActivity other = Robolectric.buildActivity(OtherAuthenticationActivity.class, intent).setup().get();
		// The title of the screen opened from row 2 comes through its intent.
		assertEquals("Education certification", ((TextView) other.findViewById(R.id.text_tv)).getText().toString());

		ImageButton photo = (ImageButton) other.findViewById(R.id.head_ib);
		photo.performClick();
		assertTrue(latestPopup().isShowing());
		latestPopup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(other).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap taken = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The camera result carries its bitmap in the "data" extra.
		shadowOf(other).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));
		// assertSame proves that the bitmap from the result is the very object the image button
		// shows.
		assertSame(taken, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		other.findViewById(R.id.done_tv).performClick();
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
	}
}
