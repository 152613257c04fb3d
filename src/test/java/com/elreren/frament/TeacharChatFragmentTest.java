/*
 * Drives a teacher's home screen through the standby power button and checks both the fragment's
 * views and the backend's online flag after each step. The test signs a teacher in, builds
 * HomeActivity and takes TeacharChatFragment from framelayout1. It then switches standby on, lets
 * the backend drop the teacher so the periodic tick must restore the flag, switches standby off
 * and sends the "name" broadcast. Finally it destroys the activity and checks that neither a late
 * reply nor a broadcast changes the label. Each step starts from the state the previous one left,
 * so the order cannot be changed freely.
 */
package com.elreren.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The teacher's power button toggles standby, which is re-sent every 30 s. */
public class TeacharChatFragmentTest extends AppTestCase {

	private static final String PHONE = "13900000001";

	/**
	 * Issues a GET against the test server and returns the body decoded as UTF-8; any network
	 * failure propagates to the caller.
	 */
	private String call(String pathAndQuery) throws Exception {
		return new String(new URL(server.baseUrl() + pathAndQuery).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
	}

	private boolean online() {
		try {
			// Online only when the reply contains this literal JSON pair with the string "1"; a
			// numeric 1 or different spacing would read as offline.
			return call("/Student/Homepage/checkOnline?user_phones=" + PHONE).contains("\"is_online\":\"1\"");
		} catch (Exception e) {
			// Wrapped as an unchecked AssertionError so the method can serve as a condition
			// through a method reference without declaring a checked exception.
			throw new AssertionError(e);
		}
	}

	private int power(TeacharChatFragment f) {
		// Identifies the button's state by the drawable resource it was created from, e.g.
		// power_close versus power_standby.
		return shadowOf(f.standby_ib.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void powerButtonTogglesStandbyAndKeepsItAlive() throws Exception {
		server.createUser(PHONE, "pw", "Tia", "1", "2", "86", "1990-01-01");
		signIn(PHONE, "pw");
		ActivityController<HomeActivity> run = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = run.get();
		TeacharChatFragment f = (TeacharChatFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.framelayout1);
		// The button is only checked once is_login is true, so the assertions do not run against a
		// half-initialised fragment.
		waitFor(() -> f.is_login);
		assertEquals(R.drawable.power_close, power(f));

		f.standby_ib.performClick();
		waitFor(() -> f.standby_tv.getText().toString().equals("standby"));
		assertEquals(R.drawable.power_standby, power(f));
		assertEquals(home.getString(R.string.PTTUSWAS), f.con_tv.getText().toString());
		waitFor(this::online);

		// the backend forgets the teacher: the next 30 s tick stands by again
		call("/Teacher/Homepage/close?phone=" + PHONE);
		// Confirms the close call really cleared the flag, so the online() that follows can only
		// come from the fragment's repeated standby request.
		assertFalse(online());
		// Advances the clock by one 30 000 ms period so the next repeated standby request fires.
		idleFor(30000);
		waitFor(this::online);

		f.standby_ib.performClick();
		waitFor(() -> f.standby_tv.getText().toString().equals("close"));
		assertEquals(R.drawable.power_close, power(f));
		assertFalse(online());

		// after a lesson CommentActivity broadcasts "name" = standby
		home.sendBroadcast(new Intent("name").putExtra("name", "standby"));
		ShadowLooper.idleMainLooper();
		assertEquals("standby", f.standby_tv.getText().toString());
		idleFor(30000);
		waitFor(this::online);

		// once home is gone, neither the last tick's reply nor a later broadcast reaches its fragment
		run.destroy();
		// Lets any reply still outstanding from the last tick arrive after destroy, before the
		// label is read.
		waitForReplies();
		home.getApplication().sendBroadcast(new Intent("name").putExtra("name", "close"));
		ShadowLooper.idleMainLooper();
		// Still "standby" from the earlier broadcast, so the "close" broadcast sent after destroy
		// did not reach the fragment.
		assertEquals("standby", f.standby_tv.getText().toString());
	}
}
