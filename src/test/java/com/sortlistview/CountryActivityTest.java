/*
 * Opens the country picker from the register screen and filters it by "king". It picks the first
 * row and delivers the result back to the register screen. It checks the returned number and the
 * labels, then clears the filter and checks the full sorted list. pick is public and static so
 * other tests can reuse it.
 */
package com.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The country picker lists assets/country.txt sorted, filters by the typed text, returns num + name. */
public class CountryActivityTest extends AppTestCase {

	/** Opens the picker from the screen's country_sele_b, types the filter, taps the first row, hands the result back. */
	public static CountryActivity pick(Activity from, String typed) {
		from.findViewById(R.id.country_sele_b).performClick();
		// The click starts the picker for a result, and that request is what later carries the
		// answer back.
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		// Drains the same start from the plain list, so a later nextStarted does not return it.
		shadowOf(from).getNextStartedActivity(); // the same start, off the plain list too
		CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, request.intent).setup().get();
		((EditText) picker.findViewById(R.id.filter_edit)).setText(typed);
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		// Clicks row 0 of the filtered list; with "king" that row is United Kingdom.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowLooper.idleMainLooper();
		// Hands the picker's result code and intent to the caller as if the picker had returned.
		shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	@Test
	public void typedNameIsPickedAndShownOnTheRegisterScreen() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		CountryActivity picker = pick(register, "king");

		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		// Only one country name contains "king".
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("44", shadowOf(picker).getResultIntent().getStringExtra("num"));
		assertEquals("+44", ((TextView) register.findViewById(R.id.number_tv)).getText().toString());
		assertEquals("United Kingdom", ((TextView) register.findViewById(R.id.country_sele_b)).getText().toString());

		// cleared filter: the whole list, sorted by name
		((EditText) picker.findViewById(R.id.filter_edit)).setText("");
		// With the filter cleared, all 56 countries show, and Argentina comes first by name.
		assertEquals(56, list.getAdapter().getCount());
		assertEquals("Argentina", ((CountryActivity.Country) list.getAdapter().getItem(0)).name);
	}
}
