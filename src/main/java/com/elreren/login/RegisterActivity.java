/*
 * First registration step. It takes a phone number and password, lets the user pick a country
 * calling code, and passes all three to RegisterNextActivity. The chosen code is kept only in
 * number_tv's text, with a leading "+" that is stripped again when the next screen starts. The
 * terms link opens UTreatyActivity with a fixed page address.
 */
package com.elreren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvofen.FinalHttpPost;
import com.elreren.R;
import com.elreren.view.LookPassword;
import com.sortlistview.CountryActivity;

public class RegisterActivity extends Activity implements View.OnClickListener {
	Button country_sele_b;
	public Button back_b;
	public Button look_b;
	public EditText password_et;
	public EditText phone_et;
	public TextView treaty_tv;
	public Button next_b;
	Intent intent;
	FinalHttpPost post;
	TextView number_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		// This runs after initView because look_b and password_et are only found there.
		LookPassword.LookPassword(look_b, password_et);
	}

	public void initView() {
		post = new FinalHttpPost(this);
		back_b = (Button) findViewById(R.id.back_b);
		look_b = (Button) findViewById(R.id.look_b);
		password_et = (EditText) findViewById(R.id.password_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		treaty_tv = (TextView) findViewById(R.id.treaty_tv);
		next_b = (Button) findViewById(R.id.next_b);
		back_b.setOnClickListener(this);
		treaty_tv.setOnClickListener(this);
		next_b.setOnClickListener(this);
		number_tv = (TextView) findViewById(R.id.number_tv);
		country_sele_b = (Button) findViewById(R.id.country_sele_b);
		country_sele_b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh intent is built for each click, so extras from an earlier click never carry
		// over.
		intent = new Intent();
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.treaty_tv:
			intent.putExtra("url", "http://203.0.113.10/policy.html");
			intent.setClass(RegisterActivity.this, UTreatyActivity.class);
			startActivity(intent);
			break;
		case R.id.next_b:
			String phone = phone_et.getText().toString();
			String password = password_et.getText().toString();
			// Both fields must be non-empty. Otherwise the tap does nothing and shows no message.
			if (!phone.equals("") && !password.equals("")) {
				intent.setClass(getApplicationContext(),
						RegisterNextActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("password", password);
				// The "+" added in onActivityResult is removed here. For example, "+44" is sent as
				// "44".
				intent.putExtra("country",
						number_tv.getText().toString().replace("+", ""));
				startActivity(intent);
			}

			break;
		case R.id.country_sele_b:
			intent.setClass(getApplicationContext(), CountryActivity.class);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful pick updates the screen. Cancelling keeps the previous code and name.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			number_tv.setText("+" + data.getExtras().getString("num"));
			country_sele_b.setText(data.getExtras().getString("name"));
		}

	}

}
