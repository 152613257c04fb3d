/*
 * Tests PerClassSteingActivity. A course price of 2, set on the server before sign-in, shows as
 * the silver tick. Choosing gold and tapping done saves price 1 on the server and in the stored
 * login JSON.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elreren.AppTestCase;
import com.elreren.R;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The tick shows the teacher's course price; done saves the new one, also in the stored login. */
public class PerClassSteingActivityTest extends AppTestCase {

	@Test
	public void theTickShowsTheSavedPriceAndDoneSavesTheChosenOne() throws Exception {
		server.createUser("13900000001", "pw", "Tia", "1", "2", "86", "1990-01-01");
		// The price is set with a plain GET before the teacher signs in.
		new URL(server.baseUrl() + "/Teacher/Personal/setCoursePrice?phone=13900000001&course_price=2").openStream()
				.close();
		signIn("13900000001", "pw");
		PerClassSteingActivity price = Robolectric.buildActivity(PerClassSteingActivity.class).setup().get();
		// silver_iv stays null until the screen has loaded, so the test waits on it before reading
		// visibilities.
		waitFor(() -> price.silver_iv != null);
		assertEquals(View.VISIBLE, price.silver_iv.getVisibility());
		assertEquals(View.INVISIBLE, price.gold_iv.getVisibility());
		assertEquals(View.INVISIBLE, price.free_iv.getVisibility());

		price.findViewById(R.id.class_gold_ll).performClick();
		assertEquals(View.VISIBLE, price.gold_iv.getVisibility());
		assertEquals(View.INVISIBLE, price.silver_iv.getVisibility());
		price.findViewById(R.id.done_tv).performClick();
		waitFor(price::isFinishing);
		// As these assertions show, gold is saved as "1" and silver was read from "2".
		assertEquals("1", server.user("13900000001").get("course_price"));
		assertEquals("1", new JSONObject(pref("login")).getString("course_price"));
	}
}
