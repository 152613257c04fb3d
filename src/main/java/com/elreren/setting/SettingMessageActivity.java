/*
 * Shows two check boxes for the "voice" and "shake" preferences and writes them back when the
 * activity is destroyed. Reading and writing use the same strings: "flase" for off and "true" for
 * on.
 */
package com.elreren.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.elreren.R;
import com.elreren.view.SharePreferencesSetting;

public class SettingMessageActivity extends Activity implements View.OnClickListener {

	public Button back;
	public CheckBox vedio_voice_iv, vedio_shake_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message);
		initView();
		chackVoiceAndShake();
	}

	public void initView() {
		back = (Button) findViewById(R.id.back_b);
		vedio_voice_iv = (CheckBox) findViewById(R.id.vedio_voice_iv);
		vedio_shake_iv = (CheckBox) findViewById(R.id.vedio_shake_iv);
		back.setOnClickListener(this);
	}
	
	public void chackVoiceAndShake (){
		String isVoice = SharePreferencesSetting.getShareP(SettingMessageActivity.this, "voice") ;
		String isShake = SharePreferencesSetting.getShareP(SettingMessageActivity.this, "shake") ;
		
		// Only the exact string "flase" unchecks the box. "true" or any other stored value leaves
		// it checked.
		if (isVoice.equals("flase")) {
			vedio_voice_iv.setChecked(false);
		}else{
			vedio_voice_iv.setChecked(true);
		}

		if (isShake.equals("flase")) {
			vedio_shake_iv.setChecked(false);
		}else{
			vedio_shake_iv.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			this.finish();
			break;

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Changes are saved only here, so toggling a box has no effect on the stored preference
		// until the screen is destroyed, for example after back.
		if (!vedio_voice_iv.isChecked()) {
			SharePreferencesSetting.setShareP(SettingMessageActivity.this, "voice", "flase");
		}else{
			SharePreferencesSetting.setShareP(SettingMessageActivity.this, "voice", "true");
		}
		if (!vedio_shake_iv.isChecked()) {
			SharePreferencesSetting.setShareP(SettingMessageActivity.this, "shake", "flase");
		}else{
			SharePreferencesSetting.setShareP(SettingMessageActivity.this, "shake", "true");
		}
	}
}
