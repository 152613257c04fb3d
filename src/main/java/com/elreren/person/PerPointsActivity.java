/*
 * Shows the points screen from its layout, with no code of its own behind it.
 */
package com.elreren.person;

import android.app.Activity;
import android.os.Bundle;

import com.elreren.R;

public class PerPointsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perp_points);
	}
}
