/*
 * Changes the account password. The screen shows the stored country code and phone, takes the old
 * and new passwords, and sends them through User_password. initView loads loginBean from the
 * "login" preference, and it must be in place before the phone label is built or a request is
 * sent. Holding the look button reveals the new password while it is pressed.
 */
package com.elreren.setting;

import android.app.Activity;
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
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

public class SetingPwdActivity extends Activity implements View.OnClickListener {
	
	Button back , done , look_b ;
	EditText old_password_et , new_password_et ;
	TextView country_and_phone ;
	public FinalHttpPost post;
	LoginBean loginBean ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steing_pwd);
		initView();
		LookPassword();
	}

	public void initView (){
		
		loginBean = personData();
		
		look_b = (Button) findViewById(R.id.look_b);
		
		new_password_et = (EditText) findViewById(R.id.new_pwd_et);
		old_password_et = (EditText) findViewById(R.id.old_pwd_et);
		
		back = (Button) findViewById(R.id.back_b);
		done = (Button) findViewById(R.id.done_b);
		country_and_phone = (TextView) findViewById(R.id.country_and_phone_tv);
		
		back.setOnClickListener(this);
		done.setOnClickListener(this);
		
		// Builds the label as the phone-number string, a full-width colon, a plus sign, the
		// country, a tab, then the phone. For example, country 44 shows as +44. The plus sign is
		// added here, not taken from the stored value.
		country_and_phone.setText(getString(R.string.the_mobile_phone_number)+"\uff1a"+"+"+loginBean.getCountry()+"\t"+loginBean.getPhone());
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			this.finish();
			break;
		case R.id.done_b:
			httpPost();
			break;
		default:
			break;
		}
	}
	
	public void LookPassword(){
		look_b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // ACTION_DOWN shows plain text and ACTION_UP masks it again, so the password is
				 // visible only while the finger is down. Only the new-password field is affected.
				 switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN: {
		                new_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		                break;
		            }
		            case MotionEvent.ACTION_UP: {
		                new_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		                break;
		            }
		        }
				// Returning true consumes every touch, so look_b never delivers a click.
				return true;
			}
		});
	}
	
	public void httpPost (){
		post = new FinalHttpPost(this);
		String phone = loginBean.getPhone();
		String country = loginBean.getCountry();
		String old_password = old_password_et.getText().toString();
		String new_password = new_password_et.getText().toString();
		
		// Both fields must be non-empty. No other check is made here, such as length or whether
		// the old and new passwords differ.
		if (old_password.equals("") || new_password.equals("")) {
			Toast.makeText(getApplicationContext(), getString(R.string.PETCP), Toast.LENGTH_SHORT).show();
		} else {
			post.User_password(phone, "0", old_password , new_password);
		}
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success, String style) {
				if(success){
					if (style.equals(ConstantHttp.User_password)) {
						BaseBean bean = JSONAnalysis.beanJson(t);
						if (bean.getCode() == 0) {
							// On code 0 the server's own message is shown before the screen
							// closes. Other codes give no feedback here.
							ToastUtil.showShortToast(bean.getMsg());
							SetingPwdActivity.this.finish();
						}
					}
				}
			}
		});
	}
	public LoginBean personData() {
		String json = SharePreferencesSetting.getShareP(SetingPwdActivity.this, "login");
		return JSONAnalysis.LoginJSON(json);
	}
}
