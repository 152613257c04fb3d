/*
 * Shows the achievement layout and finds list_lv without giving it an adapter; back_b is wired to
 * onClick, which finishes the activity for that id only.
 */
package com.elreren.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elreren.R;

/**
 * Shows only the achievement layout; nothing feeds list_lv, so the list stays empty. back_b
 * closes it.
 */
public class AchievementActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	public ListView list_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement);
		back_b = (Button) findViewById(R.id.back_b);
		list_lv = (ListView) findViewById(R.id.list_lv);
		// The listener is this activity itself, so any other view given it would reach the same
		// switch, where an unknown id does nothing.
		back_b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		}
	}
}
