/*
 * Sets a new password for the phone number passed in by ForgetActivity. It shows the "country" and
 * "phone" extras, lets the user reveal the password while holding look_b, and on done sends
 * User_password for that phone. A code-0 reply shows the server message and finishes. onDestroy
 * then always starts LoginActivity with CLEAR_TOP, so leaving this screen by any route, back_b
 * included, lands on login.
 */
package com.elreren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;

public class ChangPwdActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	public Button look_b;
	public EditText password_et;
	public Button done_b;
	public TextView country_and_phone;
	public FinalHttpPost post;
	String phone = "";
	String country = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_pwd);
		initView();
		LookPassword();

	}

	public void initView() {
		back_b = (Button) findViewById(R.id.back_b);
		look_b = (Button) findViewById(R.id.look_b);
		password_et = (EditText) findViewById(R.id.password_et);
		country_and_phone = (TextView) findViewById(R.id.country_and_phone_tv);
		done_b = (Button) findViewById(R.id.done_b);
		back_b.setOnClickListener(this);
		done_b.setOnClickListener(this);
		phone = getIntent().getStringExtra("phone");
		country = getIntent().getStringExtra("country");
		// ForgetActivity strips the plus from the country before passing it, so one is added back
		// for display, e.g. "44" shows as "+44".
		country_and_phone.setText("+" + country + "\t" + phone);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			httpPost();
			break;
		default:
			break;
		}
	}

	public void LookPassword() {
		look_b.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The password is readable only while the finger is down. Returning true consumes
				// the touch, so look_b never gets a click.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					password_et
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					break;
				case MotionEvent.ACTION_UP:
					password_et
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					break;
				}
				return true;
			}
		});
	}

	/**
	 * A new FinalHttpPost is made on every done click. With an empty password only the toast
	 * shows, but the reply listener is still attached.
	 */
	public void httpPost() {
		post = new FinalHttpPost(this);
		String password = password_et.getText().toString();
		if (password.equals("")) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.please_enter_your_password),
					Toast.LENGTH_SHORT).show();
		} else {

			post.User_password(phone, "1", password);
		}
		post.setImpl(new WelvoFenImpl() {

			@Override
			public void onSuccess(String json, boolean success, String style) {

				if (success) {
					if (style.equals(ConstantHttp.User_password)) {
						BaseBean bean = JSONAnalysis.beanJson(json);
						// Failures and non-zero codes are ignored without any message, and the
						// user stays on this screen.
						if (bean.getCode() == 0) {
							ToastUtil.showShortToast(bean.getMsg());
							finish();
						}

					}

				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because this runs in onDestroy, it fires on every destroy of this activity, not only
		// after a successful password change.
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
