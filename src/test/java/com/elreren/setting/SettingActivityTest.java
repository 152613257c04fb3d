/*
 * Covers the settings screen: feedback, overlapping feedback requests, logout to login, the allow
 * switch, the clear-record dialog, the alert checkboxes and standby without Wi-Fi. click, type and
 * toast are static so the other settings tests import them. setting creates and signs in a user
 * with the given role before the screen is built.
 */
package com.elreren.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.frament.TeacharChatFragment;
import com.elreren.login.LoginActivity;
import com.elreren.main.HomeActivity;
import com.welvofen.FinalHttpPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings: feedback, logout, the 2G/3G/4G switch, the clear-record dialog and the alert settings. */
public class SettingActivityTest extends AppTestCase {

	static final String PHONE = "13900000009";

	/**
	 * performClick can post work to the main thread; idling the looper runs it before the test
	 * reads the result.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Robolectric keeps the text of the most recent toast, so each check reads the newest one.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private SettingActivity setting(String role) throws Exception {
		server.createUser(PHONE, "pw", "Sam", role, "1", "86", "2000-01-01");
		signIn(PHONE, "pw");
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void feedbackReachesTheBackendAndLogoutReturnsToLogin() throws Exception {
		SettingActivity setting = setting("2");
		click(setting, R.id.idea_b);
		IdeaActivity idea = Robolectric.buildActivity(IdeaActivity.class, nextStarted(setting)).setup().get();
		// Empty content is refused before any request is sent.
		click(idea, R.id.done_tv);
		assertEquals("Can't be empty", toast());
		type(idea, R.id.idea_et, "More evening teachers");
		click(idea, R.id.done_tv);
		waitFor(idea::isFinishing);
		assertEquals("Thank you for your valuable advice", toast());
		assertEquals("More evening teachers", server.lastRequest("/Setting/Feedback").get("content"));
		// a second request starts while the first one's loading dialog shows: each dialog closes
		int[] replies = new int[1];
		FinalHttpPost post = new FinalHttpPost(setting);
		// The reply handler only counts replies, so the test does not depend on what the screen
		// does with them.
		post.setImpl((json, is, style) -> replies[0]++);
		post.Setting_Feedback(PHONE, "one");
		// Idling between the calls lets the first request's loading dialog show before the second
		// starts.
		ShadowLooper.idleMainLooper();
		post.Setting_Feedback(PHONE, "two");
		waitFor(() -> replies[0] == 2);
		// getShownDialogs includes every dialog ever shown, so this checks that both loading
		// dialogs have closed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}

		click(setting, R.id.quit_account_b);
		Intent home = nextStarted(setting);
		// Logout clears the role to "0" and sends the phone to /User/Logout.
		assertEquals("0", pref("role"));
		assertEquals(PHONE, server.lastRequest("/User/Logout").get("phone"));
		// the home screen, brought back to the top, sees no role and goes to login
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(h).getComponent().getClassName());
	}

	/**
	 * Returns the drawable resource the switch's background was created from.
	 */
	private int allow(SettingActivity s) {
		return shadowOf(s.allow_iv.getBackground()).getCreatedFromResId();
	}

	@Test
	public void switchesAreStoredAndStandbyNeedsWifiWhenMobileVideoIsOff() throws Exception {
		SettingActivity setting = setting("1");
		click(setting, R.id.allow_iv);
		// The stored "true" shows allow_off.
		assertEquals("true", pref("allow_call"));
		assertEquals(R.drawable.allow_off, allow(setting));
		// the settings screen, opened again, shows the stored off state
		assertEquals(R.drawable.allow_off, allow(Robolectric.buildActivity(SettingActivity.class).setup().get()));
		click(setting, R.id.allow_iv);
		// The off value is stored as the string "flase".
		assertEquals("flase", pref("allow_call"));
		assertEquals(R.drawable.allow_on, allow(setting));
		click(setting, R.id.clear_record_b);
		Dialog clear = ShadowDialog.getLatestDialog();
		clear.findViewById(R.id.positive_b).performClick();
		// The positive button closes the clear-record dialog.
		assertFalse(clear.isShowing());

		click(setting, R.id.message_b);
		ActivityController<SettingMessageActivity> alerts = Robolectric.buildActivity(
				SettingMessageActivity.class, nextStarted(setting)).setup();
		((CheckBox) alerts.get().findViewById(R.id.vedio_voice_iv)).setChecked(false);
		// The checkbox values are read after pause, stop and destroy. Only voice changes, and
		// shake keeps "true".
		alerts.pause().stop().destroy();
		assertEquals("flase", pref("voice"));
		assertEquals("true", pref("shake"));

		// Robolectric's network is mobile data, not Wi-Fi
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TeacharChatFragment f = (TeacharChatFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.framelayout1);
		f.standby_ib.performClick();
		ShadowLooper.idleMainLooper();
		// With allow_call "flase" and no Wi-Fi, standby shows the YANITAO string.
		assertEquals(home.getString(R.string.YANITAO), toast());
	}
}
