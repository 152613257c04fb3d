/*
 * Screen for coupon codes: on creation it asks the server for the user's own code and shows it on
 * a button, and it lets the user type another code to redeem. Both requests go through one
 * FinalHttpPost whose WelvoFenImpl callback, installed by HttpPost, tells the replies apart by
 * their style string. Tapping the code button shares the code through ShareSDK and copies it to
 * the clipboard. A redeem reply stores the new balance in preferences. The phone number read from
 * the saved login data is sent with both requests.
 */
package com.elreren.favorable;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.constant.Constant;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.SharePreferencesSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class FavorableActivity extends Activity implements OnClickListener{

	public Button back_b,code_num_b,done_b;
	public EditText code_num_et;
	public TextView contans_tv;
	ClassDotTipDialog dialog;
	FinalHttpPost post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorable);
		initView();
	}

	public void initView() {
		back_b=(Button)findViewById(R.id.back_b);
		code_num_b=(Button)findViewById(R.id.code_num_b);
		code_num_et=(EditText)findViewById(R.id.code_num_et);
		contans_tv=(TextView)findViewById(R.id.contans_tv);
		done_b=(Button)findViewById(R.id.done_b);
		
		back_b.setOnClickListener(this);
		code_num_b.setOnClickListener(this);
		contans_tv.setOnClickListener(this);
		done_b.setOnClickListener(this);
		
		dialog=new ClassDotTipDialog(this);
		// 初始完成按钮
		done_b.setBackgroundColor(Color.GRAY);
		// 监听editext的输入
		EditChange();
		// 获取优惠码
		post = new FinalHttpPost(this);
		// The phone number comes from the JSON saved under Constant.LOGIN and must be read before
		// the coupon request below, which sends it.
		phone = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this,
				Constant.LOGIN)).getPhone();

		post = new FinalHttpPost(this);
		// Sends the request for this user's code; its reply is handled by the callback that
		// HttpPost installs on the same post object.
		post.Account_Coupon_getCouponCode(phone);
		HttpPost();
		
	}

	// 监听editext的输入
	public void EditChange() {
		code_num_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the colour changes here, and the button stays clickable when the field is
				// empty, so onClick repeats the empty check. Typing "A" turns it green; deleting
				// back to "" turns it gray.
				if (code_num_et.getText().toString().equals("")) {
					done_b.setBackgroundColor(Color.GRAY);
				} else {
					done_b.setBackgroundResource(R.drawable.green);
				}
			}
		});
	}

	// 用户手机号
	String phone;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			// An empty field sends nothing and shows no message to the user.
			if (!code_num_et.getText().toString().equals("")) {
				post.Account_Coupon_useCoupon(phone, code_num_et.getText()
						.toString());
			}
			break;
		case R.id.code_num_b:
			// The button text stays empty until the getCouponCode reply fills it, so taps before
			// that do nothing.
			String code_num = code_num_b.getText().toString();
			if (!code_num.equals("")) {
				showShare();
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
				cmb.setText(code_num);
				Toast.makeText(this, getString(R.string.has_been_copied_to_the_paste_version), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.contans_tv:
			dialog.setCustomDialogClearRecord();
			dialog.setOnNegativeListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
			break;
		}
	}
	
	
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("elreren");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(Constant.主页);
		// The shared text is the localized prefix, then a full-width colon, then the code.
		oks.setText(getString(R.string.this_is_my_preference)+"："
				+ code_num_b.getText().toString());
		oks.setImageUrl(Constant.logo图片);
		//连接地址
		oks.setUrl(Constant.主页);
		//备注
		oks.setComment(code_num_b.getText().toString());
		oks.setSite(getString(R.string.app_name));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSiteUrl(Constant.主页);
		// 屏蔽掉九宫格
		oks.setSilent(true);

		// 启动分享GUI
		oks.show(this);
	}
	
	// 访问网络
	public void HttpPost() {
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				if (success) {
					BaseBean bean = JSONAnalysis.beanJson(json);
					// Only replies with success true and code 0 are handled; failures and non-zero
					// codes are dropped without a message.
					if (bean.getCode() == 0) {
						if (style.equals(ConstantHttp.Account_Coupon_getCouponCode)) {
							try {
								// data is turned into a string and parsed again as a JSON object;
								// a missing coupon_code key throws JSONException and shows the
								// JSON ERROR toast.
								JSONObject jo=new JSONObject(bean.getData().toString());
								code_num_b.setText(jo.getString("coupon_code"));
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showShortToast("JSON ERROR");
							}
						}else if(style.equals(ConstantHttp.Account_Coupon_useCoupon)){
							try {
								JSONObject jo=new JSONObject(bean.getData().toString());
								String balance=jo.getString(Constant.balance);
								// The same balance key names both the JSON field and the
								// preference entry.
								SharePreferencesSetting.setShareP(FavorableActivity.this, Constant.balance, balance);
								ToastUtil.showShortToast(getString(R.string.DCHBU));
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showShortToast("JSON ERROR");
							}
						}

					}
				}
			}
		});
	}

}
