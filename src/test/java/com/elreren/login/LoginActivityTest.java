/*
 * Checks LoginActivity against the test server. A known account opens HomeActivity and leaves the
 * profile JSON, the role and the balance in preferences. An empty or wrong password only produces
 * a toast.
 */
package com.elreren.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in stores the profile, role and balance and opens the home screen. */
public class LoginActivityTest extends AppTestCase {

	/**
	 * Fills both fields directly and clicks without idling, so checks on asynchronous replies must
	 * wait for them.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
		((EditText) activity.findViewById(R.id.password_et)).setText(password);
		activity.findViewById(R.id.login_b).performClick();
		return activity;
	}

	@Test
	public void knownUserLogsIn() throws Exception {
		server.createUser("13900000001", "secret", "Tom", "1", "1", "86", "1990-05-01");
		LoginActivity activity = login("13900000001", "secret");

		assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals("Tom", new JSONObject(pref("login")).getString("nickname"));
		assertEquals("1", pref("role"));
		// Balance is "0" because the user was created without a top-up.
		assertEquals("0", pref("balance"));
	}

	@Test
	public void emptyPasswordIsRefusedWithTheCodesToast() {
		login("13900000001", "");
		// Checked right after the click with no waiting, so the empty password is refused before
		// any request is made.
		assertEquals("Please enter the correct account number and password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsTheServersErrorMessage() {
		server.createUser("13900000001", "secret", "Tom", "1", "1", "86", "1990-05-01");
		login("13900000001", "wrong");
		waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
	}
}
