/*
 * Hosts the main screen, where a bottom RadioGroup switches between three panes (framelayout1, 3
 * and 4) and the stored "role" preference decides which fragments fill them: "2" gets the student
 * chat and payment fragments, "1" the teacher ones, and both get the person fragment. onCreate
 * runs a fixed setup order, then requests the account balance and stores it in preferences. Each
 * tab change reads that stored balance and passes it to the payment or person fragment. If any
 * setup step throws, the role is reset to "0" and the login screen is opened.
 */
package com.elreren.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.frament.PersonFrament;
import com.elreren.frament.StudentChatFragment;
import com.elreren.frament.TeacharChatFragment;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.implemet.OnFragmentListener;
import com.elreren.login.LoginActivity;
import com.elreren.payment.StudentPaymentFrament;
import com.elreren.payment.TeacharPaymentFrament;
import com.elreren.view.AnimationView;
import com.elreren.view.SharePreferencesSetting;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主Activity(继承FragmentActivity)
 * 添加RadioGroup的点击跳转界面
 */
public class HomeActivity extends FragmentActivity implements OnFragmentListener,
		View.OnClickListener
{
	public RadioGroup botton_radio;
	/**
	 * Time in milliseconds of the last back press on the first tab. It starts at 0, so the first
	 * press always shows the exit hint.
	 */
	private long exitTime = 0;
	private StudentChatFragment	   student_chat_frament;
	private PersonFrament		   person_frament;
	private TeacharChatFragment	   teachar_chat_frament;
	private TeacharPaymentFrament  teachar_payment_frament;
	private StudentPaymentFrament  payment_frament;
	public RadioButton radio1;
	public FrameLayout f1;
	public FrameLayout f3;
	public FrameLayout f4;
	/**
	 * Role read at setup; onResume compares the stored role against it to decide whether the panes
	 * must be refilled.
	 */
	private String ROLE;
	FinalHttpPost post;
	// 防止radio1的重复点击
	public boolean isHttpPost = true;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		try {
			setContentView(R.layout.activity_home);
			initView();
			// initFragment must come after initView, because the student chat fragment is built
			// with the measured height of botton_radio, which initView assigns.
			initFragment();
			SetFragment();
			// changeFrame hides and shows f1, f3 and f4, so they must be looked up before
			// changeFrame(f1) runs.
			initFrameLayout();
			changeFrame(f1);
			BottonRadioClick();
			HttpPost();
	} catch (Exception e) {
		// 初始化失败时重置角色并回到登录界面
		ToastUtil.showShortToast(getString(R.string.DIA));
		 SharePreferencesSetting.setShareP(this, "role", "0");
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();
	}
	}
	/*
	 * 初始化 框架
	 */
	public void initView()
	{
		ROLE = SharePreferencesSetting.getShareP(HomeActivity.this, "role");
		botton_radio = (RadioGroup) findViewById(R.id.botton_radio_rg);
		botton_radio.check(R.id.radio1);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		// The same FinalHttpPost instance is used later by HttpPost for the balance request.
		post=new FinalHttpPost(this);
	}

	/*
	 * 设置填充
	 */
	public void SetFragment()
	{
		// A role other than "1" or "2" places no fragments, so the panes stay empty.
		if (ROLE.equals("2")) {
			SettingWellPicture(R.id.framelayout1, student_chat_frament);
			SettingWellPicture(R.id.framelayout4, person_frament);
			SettingWellPicture(R.id.framelayout3, payment_frament);
		} else if (ROLE.equals("1")) {
			SettingWellPicture(R.id.framelayout1, teachar_chat_frament);
			SettingWellPicture(R.id.framelayout3, teachar_payment_frament);
			SettingWellPicture(R.id.framelayout4, person_frament);
		}
	}

	/*
	 * 初始化填充
	 */
	public void initFragment()
	{
		// Measures the bar before any layout pass, so the fragment receives the bar's natural
		// height.
		student_chat_frament = new StudentChatFragment(getViewHeight(botton_radio));
		payment_frament = new StudentPaymentFrament();
		person_frament = new PersonFrament();
		teachar_chat_frament = new TeacharChatFragment();
		teachar_payment_frament = new TeacharPaymentFrament();
	}

	/*
	 * 底部RadioGroup的点击事件
	 */
	public void BottonRadioClick()
	{
		botton_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId)
					{
						// Read again on every tab change, so a balance stored by HttpPost after
						// startup is shown on the next switch; for example, a stored "12.5" is
						// displayed as "12.5KC".
						String balance=SharePreferencesSetting.getShareP(HomeActivity.this, "balance");
						switch (checkedId) {
						case R.id.radio1:
							changeFrame(f1);
							break;
						case R.id.radio3:
							changeFrame(f3);
							// Only role "1" uses the teacher payment fragment; any other role
							// updates the student payment fragment.
							if (ROLE.equals("1")) {
								teachar_payment_frament.setBalance(balance + "KC");
							}else{
								payment_frament.setBalance(balance + "KC");
							}
							break;
						case R.id.radio4:
							changeFrame(f4);
							person_frament.setBalance(balance + "KC");
							break;
						}
						// Any tab change clears the flag. A tap that switches to radio1 from
						// another tab changes the checked state before its click listener runs, so
						// onClick sees false, sets the flag back and skips the refresh; only a tap
						// on an already selected radio1 refreshes.
						isHttpPost = false;
					}
				});
	}

	@Override
	public void onFragmentAction(int flag)
	{
		// Checking radio3 fires the checked-change listener, which shows pane f3 and sets its
		// balance.
		if (flag == 3) {
			((RadioButton) findViewById(R.id.radio3)).setChecked(true);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 未登录时跳转到登录界面，角色变化时重新设置填充
		if (SharePreferencesSetting.getShareP(HomeActivity.this, "role").equals("0") || SharePreferencesSetting.getShareP(HomeActivity.this, "role").equals("")) {
			Intent intent = new Intent();
			intent.setClass(HomeActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else if (!SharePreferencesSetting.getShareP(HomeActivity.this, "role").equals(ROLE)) {
			ROLE = SharePreferencesSetting.getShareP(HomeActivity.this, "role");
			SetFragment();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// 不在首页时返回首页；在首页时两秒内连按两次返回键退出程序
		boolean isdown = false;
		// While another tab is selected, any key press returns to the first tab and the method
		// returns false.
		if (botton_radio.getCheckedRadioButtonId() != R.id.radio1) {
			botton_radio.check(R.id.radio1);
		} else {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				// Example: a press at 5000 ms shows the hint and sets exitTime; a second press at
				// 6500 ms is within 2000 ms and exits, while a press at 7500 ms would show the
				// hint again.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), getString(R.string.and_then_press_a_launch_program),
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					// After finish, the whole process is also ended.
					System.exit(0);
				}
				return true;
			} else {
				isdown = super.onKeyDown(keyCode, event);
			}
		}
		return isdown;
	}

	/*
	 * 绑定 填充组件
	 */
	@SuppressWarnings("deprecation")
	public void SettingWellPicture(int layout, Fragment fragment)
	{
		
		FragmentManager fragmentManager = getSupportFragmentManager(); // 获得FragmentManager对象
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction(); // 创建FragmentTransaction对象
		// replace removes whatever fragment the container already holds, so SetFragment can be
		// called again after a role change.
		fragmentTransaction.replace(layout, fragment);
		fragmentTransaction.commit();
		// 提交
	}

	public void initFrameLayout()
	{
		f1 = (FrameLayout) findViewById(R.id.framelayout1);
		f3 = (FrameLayout) findViewById(R.id.framelayout3);
		f4 = (FrameLayout) findViewById(R.id.framelayout4);
	}

	public void changeFrame(FrameLayout f)
	{
		// All three panes are hidden before the chosen one is shown, so exactly one is visible; f
		// must be one of f1, f3 or f4.
		f1.setVisibility(View.GONE);
		f3.setVisibility(View.GONE);
		f4.setVisibility(View.GONE);
	
		f.setVisibility(View.VISIBLE);
	}

	public int getViewHeight(View v)
	{
		// An UNSPECIFIED spec with size 0 places no limit, so measure gives the view's desired
		// size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredHeight();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 保存好照片
		Bitmap photo = person_frament.cameraBitmap(requestCode, resultCode,
				data);
		// The person fragment returns null when this result carries no photo for it, and then
		// nothing is saved or uploaded.
		if (photo != null) {
			FinalHttpPost.saveBitmap2file(getApplicationContext(), photo, "well_picture.jpg");
			try {
				// The saved file's path is passed to the person fragment; a FileNotFoundException
				// is only logged.
				person_frament.Http(getApplicationContext().getFilesDir()
						.toString()
						+ "well_picture.jpg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.radio1:
			// The refresh applies only to role "2", whose pane holds the student chat fragment,
			// and only while the flag is set.
			if (isHttpPost && ROLE.equals("2")) {
				// Clicks are blocked during the 0 to 180 degree rotation and re-enabled in
				// onAnimationEnd, so repeated taps cannot start overlapping refreshes.
				radio1.setClickable(false);
				Animation animation = AnimationView.AnimationRotate(
						HomeActivity.this.radio1, 0f, 180f);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation)
					{
						// The teacher list refresh starts together with the animation, not after
						// it.
						student_chat_frament.ClickUpdataTeacherList(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						radio1.clearAnimation();
						radio1.setClickable(true);
					}
				});
			} else if (!isHttpPost) {
				isHttpPost = true;
			}
			break;
		}
	}

	public void HttpPost() {
		// The phone number comes from the login JSON stored under "login".
		LoginBean bean=JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this, "login")); 
		String phone=bean.getPhone();
		post.Account_Money_getBalance(phone);
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success,String style) {
				// Only successful responses tagged with the balance request style are handled.
				if(success&&style.equals(ConstantHttp.Account_Money_getBalance)){
					BaseBean bean=JSONAnalysis.beanJson(t);
					// Only response code 0 stores a balance. A JSONException is logged, and the
					// previously stored balance is then kept.
					if(bean.getCode()==0){
						try {
							JSONObject jsons=new JSONObject(bean.getData().toString());
							String balance=jsons.getString("balance");
							SharePreferencesSetting.setShareP(HomeActivity.this, "balance", balance);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
