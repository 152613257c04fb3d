/*
 * Walks a new student through RegisterActivity, RegisterNextActivity and PerfectDataActivity to
 * the login screen, then checks what the server and preferences stored. It also holds the static
 * view helpers that the other login tests import. Each screen is built from the Intent its
 * predecessor started, so the extras pass along the chain. The helpers idle the main looper after
 * clicks, so work posted by a click runs before views or dialogs are read.
 */
package com.elreren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;
import com.sortlistview.CountryActivityTest;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register -> SMS code -> profile -> login screen; the new account then logs in. */
public class RegisterActivityTest extends AppTestCase {

	/**
	 * Works for any TextView, EditText included. A wrong id fails with a NullPointerException or a
	 * ClassCastException.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the work the click posted to the main looper, such as showing a dialog, before the
		// caller looks for it.
		ShadowLooper.idleMainLooper();
	}

	static void chooseItem(Activity a, int id, int item) {
		click(a, id);
		// Clicks the entry at the given index of the list dialog the click just opened, so index 1
		// picks the second entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Sets the date in PerfectDataActivity's date picker and confirms it. */
	static void chooseDate(Activity a, int year, int month, int day) {
		click(a, R.id.age_b);
		// The picker is a framework DialogFragment tagged "datePicker", so it is found through
		// getFragmentManager, not the support manager.
		DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) a.getFragmentManager()
				.findFragmentByTag("datePicker")).getDialog();
		dialog.updateDate(year, month, day);
		// Only the positive button delivers the date to the date listener; updateDate alone does
		// not.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newStudentRegistersAndLogsIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phone_et, "13900000005");
		type(register, R.id.password_et, "pw5");
		click(register, R.id.next_b);

		RegisterNextActivity sms = Robolectric.buildActivity(RegisterNextActivity.class, nextStarted(register)).setup().get();
		assertEquals("+86\t\t13900000005", text(sms, R.id.phone_num));
		click(sms, R.id.get_code_b);
		waitFor(() -> "The verification code has been sent to your phone".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("86", server.lastRequest("/SMS/SendSMS").get("zone"));
		// One second into the 60 s cooldown the button shows a count in the fifties and is not
		// clickable. After the remaining 59 s it reads "Get code" again.
		idleFor(1000);
		assertTrue(text(sms, R.id.get_code_b).matches("5[0-9]s"));
		assertFalse(sms.findViewById(R.id.get_code_b).isClickable());
		idleFor(59000);
		assertEquals("Get code", text(sms, R.id.get_code_b));
		type(sms, R.id.code_et, server.lastSmsCode("13900000005"));
		click(sms, R.id.submit_b);

		PerfectDataActivity data = Robolectric.buildActivity(PerfectDataActivity.class, nextStarted(sms)).setup().get();
		type(data, R.id.nick_et, "Lily");
		chooseItem(data, R.id.gender_b, 1);
		// Month 4 is May because months are zero-based, which is why the server stores 1995-05-20.
		chooseDate(data, 1995, 4, 20);
		CountryActivityTest.pick(data, "united k");
		chooseItem(data, R.id.role_b, 1);
		assertEquals("Gender\t\tFemale", text(data, R.id.gender_b));
		assertEquals("Country\t\tUnited Kingdom", text(data, R.id.country_sele_b));
		click(data, R.id.submit_b);

		Intent toLogin = nextStarted(data);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		Map<String, String> user = server.user("13900000005");
		// Gender item 1 and role item 1 are both stored as "2", and United Kingdom is stored as
		// 44.
		assertEquals("Lily 2 2 44 1995-05-20", user.get("nickname") + " " + user.get("gender") + " "
				+ user.get("role") + " " + user.get("country") + " " + user.get("birthday"));
		assertEquals("Lily", new JSONObject(pref("login")).getString("nickname"));
		assertEquals("2", pref("role"));

		// the stored role sends the login screen on to home; after a logout (role "0") the password logs in
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		setPref("role", "0");
		login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// With role "0" the form stays and is prefilled with the registered phone and with +44,
		// the country chosen at registration.
		assertEquals("13900000005", text(login, R.id.phone_et));
		assertEquals("+44 United Kingdom", text(login, R.id.number_tv) + " " + text(login, R.id.country_sele_b));
		type(login, R.id.password_et, "pw5");
		click(login, R.id.login_b);
		assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// Logging in stores the server's role again, replacing the "0".
		assertEquals("2", pref("role"));
	}
}
