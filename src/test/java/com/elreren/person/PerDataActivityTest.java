/*
 * Tests PerDataActivity's profile rows. The picture row takes a camera photo. The nickname and
 * introduction rows open editors through edit, which checks the refusal of empty text, saves the
 * new text and feeds the editor's result back to the list. After each change the server user, the
 * stored login JSON and the row text must agree. Done opens DetailsActivity.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.DetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The profile rows change the picture, the nickname and the introduction; done opens the own page. */
public class PerDataActivityTest extends AppTestCase {

	private static final String PHONE = "13900000002";
	private PerDataActivity data;
	private ListView rows;

	/**
	 * Builds the row's view from the adapter and reads data_tv, so rows must be assigned before
	 * this is called.
	 */
	private String row(int position) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.data_tv)).getText()
				.toString();
	}

	/**
	 * Parses the login JSON stored in preferences; getString throws if the key is absent.
	 */
	private String stored(String key) throws Exception {
		return new JSONObject(pref("login")).getString(key);
	}

	/** Opens the editor of a row, tries it empty, then saves the text and hands the result back. */
	private Activity edit(int position, Class<? extends Activity> editor, String text) {
		// The view passed is null, and both position and id are the row index.
		rows.performItemClick(null, position, position);
		ShadowActivity.IntentForResult open = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(editor.getName(), open.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(editor, open.intent).setup().get();
		screen.findViewById(R.id.done_tv).performClick();
		assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edit_et)).setText(text);
		screen.findViewById(R.id.done_tv).performClick();
		// The editor finishes only after its save is done, so the test waits before reading the
		// result it set.
		waitFor(screen::isFinishing);
		// The editor's result code and data are handed back to the profile screen, which refreshes
		// the row and the stored login from them.
		shadowOf(data).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	@Test
	public void rowsChangeThePictureNicknameAndIntroduction() throws Exception {
		server.createUser(PHONE, "pw", "Sam", "2", "1", "86", "2000-01-01");
		signIn(PHONE, "pw");
		data = Robolectric.buildActivity(PerDataActivity.class).setup().get();
		rows = (ListView) data.findViewById(R.id.per_data_lv);
		// The seven rows hold the nickname at index 1 and the country at index 6.
		assertEquals(7, rows.getAdapter().getCount());
		assertEquals("Sam", row(1));
		assertEquals("China", row(6));

		// the picture row: the camera's picture becomes the icon, its path stored with the login
		rows.performItemClick(null, 0, 0);
		PopupWindow popup = shadowOf(data.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, popup.getContentView().findViewById(R.id.btn_music_photo).getVisibility());
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(data).getNextStartedActivityForResult();
		shadowOf(data).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Before the upload the stored icon is "0"; the test waits until the saved picture
		// replaces it.
		waitFor(() -> !pref("login").contains("\"icon\":\"0\""));
		// The icon stored with the login must equal the server's icon value for this user.
		assertEquals(server.user(PHONE).get("icon"), stored("icon"));

		edit(1, UserNickActivity.class, "Samuel");
		assertEquals("Samuel", server.user(PHONE).get("nickname"));
		assertEquals("Samuel", stored("nickname"));
		assertEquals("Samuel", row(1));

		PersonProfileActivity profile = (PersonProfileActivity) edit(2, PersonProfileActivity.class, "Loves maths");
		assertEquals("17", ((TextView) profile.findViewById(R.id.num_tv)).getText().toString());
		assertEquals("Loves maths", server.user(PHONE).get("introduction"));
		assertEquals("Loves maths", stored("introduction"));
		assertEquals("Loves maths", row(2));

		data.findViewById(R.id.done_tv).performClick();
		// Done starts DetailsActivity for the user's own page.
		Intent page = nextStarted(data);
		assertEquals(DetailsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("32", page.getStringExtra("role"));
	}
}
