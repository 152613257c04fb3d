/*
 * Checks where WelcomeActivity goes once its one-second delay has passed. With no stored role it
 * opens LoginActivity. With role 2 it opens HomeActivity, after replacing the cached login JSON
 * with the server's record for that phone.
 */
package com.elreren;

import static org.junit.Assert.assertEquals;

import com.elreren.login.LoginActivity;
import com.elreren.main.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The start screen routes by the stored role. */
public class WelcomeActivityTest extends AppTestCase {

	@Test
	public void withoutRoleOpensLoginAfterOneSecond() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advancing the looper by a second runs the delayed start without real waiting.
		idleFor(1000);
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void studentOpensHomeAndRefreshesTheCachedProfile() throws Exception {
		server.createUser("13900000002", "secret", "Ann", "2", "2", "86", "2000-01-01");
		setPref("role", "2");
		setPref("login", "{\"phone\":\"13900000002\",\"nickname\":\"old\"}");

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The cached nickname is old, so seeing Ann in the login JSON shows the profile was
		// fetched from the server and rewritten.
		waitFor(() -> pref("login").contains("Ann"));
		idleFor(1000);

		assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertEquals("13900000002", new JSONObject(pref("login")).getString("phone"));
	}
}
