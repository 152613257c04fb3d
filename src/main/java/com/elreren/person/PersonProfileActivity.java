/*
 * Edits the user's introduction. A text watcher keeps a remaining-character counter current, and
 * the done button sends non-empty text for the phone in the cached login JSON. When the server
 * answers with code 0, the cached login data is rewritten with the new introduction, the text is
 * returned to the caller under the extra first with RESULT_OK, and the screen closes. Empty input
 * only shows a toast.
 */
package com.elreren.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class PersonProfileActivity extends Activity implements View.OnClickListener {
	public Button back;
	public TextView text;
	public Button done;
	public EditText edit;
	/**
	 * Shows how many of 28 characters remain.
	 */
	public TextView num_tv;
	FinalHttpPost post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_profile);
		initView();
	}

	public void initView() {
		back = (Button) findViewById(R.id.back_tv);
		text = (TextView) findViewById(R.id.text_tv);
		done = (Button) findViewById(R.id.done_tv);
		edit = (EditText) findViewById(R.id.edit_et);
		back.setOnClickListener(this);
		done.setOnClickListener(this);
		num_tv = (TextView) findViewById(R.id.num_tv);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: with 5 characters entered the counter shows 23; the subtraction has no
				// floor, so 30 characters would show -2.
				int length = edit.length();
				num_tv.setText(28 - length + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			User_Info_setIntroduction();
			break;
		}

	}

	public void User_Info_setIntroduction() {
		post = new FinalHttpPost(this);
		String json = SharePreferencesSetting.getShareP(this, "login");
		// The bean is final so the callback can set the new introduction on it and write it back
		// as the login JSON.
		final LoginBean bean = JSONAnalysis.LoginJSON(json);
		final String introduction = edit.getText().toString();
		// Only the exact empty string is rejected; text made only of spaces is sent as is.
		if (!introduction.equals("")) {
			post.User_Info_setIntroduction(bean.getPhone(), introduction);
			post.setImpl(new WelvoFenImpl() {
				public void onSuccess(String json, boolean success, String style) {

					// Only a reply tagged User_Info_setIntroduction with code 0 counts; any other
					// outcome leaves the screen open with no message.
					if (success && style
							.equals(ConstantHttp.User_Info_setIntroduction)) {
						BaseBean basebean = JSONAnalysis.beanJson(json);
						if (basebean.getCode() == 0) {
							bean.setIntroduction(introduction);
							String persondatajson = JSONAnalysis
									.PersonDataToJson(bean);
							// Saving the updated bean keeps the cached login JSON in step with the
							// server, so later screens that read it see the new introduction.
							SharePreferencesSetting.setShareP(
									PersonProfileActivity.this, "login",
									persondatajson);
							Intent intent = new Intent();
							intent.putExtra("first", introduction);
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
