/*
 * Collects a payout account and sends it to the server with the logged-in user's phone. On success
 * it hands the name and account back to the caller. The listener is set in onCreate, before any
 * click can send a request. The reply handler returns both fields with result code 1, which
 * OutDotActivity checks for request code 0.
 */
package com.elreren.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.LoginBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

public class AddAccountActivity extends Activity implements View.OnClickListener {
	public EditText name_et;
	public EditText account_et;
	public Button back_b;
	public Button done_b;
	FinalHttpPost post;
	LoginBean loginbean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_account_);
		initView();
		HttpPost();
	}
	public void initView(){
		back_b = (Button) findViewById(R.id.back_b);
		done_b = (Button) findViewById(R.id.done_b);
		back_b.setOnClickListener(this);
		done_b.setOnClickListener(this);
		name_et = (EditText) findViewById(R.id.name_et);
		account_et = (EditText) findViewById(R.id.account_et);
		// Parsed once here from the stored login JSON; done_b uses its phone.
		loginbean = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(AddAccountActivity.this,"login"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			String name=name_et.getText().toString();
			String account=account_et.getText().toString();
			// An empty account sends nothing, and the name is not part of the request.
			if(!account.equals(""))
			post.Account_Money_addPaypal(loginbean.getPhone(), account_et.getText().toString());
			break;
		default:
			break;
		}
	}
	public void HttpPost(){
		post = new FinalHttpPost(AddAccountActivity.this);
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.Account_Money_addPaypal)) {
							String name= name_et.getText().toString();
							String account=account_et.getText().toString();
							// Both fields are read again at reply time, so edits made while the
							// request was pending are what the caller receives.
							if(!account.equals("")){
								Intent intent =new Intent();
								intent.setClass(getApplicationContext(),OutDotActivity.class);
								intent.putExtra("name", name);
								intent.putExtra("account", account);
								setResult(1,intent);
								finish();
							}
					}
				}
			}
		});
	}
}
