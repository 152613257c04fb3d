/*
 * Recovers an account by SMS. The user picks a country code from CountryActivity (request code 1),
 * asks for a code with SMS_SendSMS, then signs in with User_Login_smsLogin. A successful sign-in
 * saves the returned login JSON and role the same way LoginActivity does, passes the phone and the
 * country code without its plus to ChangPwdActivity, and finishes. One FinalHttpPost is shared,
 * and each click installs a fresh reply listener on it.
 */
package com.elreren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;
import com.elreren.view.TimeCount;
import com.sortlistview.CountryActivity;

public class ForgetActivity extends Activity implements View.OnClickListener {
	public Button back_b, look_b, next_b, get_code_b;
	public EditText phone_et, code_et;
	public FinalHttpPost post;
	private TimeCount time;
	TextView number_tv;
	Button country_sele_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
	}

	public void initView() {
		post = new FinalHttpPost(this);
		back_b = (Button) findViewById(R.id.back_d);
		look_b = (Button) findViewById(R.id.look_b);
		phone_et = (EditText) findViewById(R.id.phone_et);
		code_et = (EditText) findViewById(R.id.code_et);
		get_code_b = (Button) findViewById(R.id.get_code_b);
		next_b = (Button) findViewById(R.id.next_b);
		back_b.setOnClickListener(this);
		get_code_b.setOnClickListener(this);
		next_b.setOnClickListener(this);
		// A 60 s cooldown in 1 s steps. TimeCount is given get_code_b to drive, and it starts only
		// after the server accepts an SMS request.
		time = new TimeCount(60000, 1000, get_code_b, this);
		number_tv = (TextView) findViewById(R.id.number_tv);
		country_sele_b = (Button) findViewById(R.id.country_sele_b);
		country_sele_b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_d:
			finish();
			break;
		case R.id.get_code_b:
			GetCode();
			break;
		case R.id.next_b:
			smsLogin();
			break;
		case R.id.country_sele_b:
			intent.setClass(getApplicationContext(), CountryActivity.class);
			startActivityForResult(intent, 1);
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the CountryActivity pick. "num" becomes the plus-prefixed text of
		// number_tv, which GetCode and smsLogin later strip again. A cancelled pick leaves both
		// views unchanged.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				number_tv.setText("+" + data.getExtras().getString("num"));
				country_sele_b.setText(data.getExtras().getString("name"));

			}

		}
	}

	public void GetCode() {
		String phone = phone_et.getText().toString();
		// The plus is removed before sending, e.g. "+44" in number_tv is sent as "44".
		String num = number_tv.getText().toString().replace("+", "");
		if (phone.equals("")) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.please_enter_the_correct_phone_number),
					Toast.LENGTH_SHORT).show();
		} else {
			post.SMS_SendSMS(phone, num);
			post.setImpl(new WelvoFenImpl() {

				@Override
				public void onSuccess(String json, boolean success, String style) {
					if (success) {
						if (style.equals(ConstantHttp.SMS_SendSMS)) {
							BaseBean basebean = JSONAnalysis.beanJson(json);
							if (basebean.getCode() == 0) {
								// The cooldown starts only on a code-0 reply, so a failed send
								// lets the user retry at once.
								time.start();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.verify_the_code_has_been_sent_to_your_phone),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		}
	}

	public void smsLogin() {
		final String phone = phone_et.getText().toString();
		final String country = number_tv.getText().toString();
		String code = code_et.getText().toString();
		// At this point country still has its plus. It is only checked for emptiness here and
		// stripped when passed to setdate, and the login request itself sends only phone and code.
		if (phone.equals("") || country.equals("") || code.equals("")) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.please_enter_the_correct_number_of_mobile_phone_number_and_verification_code),
					Toast.LENGTH_SHORT).show();
		} else {
			post.User_Login_smsLogin(phone, code);
		}
		post.setImpl(new WelvoFenImpl() {

			@Override
			public void onSuccess(String json, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.User_Login_smsLogin)) {
						BaseBean bean = JSONAnalysis.beanJson(json);
						if (bean.getCode() == 0) {
							setdate(bean, phone, country.replace("+", ""));

						}
					}

				}
			}
		});
	}

	/**
	 * The raw data string is saved under "login" before any check, even when it is empty or fails
	 * to parse. Only a parsable bean moves on to the password screen.
	 */
	public void setdate(BaseBean bean, String phone, String country) {
		SharePreferencesSetting.setShareP(this, "login",
				(String) bean.getData());
		if (!"".equals(bean.getData())) {
			LoginBean loginbean = JSONAnalysis.LoginJSON((String) bean
					.getData());
			if (loginbean == null) {
				ToastUtil.showShortToast("JSON ERROR");
				return;
			} else {
				// A role other than "1" or "2" leaves the stored role as it was, but the flow
				// still continues to ChangPwdActivity.
				if (loginbean.getRole().equals("1")) {
					SharePreferencesSetting.setShareP(this, "role", "1");
				} else if (loginbean.getRole().equals("2")) {
					SharePreferencesSetting.setShareP(this, "role", "2");
				}

				Intent intent = new Intent();
				intent.setClass(this, ChangPwdActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("country", country);
				startActivity(intent);
				// Finishing here, together with ChangPwdActivity starting LoginActivity in its
				// onDestroy, means the recovery flow always ends back at login.
				finish();
			}

		}

	}

}
