/*
 * Lets a teacher choose a course price tier (free, gold or silver) and saves it to the server. On
 * create, it fetches the current tier for the phone number stored in the "login" preference. Only
 * after a successful reply does it set up the views and mark that tier. Tapping a tier row moves
 * the single visible check mark and updates ClassMoney. Done sends ClassMoney. On success, it
 * writes the new price into the cached login JSON and closes.
 */
package com.elreren.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.GetCoursePriceBean;
import com.bean.LoginBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

public class PerClassSteingActivity extends Activity implements View.OnClickListener {
	public Button back_tv;
	public Button done_tv;
	public LinearLayout class_gold_ll;
	public LinearLayout class_silver_ll;
	public LinearLayout class_free_ll;

	public ImageView gold_iv;
	public ImageView silver_iv;
	public ImageView free_iv;
	/**
	 * A single instance is shared by both requests. Each call to setImpl replaces the callback
	 * that handles replies.
	 */
	public FinalHttpPost post;
	/**
	 * Tier code: 0 means free, 1 means gold and 2 means silver. It starts at 1 until the server
	 * value arrives.
	 */
	int ClassMoney = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_class_steing);
		post = new FinalHttpPost(this);
		// initView is not called here. The views are looked up and listeners attached only once
		// the price reply succeeds.
		gethttpPost();
	}

	public void initView() {
		back_tv = (Button) findViewById(R.id.back_tv);
		done_tv = (Button) findViewById(R.id.done_tv);
		back_tv.setOnClickListener(this);
		done_tv.setOnClickListener(this);
		class_free_ll = (LinearLayout) findViewById(R.id.class_free_ll);
		class_silver_ll = (LinearLayout) findViewById(R.id.class_silver_ll);
		class_gold_ll = (LinearLayout) findViewById(R.id.class_gold_ll);
		class_free_ll.setOnClickListener(this);
		class_silver_ll.setOnClickListener(this);
		class_gold_ll.setOnClickListener(this);
		free_iv = (ImageView) findViewById(R.id.free_iv);
		silver_iv = (ImageView) findViewById(R.id.silver_iv);
		gold_iv = (ImageView) findViewById(R.id.gold_iv);
		// Marks the tier returned by the server. A code outside 0 to 2 leaves every check mark as
		// it was in the layout.
		switch (ClassMoney) {
		case 0:
			hookShow(free_iv, 0);
			break;
		case 1:
			hookShow(gold_iv, 1);
			break;
		case 2:
			hookShow(silver_iv, 2);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			httpPost();
			break;
		case R.id.class_free_ll:
			hookShow(free_iv, 0);
			break;
		case R.id.class_gold_ll:
			hookShow(gold_iv, 1);
			break;
		case R.id.class_silver_ll:
			hookShow(silver_iv, 2);
			break;
		}
	}

	/**
	 * Hides all three marks and then shows iv, so exactly one is visible. level is stored as the
	 * value to submit.
	 */
	public void hookShow(ImageView iv, int level) {
		free_iv.setVisibility(View.INVISIBLE);
		silver_iv.setVisibility(View.INVISIBLE);
		gold_iv.setVisibility(View.INVISIBLE);
		iv.setVisibility(View.VISIBLE);
		ClassMoney = level;
	}

	public void gethttpPost() {
		// The phone number is read from the login JSON saved in preferences.
		String json = SharePreferencesSetting.getShareP(this, "login");
		String phone = JSONAnalysis.LoginJSON(json).getPhone();
		post.Teacher_Personal_getCoursePrice(phone);
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String url) {
				// The url check makes this callback ignore replies from other requests.
				if (success && url.equals(ConstantHttp.Teacher_Personal_getCoursePrice)) {
					BaseBean bean = JSONAnalysis.beanJson(json);
					if (bean.getCode() == 0) {
						GetCoursePriceBean getCoursePriceBean = JSONAnalysis.Teacher_Personal_getCoursePrice(bean.getData().toString());
						if (getCoursePriceBean!=null) {
							// The server sends the price as a string. For example, "2" becomes the
							// silver tier. A non-numeric value makes Integer.valueOf throw.
							ClassMoney = Integer.valueOf(getCoursePriceBean.getCourse_price());
							initView();
						} else {
							ToastUtil.showShortToast("JSON ERROR");
						}

					}

				}
			}
		});
	}

	public void httpPost() {
		String json = SharePreferencesSetting.getShareP(this, "login");
		String phone = JSONAnalysis.LoginJSON(json).getPhone();
		// For example, with the gold tier chosen, "1" is sent.
		String course_price = ClassMoney + "";
		post.Teacher_Personal_setCoursePrice(phone, course_price);
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String url) {
				if (success && url.equals(ConstantHttp.Teacher_Personal_setCoursePrice)) {
					BaseBean bean = JSONAnalysis.beanJson(json);
					if (bean.getCode() == 0) {
						// The cached login data is updated in place so other screens see the new
						// price without fetching it again.
						String str = SharePreferencesSetting.getShareP(PerClassSteingActivity.this, "login");
						LoginBean loginbean = JSONAnalysis.LoginJSON(str);
						loginbean.setCourse_price(ClassMoney + "");
						str = JSONAnalysis.PersonDataToJson(loginbean);
						SharePreferencesSetting.setShareP(PerClassSteingActivity.this, "login", str);
						finish();
					}
				}
			}
		});
	}
}
