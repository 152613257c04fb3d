/*
 * Checks that RegisterNextActivity, given the extras RegisterActivity would pass, refuses a typed
 * code that differs from the one the server recorded, and starts no next screen.
 */
package com.elreren.login;

import static com.elreren.login.RegisterActivityTest.click;
import static com.elreren.login.RegisterActivityTest.type;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The stand-in refuses a code other than the one it sent; the screen stays. */
public class RegisterNextActivityTest extends AppTestCase {

	@Test
	public void wrongSmsCodeIsRefused() {
		Intent intent = new Intent().putExtra("phone", "13900000006").putExtra("password", "pw6").putExtra("country", "86");
		RegisterNextActivity sms = Robolectric.buildActivity(RegisterNextActivity.class, intent).setup().get();
		click(sms, R.id.get_code_b);
		// Waiting for a recorded code ensures the server has issued one, so the refusal comes from
		// a mismatch and not from a missing code.
		waitFor(() -> server.lastSmsCode("13900000006") != null);
		type(sms, R.id.code_et, "12345");
		click(sms, R.id.submit_b);

		waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		// A null result means no activity was started, so the screen stays.
		assertNull(shadowOf(sms).getNextStartedActivity());
	}
}
