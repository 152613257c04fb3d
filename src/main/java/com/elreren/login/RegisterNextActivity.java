/*
 * Second registration step. It asks the server to text a verification code to the phone and
 * country passed from RegisterActivity, then registers the phone with the code the user typed. The
 * ViewInject fields are bound by the afinal FinalActivity base class, and initView uses them after
 * setContentView. A successful registration (code 0) forwards phone and password to
 * PerfectDataActivity.
 */
package com.elreren.login;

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
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.TimeCount;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterNextActivity extends FinalActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.back_b)
	public Button back_b;
	@ViewInject(id = R.id.code_et)
	public EditText code_et;
	@ViewInject(id = R.id.get_code_b)
	public Button get_code_b;

	/**
	 * A new intent is created on each click. Register's callback uses the one created by the
	 * submit click that started it.
	 */
	Intent intent;

	@ViewInject(id = R.id.submit_b)
	private Button submit_b;
	private TimeCount time;
	FinalHttpPost post;
	@ViewInject(id = R.id.phone_num)
	private TextView phone_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_next);
		initView();
	}

	public void initView() {
		post = new FinalHttpPost(this);
		phone_num.setText("+" + getIntent().getStringExtra("country") + "\t\t"
				+ getIntent().getStringExtra("phone"));
		back_b.setOnClickListener(this);
		get_code_b.setOnClickListener(this);
		submit_b.setOnClickListener(this);
		// The timer is only started in GetCode's success path, after the server confirms the SMS.
		time = new TimeCount(60000, 1000, get_code_b, this);
	}

	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.submit_b:

			Register();
			break;
		case R.id.get_code_b:

			GetCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Phone and country are read again from the launching intent. An empty phone sends no request.
	 */
	public void GetCode() {
		String phone = getIntent().getStringExtra("phone");
		String country = getIntent().getStringExtra("country");

		if (!phone.equals("")) {
			post.SMS_SendSMS(phone, country);
			// Only an SMS_SendSMS reply is handled. A failed reply or a non-zero code shows no
			// toast and leaves the timer idle.
			post.setImpl(new WelvoFenImpl() {
				@Override
				public void onSuccess(String json, boolean success, String style) {
					if (success && style.equals(ConstantHttp.SMS_SendSMS)) {
						BaseBean basebean = JSONAnalysis.beanJson(json);
						if (basebean.getCode() == 0) {
							time.start();
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.verify_the_code_has_been_sent_to_your_phone),
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			});
		}
	}

	public void Register() {
		// phone and password are final so the anonymous callback below can read them.
		final String phone = getIntent().getStringExtra("phone");
		final String password = getIntent().getStringExtra("password");
		post.User_Reg(phone, code_et.getText().toString());
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				// Only a User_Reg reply is handled. A failure or a non-zero code leaves the user
				// on this screen with no message.
				if (success && style.equals(ConstantHttp.User_Reg)) {
					BaseBean basebean = JSONAnalysis.beanJson(json);
					if (basebean.getCode() == 0) {
						// This screen is not finished, so it stays in the back stack under
						// PerfectDataActivity.
						intent.setClass(RegisterNextActivity.this,
								PerfectDataActivity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("password", password);
						startActivity(intent);
					}
				}

			}
		});

	}

}
