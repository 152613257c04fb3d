/*
 * Signs in and changes the password on SetingPwdActivity. It goes through empty fields, a wrong
 * old password and the right one, then signs in with the new password.
 */
package com.elreren.setting;

import static com.elreren.setting.SettingActivityTest.click;
import static com.elreren.setting.SettingActivityTest.toast;
import static com.elreren.setting.SettingActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The password changes with the old one; the new one then logs in. */
public class SetingPwdActivityTest extends AppTestCase {

	private static final String PHONE = "13900000003";

	@Test
	public void passwordChangesWithTheOldOne() throws Exception {
		server.createUser(PHONE, "old3", "Ann", "2", "2", "86", "1999-09-09");
		signIn(PHONE, "old3");
		SetingPwdActivity pwd = Robolectric.buildActivity(SetingPwdActivity.class).setup().get();
		// The label holds a full-width colon and a tab between the country code and the phone.
		assertEquals("Mobile phone number\uff1a+86\t" + PHONE,
				((TextView) pwd.findViewById(R.id.country_and_phone_tv)).getText().toString());
		click(pwd, R.id.done_b);
		assertEquals("Please enter the old and the new password", toast());

		type(pwd, R.id.old_pwd_et, "nope");
		type(pwd, R.id.new_pwd_et, "new3");
		click(pwd, R.id.done_b);
		// The wrong-password reply is asynchronous. The screen stays open after it.
		waitFor(() -> "Wrong password".equals(toast()));
		assertFalse(pwd.isFinishing());

		type(pwd, R.id.old_pwd_et, "old3");
		click(pwd, R.id.done_b);
		waitFor(pwd::isFinishing);
		assertEquals("Password changed", toast());
		// The role is reset to "0", so the "2" after sign-in can come only from a login that took
		// the new password.
		setPref("role", "0");
		signIn(PHONE, "new3");
		assertEquals("2", pref("role"));
	}
}
