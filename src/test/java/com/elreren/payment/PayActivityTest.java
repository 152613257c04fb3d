/*
 * Checks the fixed price text of PayActivity's layout and that its back button closes the screen.
 */
package com.elreren.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** PayActivity shows its static layout; back closes it. */
public class PayActivityTest extends AppTestCase {

	@Test
	public void showsThePricesAndGoesBack() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		// The first child of the content root is the inflated layout, and the price line is its
		// third child, so reordering the layout breaks this index.
		ViewGroup page = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Every class of 8 minutes after that costs 12 KC.", ((TextView) page.getChildAt(2)).getText().toString());
		pay.findViewById(R.id.back_b).performClick();
		assertTrue(pay.isFinishing());
	}
}
