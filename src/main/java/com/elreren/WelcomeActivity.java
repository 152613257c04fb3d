/*
 * Opening screen that schedules a one-second redirect and meanwhile refreshes the stored user
 * record from the server. onCreate posts the redirect Runnable first and then sends the profile
 * request. GoWhere reads shared preferences to choose the home or login screen. The network
 * callback may overwrite the "login" preference, which later screens read.
 */
package com.elreren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.login.LoginActivity;
import com.elreren.main.HomeActivity;
import com.elreren.view.SharePreferencesSetting;

public class WelcomeActivity extends Activity {

	FinalHttpPost post;
	Handler handler = new Handler();
	Runnable r = new Runnable(){

		@Override
		public void run() {
			GoWhere();
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The redirect is posted before HttpPost runs, so if reading or parsing the stored login
		// throws, the catch swallows it and the one-second redirect still fires.
		try {
			handler.postDelayed(r, 1000);
			
			HttpPost();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// A screen left before the redirect fires opens nothing afterwards.
		handler.removeCallbacks(r);
		super.onDestroy();
	}

	public void GoWhere() {
		// A missing or blank balance is reset to "0" before routing, so later screens always find
		// a value.
		try {
			if (SharePreferencesSetting.getShareP(this, "balance").equals("")|| SharePreferencesSetting.getShareP(this, "balance").equals(null)) {
				SharePreferencesSetting.setShareP(this, "balance", "0");
			}
			// a logged-in user has role "1" or "2"
			if (SharePreferencesSetting.getShareP(this, "role").equals("1")||SharePreferencesSetting.getShareP(this, "role").equals("2")) {

				intentClass(HomeActivity.class);

				
			} else {
				intentClass(LoginActivity.class);
			}
		} catch (Exception e) {
			intentClass(LoginActivity.class);
			e.printStackTrace();
		}

	}

	public void intentClass(Class activity) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		this.startActivity(intent);
		// finish() removes this screen from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
	
	/**
	 * The phone is taken from the JSON saved under "login"; the result handler is attached after
	 * the request call, and a code-0 reply replaces that saved JSON with the server's data object.
	 */
	public void HttpPost(){
		String phone =JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this, "login")).getPhone();
		
		post = new FinalHttpPost(this);		
		post.User_Info_getInfo(phone);
		post.setImpl(new WelvoFenImpl(){

			@Override
			public void onSuccess(String str, boolean success, String type) {
				if(success){
					if(type.equals(ConstantHttp.User_Info_getInfo)){
						BaseBean bean = JSONAnalysis.beanJson(str);
						if(bean.getCode()==0){
							SharePreferencesSetting.setShareP(WelcomeActivity.this, "login", bean.getData().toString());
						}
					}
					
				}
			}
			
		});
	}
}
