/*
 * Starts the points screen under Robolectric and checks two of its static texts, read by position
 * inside the page root.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elreren.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The points screen shows its static layout. */
public class PerPointsActivityTest extends AppTestCase {

	@Test
	public void showsThePointsPage() {
		PerPointsActivity activity = Robolectric.buildActivity(PerPointsActivity.class).setup().get();
		// android.R.id.content holds the inflated layout, so its first child is the page root.
		// Child 0 is the title and child 2 the points line; child 1 is not checked.
		ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Points", ((TextView) page.getChildAt(0)).getText().toString());
		assertEquals("you will get 30 points.", ((TextView) page.getChildAt(2)).getText().toString());
	}
}
