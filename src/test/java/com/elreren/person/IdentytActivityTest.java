/*
 * Tests IdentytActivity. The gender buttons swap black and gray text, and the photo popup hides
 * its video choice and opens the gallery. A picked image is decoded onto head_ib, and done shows a
 * toast.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.elreren.AppTestCase;
import com.elreren.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The identity form: gender buttons turn black/gray, a gallery photo shows on head_ib, done toasts. */
public class IdentytActivityTest extends AppTestCase {

	@Test
	public void genderPickedPhotoAndDone() {
		IdentytActivity activity = Robolectric.buildActivity(IdentytActivity.class).setup().get();
		Button man = (Button) activity.findViewById(R.id.man_b);
		Button women = (Button) activity.findViewById(R.id.women_b);
		// The man button starts out selected: black text, with women gray.
		assertEquals(Color.BLACK, man.getCurrentTextColor());
		assertEquals(Color.GRAY, women.getCurrentTextColor());
		women.performClick();
		assertEquals(Color.BLACK, women.getCurrentTextColor());
		assertEquals(Color.GRAY, man.getCurrentTextColor());

		ImageButton photo = (ImageButton) activity.findViewById(R.id.head_ib);
		photo.performClick();
		PopupWindow popup = AuthenticationActivityTest.latestPopup();
		// This screen's popup hides the video choice and leaves the other photo choices.
		assertEquals(View.GONE, popup.getContentView().findViewById(R.id.btn_vidio_photo).getVisibility());
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// Choosing the gallery closes the popup before the pick intent is started.
		assertTrue(!popup.isShowing());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 6 by 4 PNG is encoded so the activity has actual image bytes to decode from the
		// content Uri.
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// The picked image's Uri goes back as the result data, the way the gallery returns it.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A width of 6 proves the shown bitmap was decoded from the picked image.
		assertEquals(6, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.done_tv).performClick();
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
	}
}
