/*
 * Collects the profile a newly registered user must complete (nickname, gender, birthday, country
 * and role, plus an optional invitation code) and submits it with the phone and password passed in
 * by the launching intent. Taps on the buttons open item dialogs, a date picker fragment or the
 * country list. Each choice is stored in a String field and echoed in that button's label.
 * submitData sends the request only when every required field is non-empty. On a reply with code 0
 * it saves the returned data and the role in shared preferences and returns to the login screen.
 */
package com.elreren.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.elreren.R;
import com.elreren.frament.DatePickerFragment;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.implemet.DataPickerImpl;
import com.elreren.view.SharePreferencesSetting;
import com.sortlistview.CountryActivity;

@SuppressLint("NewApi")
public class PerfectDataActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	public Button submit_b;
	public EditText nick_et;
	public Button gender_b;
	public Button age_b;
	public Button country_sele_b;
	public Button role_b;
	public EditText code;

	/**
	 * Each field starts as "" and keeps that value until its picker sets it, and submitData reads
	 * "" as not chosen. gender and role hold "1" or "2", and country holds the "num" extra from
	 * the country list.
	 */
	String phone, password, nickname, gender, birthday, country, role,
			invitation_code;
	FinalHttpPost post;

	/**
	 * Only phone and password come from the intent extras. The rest are reset so a new screen
	 * always starts with nothing chosen.
	 */
	public void initData() {
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		nickname = "";
		gender = "";
		birthday = "";
		country = "";
		role = "";
		invitation_code = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_data);
		initData();
		initView();
		// This must follow initView, because datePicker is only created there and would still be
		// null before it.
		setDataPickerImpl();
	}

	DatePickerFragment datePicker;

	public void initView() {
		back_b = (Button) findViewById(R.id.back_b);
		submit_b = (Button) findViewById(R.id.submit_b);
		nick_et = (EditText) findViewById(R.id.nick_et);
		gender_b = (Button) findViewById(R.id.gender_b);
		age_b = (Button) findViewById(R.id.age_b);
		country_sele_b = (Button) findViewById(R.id.country_sele_b);
		role_b = (Button) findViewById(R.id.role_b);
		code = (EditText) findViewById(R.id.code);
		back_b.setOnClickListener(this);
		submit_b.setOnClickListener(this);
		gender_b.setOnClickListener(this);
		age_b.setOnClickListener(this);
		country_sele_b.setOnClickListener(this);
		role_b.setOnClickListener(this);

		// One fragment instance is reused for every tap on the age button, so the listener set in
		// setDataPickerImpl stays in place.
		datePicker = new DatePickerFragment();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.submit_b:
			submitData();
			break;
		case R.id.gender_b:
			// Item index 0 is male and 1 is female; gender_itemclick turns the index into the
			// stored code.
			new AlertDialog.Builder(PerfectDataActivity.this)
					.setItems(
							new String[] { getString(R.string.male),
									getString(R.string.famale) },
							gender_itemclick).show();
			break;
		case R.id.age_b:
			datePicker.show(getFragmentManager(), "datePicker");
			break;
		case R.id.role_b:
			new AlertDialog.Builder(PerfectDataActivity.this)
					.setItems(
							new String[] { getString(R.string.teachar),
									getString(R.string.student) },
							role_itemclick).show();
			break;
		case R.id.country_sele_b:
			intent.setClass(getApplicationContext(), CountryActivity.class);
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(intent, 1);
		default:
			break;
		}
	}

	public void setDataPickerImpl() {
		datePicker.setDataPickerImpl(new DataPickerImpl() {
			@Override
			public void sentData(String data) {
				// The age string is parsed with Integer.parseInt, so a non-numeric result from
				// CalculateData would throw NumberFormatException here.
				String age = DatePickerFragment.CalculateData(data);
				// Only a birthday giving an age of at least 1 is kept. Otherwise birthday keeps
				// its previous value and a long toast is shown.
				if (Integer.parseInt(age) > 0) {
					age_b.setText(getString(R.string.age) + "\t\t" + age
							+ getString(R.string.aged));
					birthday = data;
				} else {
					Toast.makeText(
							PerfectDataActivity.this,
							R.string.select_date_cannot_be_greater_than_or_equal_to_today,
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a pick that returned RESULT_OK for request 1 is used. A cancelled pick leaves
		// country and the label unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The stored country is the "num" code, while the label shows the readable "name".
			country = data.getExtras().getString("num");
			country_sele_b.setText(getString(R.string.country) + "\t\t"
					+ data.getExtras().getString("name"));
		}

	}

	/**
	 * 提交数据
	 */
	public void submitData() {
		post = new FinalHttpPost(this);
		nickname = nick_et.getText().toString();
		// The invitation code is not required. The nickname is read from the text box only at this
		// point, so typing alone changes no field.
		if (!nickname.equals("") && !gender.equals("") && !birthday.equals("")
				&& !country.equals("") && !role.equals("")) {
			invitation_code = code.getText().toString();
			post.User_Info(phone, password, nickname, gender, birthday,
					country, role, invitation_code);
			// The callback filters on style, so only a User_Info reply is handled. A failed reply
			// or a non-zero code leaves the screen as it is, with no message.
			post.setImpl(new WelvoFenImpl() {
				@Override
				public void onSuccess(String json, boolean success, String style) {
					if (success && style.equals(ConstantHttp.User_Info)) {
						BaseBean basebean = JSONAnalysis.beanJson(json);
						if (basebean.getCode() == 0) {
							// The returned data is kept under "login" and the chosen role under
							// "role", for later screens to read.
							SharePreferencesSetting.setShareP(
									PerfectDataActivity.this, "login", basebean
											.getData().toString());
							SharePreferencesSetting.setShareP(
									PerfectDataActivity.this, "role", role);
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							// With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task
							// is brought forward and the screens above it are closed. finish also
							// ends this one.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();

						}
					}

				}
			});
		} else {
			// A missing required field gives this short toast and no request is sent.
			Toast.makeText(getApplicationContext(),
					getString(R.string.PETCI), Toast.LENGTH_SHORT).show();
		}
	}

	public DialogInterface.OnClickListener gender_itemclick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The code is the item index plus one. For example, which 0 gives "1" (male) and which
			// 1 gives "2" (female).
			gender = (which + 1) + "";
			if (which == 0) {
				gender_b.setText(getString(R.string.gender) + "\t\t"
						+ getString(R.string.male));
			}
			if (which == 1) {
				gender_b.setText(getString(R.string.gender) + "\t\t"
						+ getString(R.string.famale));
			}
		}
	};
	public DialogInterface.OnClickListener role_itemclick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Teacher (index 0) stores "1" and shows the invitation code box. Student (index 1)
			// stores "2", hides the box and clears it, so a code typed before switching is not
			// sent.
			role = (which + 1) + "";
			if (which == 0) {
				role_b.setText(getString(R.string.role) + "\t\t"
						+ getString(R.string.teachar));
				code.setVisibility(View.VISIBLE);

			}
			if (which == 1) {
				role_b.setText(getString(R.string.role) + "\t\t"
						+ getString(R.string.student));
				code.setVisibility(View.GONE);
				code.setText("");

			}
		}
	};

}
