/*
 * Covers password recovery. A phone number and the SMS code the test server last issued lead from
 * ForgetActivity to ChangPwdActivity, and the new password replaces the old one, which is checked
 * by logging in with each. A second test checks that an empty phone number is refused on the
 * screen, without any SMS request. Each next screen is built from the Intent the previous one
 * started.
 */
package com.elreren.login;

import static com.elreren.login.RegisterActivityTest.click;
import static com.elreren.login.RegisterActivityTest.text;
import static com.elreren.login.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** SMS login on ForgetActivity, a new password on ChangPwdActivity, back to the login screen. */
public class ForgetActivityTest extends AppTestCase {

	/**
	 * Builds a fresh LoginActivity from the given intent, types only the password and presses
	 * login. The phone field is left as the screen fills it, and callers check the toast or the
	 * started activity.
	 */
	private LoginActivity logIn(Intent intent, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.password_et, password);
		click(login, R.id.login_b);
		return login;
	}

	@Test
	public void passwordIsResetWithTheSmsCode() {
		server.createUser("13900000008", "old8", "Ben", "1", "1", "86", "1988-02-02");
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(forget, R.id.phone_et, "13900000008");
		click(forget, R.id.get_code_b);
		waitFor(() -> "The verification code has been sent to your phone".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the code the server recorded for this phone, so no real SMS is needed.
		type(forget, R.id.code_et, server.lastSmsCode("13900000008"));
		click(forget, R.id.next_b);

		ActivityController<ChangPwdActivity> controller = Robolectric.buildActivity(ChangPwdActivity.class,
				nextStarted(forget)).setup();
		ChangPwdActivity chang = controller.get();
		assertEquals("+86\t13900000008", text(chang, R.id.country_and_phone_tv));
		assertEquals("1", pref("role"));
		type(chang, R.id.password_et, "new8");
		click(chang, R.id.done_b);
		waitFor(() -> chang.isFinishing());
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
		Intent toLogin = nextStarted(chang);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// Role "0" is the logged-out value. Without it the login screen would go straight on to
		// home instead of checking the password.
		setPref("role", "0");
		logIn(toLogin, "old8");
		waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
		// The same intent with the new password does reach HomeActivity, which shows that the old
		// password alone was rejected.
		assertEquals(HomeActivity.class.getName(), nextStarted(logIn(toLogin, "new8")).getComponent().getClassName());
	}

	@Test
	public void emptyPhoneGetsNoCode() {
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		click(forget, R.id.get_code_b);

		assertEquals("Please enter the correct phone number", ShadowToast.getTextOfLatestToast());
		// A null request means no SMS request reached the server at all.
		assertNull(server.lastRequest("/SMS/SendSMS"));
	}
}
