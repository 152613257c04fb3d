/*
 * Lets the signed-in user choose between two roles, "1" for the teachar_b button and "2" for
 * student_b, and send the change to the server. The role field starts as the value stored under
 * the "role" preference and changes on each tap. On done it is compared with the stored value, and
 * an unchanged choice only shows a toast. On a 0 reply the new role is saved and HomeActivity is
 * brought to the front. Code 70002 opens a dialog that resends the request with an entered
 * invitation code.
 */
package com.elreren.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.main.HomeActivity;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.SharePreferencesSetting;

public class ChangUserActivity extends Activity implements View.OnClickListener {

	public Button back, done, student_b, teachar_b;
	LoginBean loginbean ;
	public FinalHttpPost post;
	/**
	 * Holds the pending role choice. It differs from the saved preference until the server accepts
	 * it and ChangRole writes it.
	 */
	private String role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_user);
		initView();
		CheckRole();
	}

	public void initView() {

		back = (Button) findViewById(R.id.back_tv);
		done = (Button) findViewById(R.id.done_tv);
		student_b = (Button) findViewById(R.id.student_b);
		teachar_b = (Button) findViewById(R.id.teachar_b);

		back.setOnClickListener(this);
		done.setOnClickListener(this);
		student_b.setOnClickListener(this);
		teachar_b.setOnClickListener(this);
		
		String json = SharePreferencesSetting.getShareP(ChangUserActivity.this, "login");
		// The phone number used in every role request comes from the login JSON saved in
		// preferences.
		loginbean = JSONAnalysis.LoginJSON(json);
	}

	public void CheckRole() {
		try {
			role = SharePreferencesSetting.getShareP(ChangUserActivity.this, "role");
			if (role.equals("2")) {
				setViewChange(student_b);
			} else if (role.equals("1")) {
				setViewChange(teachar_b);
			} else {
				teachar_b.setCompoundDrawables(null, null, null, null);
				student_b.setCompoundDrawables(null, null, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ChangUserActivity.this, R.string.unable_to_detect_the_users_identity, Toast.LENGTH_SHORT).show();
		}
	}

	public void ChangRole(String role) {
		try {
			SharePreferencesSetting.setShareP(ChangUserActivity.this, "role", role);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ChangUserActivity.this, R.string.unable_to_detect_the_users_identity, Toast.LENGTH_SHORT).show();
		}
	}

	public void setViewChange(Button b) {
		Drawable nav_up = getResources().getDrawable(R.drawable.hook);
		// setCompoundDrawables draws nothing unless bounds are set, so the hook is sized to its
		// own minimum width and height.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		// Both buttons are cleared first, so at most one of them shows the hook.
		teachar_b.setCompoundDrawables(null, null, null, null);
		student_b.setCompoundDrawables(null, null, null, null);
		b.setCompoundDrawables(null, null, nav_up, null);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.back_tv:
			ChangUserActivity.this.finish();
			break;
		case R.id.done_tv:
			
			httpPost(intent);
			
			break;
		case R.id.teachar_b:
			role = "1";
			setViewChange(teachar_b);
			break;
		case R.id.student_b:
			role = "2";
			setViewChange(student_b);
			break;
		}
	}
	
	public void httpPost(final Intent intent ){
		post = new FinalHttpPost(ChangUserActivity.this);
		
		String phone = loginbean.getPhone();
		String ROLE = SharePreferencesSetting.getShareP(ChangUserActivity.this, "role");
		// When the choice matches the saved role, no request is sent, so the listener attached
		// below gets no role-change reply for this tap.
		if (ROLE.equals(role)) {
			Toast.makeText(getApplicationContext(), getString(R.string.it_s_the_role_you_don_t_need_to_switch), Toast.LENGTH_SHORT).show();
		} else {
			post.Setting_Role_changeRole(phone, role, "");
		}
		
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.Setting_Role_changeRole)) {
						BaseBean bean = JSONAnalysis.beanJson(t);
						if (bean.getCode() == 0) {
							ChangRole(role);
							intent.setClass(ChangUserActivity.this, HomeActivity.class);
							// If HomeActivity is already in the back stack,
							// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it, including
							// this one and the settings screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if (bean.getCode() == 70002) {
							invitation_code();
						} 
					}
				}
			}
		});
	}
	public void invitation_code() {
		final ClassDotTipDialog dialog = new ClassDotTipDialog(ChangUserActivity.this);
		dialog.EnterCode();
		dialog.show();
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the post from httpPost, whose listener is still attached. The reply to
				// this retry therefore goes through the same code 0 and 70002 handling.
				post.Setting_Role_changeRole(loginbean.getPhone(), role, dialog.GetCode());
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
}
