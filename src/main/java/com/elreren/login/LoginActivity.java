/*
 * Signs a user in with phone and password and sends already signed-in users to HomeActivity.
 * onCreate prefills the phone and country from the saved "login" JSON. onResume skips straight to
 * HomeActivity whenever the stored "role" is neither "0" nor empty. That is how a login persists
 * across launches, and how TeacharChatFragment's reset of role to "0" keeps the user here. A
 * successful User_Login saves the login JSON, role and balance, then opens HomeActivity. The
 * register, forgot-password and country buttons each open their own screen.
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
import com.bean.LoginBean;
import com.factory.CountryDiatingguish;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.main.HomeActivity;
import com.elreren.view.SharePreferencesSetting;
import com.sortlistview.CountryActivity;

public class LoginActivity extends Activity implements View.OnClickListener {
	Button login_b, register_d;
	Button look_b;
	TextView forget_pwd_tv;
	EditText password_et, phone_et;
	FinalHttpPost post;
	TextView number_tv;
	Button country_sele_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		LookPassword();
		setAccount();

	}

	public void initView() {
		post = new FinalHttpPost(this);
		look_b = (Button) findViewById(R.id.look_b);
		password_et = (EditText) findViewById(R.id.password_et);
		login_b = (Button) findViewById(R.id.login_b);
		phone_et = (EditText) findViewById(R.id.phone_et);
		register_d = (Button) findViewById(R.id.register_d);
		forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
		login_b.setOnClickListener(this);
		register_d.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		number_tv = (TextView) findViewById(R.id.number_tv);
		country_sele_b = (Button) findViewById(R.id.country_sele_b);
		country_sele_b.setOnClickListener(this);
	}

	/**
	 * Any failure, such as no saved JSON or a null bean, is swallowed. A failure part-way can
	 * leave the phone filled in while the country keeps its layout default.
	 */
	public void setAccount() {
		try {
			String json = SharePreferencesSetting.getShareP(this, "login");
			LoginBean bean = JSONAnalysis.LoginJSON(json);
			phone_et.setText(bean.getPhone());
			number_tv.setText("+" + bean.getCountry());

			country_sele_b.setText(CountryDiatingguish.numFormName(
					getApplicationContext(), bean.getCountry()));
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the recovery flow.
		// ForgetActivity.setdate stores the role, and ChangPwdActivity then relaunches this
		// activity, which forwards straight to HomeActivity here.
		String role = SharePreferencesSetting.getShareP(this, "role");
		if (role.equals("0") || role.equals("")) {
		} else {
			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class);
			startActivity(intent);
			this.finish();
		}
	}

	public void LookPassword() {
		look_b.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The password is shown only while held. Returning true consumes the event, so
				// look_b never fires a click.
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

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.register_d:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forget_pwd_tv:
			intent.setClass(this, ForgetActivity.class);
			startActivity(intent);
			break;
		case R.id.country_sele_b:
			intent.setClass(getApplicationContext(), CountryActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.login_b:
			// Falls through into default, which only breaks.
			clickLogin();
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the CountryActivity pick. "num" is shown after a plus and "name" as
		// the button label. A cancelled pick changes nothing.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				number_tv.setText("+" + data.getExtras().getString("num"));
				country_sele_b.setText(data.getExtras().getString("name"));

			}

		}
	}

	public void clickLogin() {

		String phone = phone_et.getText().toString();
		String password = password_et.getText().toString();
		// Both fields must be non-empty. Otherwise only the toast shows, and no request is sent
		// and no listener is set.
		if (!phone.equals("") && !password.equals("")) {

			post.User_Login(phone, password);

			post.setImpl(new WelvoFenImpl() {

				@Override
				public void onSuccess(String json, boolean success, String style) {
					if (success) {
						if (style.equals(ConstantHttp.User_Login)) {
							BaseBean basebean = JSONAnalysis.beanJson(json);
							if (basebean.getCode() == 0) {
								// Saved before parsing, so whatever the server returned replaces
								// the earlier login JSON even if it then fails to parse.
								SharePreferencesSetting.setShareP(
										LoginActivity.this, "login", basebean
												.getData().toString());
								if (!"".equals(basebean.getData())) {
									LoginBean loginbean = JSONAnalysis
											.LoginJSON(basebean.getData().toString());
									if (loginbean == null) {
										ToastUtil.showShortToast("JSON ERROR");
										return;
									} else {
										// Any other role value keeps the previously stored role.
										// If that is "0" or empty, onResume will keep the user on
										// this screen next time.
										if (loginbean.getRole().equals("1")) {
											SharePreferencesSetting.setShareP(
													LoginActivity.this, "role", "1");
										} else if (loginbean.getRole().equals("2")) {
											SharePreferencesSetting.setShareP(
													LoginActivity.this, "role", "2");
										}
										SharePreferencesSetting.setShareP(
												LoginActivity.this, "balance",
												loginbean.getBalance());
										Intent intent = new Intent();
										intent.setClass(LoginActivity.this,
												HomeActivity.class);
										startActivity(intent);
										// Finishing removes login from the back stack, so pressing
										// back in HomeActivity does not return here.
										finish();
									}

								}

							}

						}
					}

				}
			});

		} else {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.enter_the_correct_account_number_and_password),
					Toast.LENGTH_SHORT).show();
		}

	}
}
