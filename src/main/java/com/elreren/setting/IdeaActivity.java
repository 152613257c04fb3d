/*
 * Collects a feedback message and sends it through FinalHttpPost.Setting_Feedback, together with
 * the user's phone number read from the stored login JSON. An empty message only shows a toast. A
 * 0 reply shows a thank-you toast and closes the screen.
 */
package com.elreren.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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

public class IdeaActivity extends Activity implements View.OnClickListener {

	public TextView back, done;
	public EditText idea_et, email_et;
	FinalHttpPost post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea);
		initView();
	}

	public void initView() {
		back = (TextView) findViewById(R.id.back_tv);
		done = (TextView) findViewById(R.id.done_tv);
		idea_et = (EditText) findViewById(R.id.idea_et);
		email_et = (EditText) findViewById(R.id.email_et);
		back.setOnClickListener(this);
		done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			IdeaActivity.this.finish();
			break;
		case R.id.done_tv:
			HttpPost();
			break;
		}
	}
	public void HttpPost (){
		post = new FinalHttpPost(IdeaActivity.this);
		String login = SharePreferencesSetting.getShareP(IdeaActivity.this, "login");
		LoginBean loginBean = JSONAnalysis.LoginJSON(login);
		String phone = loginBean.getPhone();
		
		// Only text that is exactly empty is refused. Text made only of spaces is still sent.
		if (idea_et.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(),R.string.can_t_be_empty, Toast.LENGTH_SHORT).show();
		}else{
			post.Setting_Feedback(phone, idea_et.getText().toString());
		}
		
		// The listener checks style, so only the feedback reply is handled. Failures and nonzero
		// codes leave the screen open with the typed text intact.
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.Setting_Feedback)) {
						BaseBean bean = JSONAnalysis.beanJson(t);
						if (bean.getCode() == 0) {
							ToastUtil.showShortToast(getString(R.string.TYFYVA));
							IdeaActivity.this.finish();
						}
					}
				}
			}
		});
	}
}
