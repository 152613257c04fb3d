/*
 * Exercises PerfectDataActivity's own validation, with the activity opened from the phone and
 * password extras its predecessor passes. An incomplete form and a birthday of today are both
 * refused with toasts, and neither sends a request nor keeps the chosen value.
 */
package com.elreren.login;

import static com.elreren.login.RegisterActivityTest.chooseDate;
import static com.elreren.login.RegisterActivityTest.chooseItem;
import static com.elreren.login.RegisterActivityTest.click;
import static com.elreren.login.RegisterActivityTest.text;
import static com.elreren.login.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.elreren.AppTestCase;
import com.elreren.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** PerfectDataActivity's own checks: every field but the invitation code is needed, the birthday must be in the past. */
public class PerfectDataActivityTest extends AppTestCase {

	private PerfectDataActivity open() {
		Intent intent = new Intent().putExtra("phone", "13900000007").putExtra("password", "pw7");
		return Robolectric.buildActivity(PerfectDataActivity.class, intent).setup().get();
	}

	@Test
	public void missingFieldIsToastedAndNothingSent() {
		PerfectDataActivity data = open();
		type(data, R.id.nick_et, "Max");
		chooseItem(data, R.id.role_b, 0);
		// Choosing role item 0 shows the invitation code field. Gender, birthday and country stay
		// unset, so submitting still fails.
		assertEquals(View.VISIBLE, data.findViewById(R.id.code).getVisibility());
		click(data, R.id.submit_b);

		assertEquals("Please enter the complete information", ShadowToast.getTextOfLatestToast());
		// A null request shows the check happened before any request to the profile endpoint.
		assertNull(server.lastRequest("/User/Info"));
	}

	@Test
	public void birthdayTodayIsRefused() {
		PerfectDataActivity data = open();
		Calendar today = Calendar.getInstance();
		// Calendar months are zero-based, as DatePickerDialog.updateDate expects, so today's
		// values pass straight through.
		chooseDate(data, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

		assertEquals("The selected date cannot be today or later", ShadowToast.getTextOfLatestToast());
		// The button keeps its default label, which shows the date was not taken.
		assertEquals("Age", text(data, R.id.age_b));
	}
}
