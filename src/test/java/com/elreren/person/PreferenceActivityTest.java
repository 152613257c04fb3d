/*
 * Builds four teachers who differ in gender, country and birthday, plus a student with a saved
 * preference. The test opens the preference screen and checks that it loads the saved values. It
 * changes gender and country and saves, then reopens the screen and checks that a price-only
 * change still sends the saved country. Last, it checks that the home grid lists only the teacher
 * who matches.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved preference shows and changes; the student's teacher list follows it. */
public class PreferenceActivityTest extends AppTestCase {

	/**
	 * Sends a GET and discards the reply.
	 */
	private void call(String pathAndQuery) throws Exception {
		new URL(server.baseUrl() + pathAndQuery).openStream().close();
	}

	/**
	 * Creates the user with role "1" and calls standby for that phone, so the teacher can appear
	 * in a student's list.
	 */
	private void teacher(String phone, String name, String gender, String country, String birthday) throws Exception {
		server.createUser(phone, "pw", name, "1", gender, country, birthday);
		call("/Teacher/Homepage/standby?phone=" + phone);
	}

	@Test
	public void thePreferenceLoadsIsSavedAndFiltersTheTeacherList() throws Exception {
		teacher("13900000011", "Ann", "2", "44", "1995-01-01");
		teacher("13900000012", "Bob", "1", "44", "1995-01-01");
		teacher("13900000013", "Cal", "1", "86", "1995-01-01");
		teacher("13900000014", "Dan", "1", "44", "1970-01-01");
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		// Saves gender 2, ages 20 to 40 and country 86 before the screen opens, so the screen
		// starts with those values.
		call("/Student/Personal/setFavour?phone=13900000002&price=0&gender=2&age_start=20&age_end=40&country=86");
		signIn("13900000002", "pw");

		PreferenceActivity pref = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		Button country = (Button) pref.findViewById(R.id.country_sele_b);
		// The saved country is filled in after the backend replies, so the test waits for "China"
		// before checking the other fields.
		waitFor(() -> country.getText().toString().equals("China"));
		int green = pref.getResources().getColor(R.color.green);
		assertEquals(green, ((TextView) pref.findViewById(R.id.women_b)).getCurrentTextColor());
		assertEquals(green, ((TextView) pref.findViewById(R.id.price_all_tv)).getCurrentTextColor());
		// Positions 19 and 39 hold ages 20 and 40, one less than the age.
		assertEquals(19, pref.age_start_sp.getSelectedItemPosition());
		assertEquals(39, pref.age_end_sp.getSelectedItemPosition());

		pref.findViewById(R.id.man_b).performClick();
		assertEquals(green, pref.man_b.getCurrentTextColor());
		// The gender not chosen returns to grey 0xff888888.
		assertEquals(0xff888888, pref.women_b.getCurrentTextColor());
		country.performClick();
		// Row 3 of the country dialog is United Kingdom.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("United Kingdom", country.getText().toString());
		pref.findViewById(R.id.done_tv).performClick();
		waitFor(pref::isFinishing);

		// opened again, a change of price alone keeps the saved country
		PreferenceActivity again = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		Button loaded = (Button) again.findViewById(R.id.country_sele_b);
		waitFor(() -> loaded.getText().toString().equals("United Kingdom"));
		again.findViewById(R.id.price_all_ll).performClick();
		again.findViewById(R.id.done_tv).performClick();
		waitFor(again::isFinishing);
		// Although only the price was touched, the saved country "44" is sent again.
		assertEquals("44", server.lastRequest("/Student/Personal/setFavour").get("country"));

		// only the male teacher of the UK aged 20 to 40 is listed
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.chat_1_gv);
		waitFor(() -> grid.getCount() > 0);
		// Ann fails on gender, Cal on country, and Dan's earlier birthday puts him outside 20 to
		// 40. That leaves Bob.
		assertEquals(1, grid.getCount());
		assertEquals("Bob", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.ItemText))
				.getText().toString());
	}
}
