/*
 * A screen that only shows the pay layout; onCreate wires back_b to this activity's onClick, which
 * finishes the activity for that id and ignores any other view.
 */
package com.elreren.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elreren.R;

/**
 * Shows only the static pay layout; no data is loaded. back_b closes it.
 */
public class PayActivity extends Activity implements View.OnClickListener {
	public Button back_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		back_b = (Button) findViewById(R.id.back_b);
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
