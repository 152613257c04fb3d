/*
 * Entry screen of the settings area. Most buttons open the message, role, password, feedback and
 * about screens, and the clear-record button opens a confirmation dialog. The allow_iv toggle
 * keeps is_allow and the "allow_call" preference in step. Quitting sends a logout request; on a 0
 * reply it resets the stored role to "0" and returns to HomeActivity.
 */
package com.elreren.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.main.HomeActivity;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.SharePreferencesSetting;

public class SettingActivity extends Activity implements View.OnClickListener {

	public Button back, clear_record_b, idea_b, about_b, quit_account_b ,
			identity_b, set_pwd_b, message_b;
	public ImageView allow_iv;
	public TextView allow_2g_tv;

	FinalHttpPost post;
	/**
	 * Mirrors allow_iv. true pairs with the allow_on image and the stored string "flase"; false
	 * pairs with allow_off and "true".
	 */
	public boolean is_allow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_setting);
		initView();
	}

	public void initView() {
		back = (Button) findViewById(R.id.back_b);
		allow_2g_tv = (TextView) findViewById(R.id.allow_2g_tv);
		identity_b = (Button) findViewById(R.id.identity_b);
		idea_b = (Button) findViewById(R.id.idea_b);
		about_b = (Button) findViewById(R.id.about_b);
		message_b = (Button) findViewById(R.id.message_b);
		set_pwd_b = (Button) findViewById(R.id.set_pwd_b);
		clear_record_b = (Button) findViewById(R.id.clear_record_b);
		quit_account_b = (Button) findViewById(R.id.quit_account_b);
		allow_iv = (ImageView) findViewById(R.id.allow_iv);

		back.setOnClickListener(this);
		allow_iv.setOnClickListener(this);
		identity_b.setOnClickListener(this);
		idea_b.setOnClickListener(this);
		about_b.setOnClickListener(this);
		message_b.setOnClickListener(this);
		set_pwd_b.setOnClickListener(this);
		clear_record_b.setOnClickListener(this);
		quit_account_b.setOnClickListener(this);

		// The stored value is the inverse of is_allow: "flase" means allowed. Any other value,
		// including one never written, matches neither branch. In that case is_allow stays true
		// and allow_iv keeps its layout background until the first tap.
		if (SharePreferencesSetting.getShareP(this, "allow_call").equals("flase")) {
			allow_iv.setBackgroundResource(R.drawable.allow_on);
			is_allow = true;
		} else if (SharePreferencesSetting.getShareP(this, "allow_call").equals("true")) {
			allow_iv.setBackgroundResource(R.drawable.allow_off);
			is_allow = false;
		}
	}

	

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.back_b:
			SettingActivity.this.finish();
			break;

		case R.id.allow_iv:
			// Each tap flips is_allow, the image and the stored string together, so the screen
			// shows the same state when reopened.
			if (is_allow) {
				allow_iv.setBackgroundResource(R.drawable.allow_off);
				is_allow = false;
				SharePreferencesSetting.setShareP(SettingActivity.this, "allow_call", "true");
			} else {
				allow_iv.setBackgroundResource(R.drawable.allow_on);
				is_allow = true;
				SharePreferencesSetting.setShareP(SettingActivity.this, "allow_call", "flase");
			}
			break;
		case R.id.message_b:
			intent.setClass(SettingActivity.this, SettingMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.identity_b:
			intent.setClass(SettingActivity.this, ChangUserActivity.class);
			startActivity(intent);
			break;
		case R.id.set_pwd_b:
			intent.setClass(SettingActivity.this, SetingPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_record_b:
			Dialog();
			break;
		case R.id.idea_b:
			intent.setClass(SettingActivity.this, IdeaActivity.class);
			startActivity(intent);
			break;
		case R.id.about_b:
			intent.setClass(SettingActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.quit_account_b:
			HttpPost();
			break;
		}
	}

	public void QuitAccount() {
		Intent intent = new Intent();
		// Role "0" matches neither branch of ChangUserActivity.CheckRole, so no role is marked
		// after logout.
		SharePreferencesSetting.setShareP(SettingActivity.this, "role", "0");
		intent.setClass(SettingActivity.this, HomeActivity.class);
		// CLEAR_TOP removes this screen, and any others above an existing HomeActivity, from the
		// back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void Dialog() {
		final ClassDotTipDialog dialog = new ClassDotTipDialog(SettingActivity.this);
		dialog.setCustomDialogClearRecord();
		dialog.show();
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void HttpPost() {
		post = new FinalHttpPost(this);

		String json = SharePreferencesSetting.getShareP(SettingActivity.this, "login");
		// The mobile number sent with the logout comes from the stored login JSON.
		String mobile = JSONAnalysis.LoginJSON(json).getPhone();

		post.User_Logout(mobile);

		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.User_Logout)) {
						BaseBean bean = JSONAnalysis.beanJson(t);
						// Only a 0 reply to the logout request resets the role and leaves. Any
						// other outcome keeps this screen open and the stored role unchanged.
						if (bean.getCode() == 0) {
							QuitAccount();
						}
					}
				}
			}
		});
	}
}
