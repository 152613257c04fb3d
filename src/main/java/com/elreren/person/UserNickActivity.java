/*
 * Edits the user's nickname with the same flow as the introduction screen: the done button sends
 * non-empty text for the phone in the cached login JSON, and a reply tagged User_Info_setNickname
 * with code 0 updates and re-saves the cached login data, returns the nickname under the extra
 * first with RESULT_OK, and closes the screen. Empty input shows a toast instead.
 */
package com.elreren.person;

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
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

public class UserNickActivity extends Activity implements View.OnClickListener {
	public Button back;
	public TextView text;
	public Button done;
	public EditText edit;
	FinalHttpPost post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity_other layout supplies the same view ids that PersonProfileActivity looks
		// up, so initView binds the same kinds of controls.
		setContentView(R.layout.activity_other);
		initView();
	}

	public void initView() {
		back = (Button) findViewById(R.id.back_tv);
		text = (TextView) findViewById(R.id.text_tv);
		done = (Button) findViewById(R.id.done_tv);
		edit = (EditText) findViewById(R.id.edit_et);
		back.setOnClickListener(this);
		done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			User_Info_setNickname();
			break;
		}

	}

	/**
	 * Sends the entered nickname through FinalHttpPost.User_Info_setNickname.
	 */
	public void User_Info_setNickname() {
		post = new FinalHttpPost(this);
		String json = SharePreferencesSetting.getShareP(this, "login");
		// Parsed once per tap and kept final so the callback can set the nickname on it and save
		// it back.
		final LoginBean bean = JSONAnalysis.LoginJSON(json);
		final String nickname = edit.getText().toString();
		// Only the exact empty string is rejected; text made only of spaces is sent as is.
		if (!nickname.equals("")) {
			post.User_Info_setNickname(bean.getPhone(), nickname);
			post.setImpl(new WelvoFenImpl() {
				public void onSuccess(String json, boolean success, String style) {

					if (success
							&& style.equals(ConstantHttp.User_Info_setNickname)) {
						BaseBean basebean = JSONAnalysis.beanJson(json);
						if (basebean.getCode() == 0) {
							bean.setNickname(nickname);
							String persondatajson = JSONAnalysis
									.PersonDataToJson(bean);
							// Rewriting the login entry keeps the cached data in step with the
							// server for screens that read it later.
							SharePreferencesSetting.setShareP(
									UserNickActivity.this, "login",
									persondatajson);
							Intent intent = new Intent();
							intent.putExtra("first", nickname);
							setResult(RESULT_OK, intent);
							finish();
						}

					}
				}
			});

		} else {
			Toast.makeText(getApplicationContext(), R.string.can_t_be_empty,
					Toast.LENGTH_SHORT).show();
		}
	}

}
