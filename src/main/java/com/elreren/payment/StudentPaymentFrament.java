/*
 * Shows the signed-in student's profile and balance, and sends button taps to other screens.
 * onCreateView inflates the layout, and initView binds the widgets and registers this fragment as
 * their click listener. Every onResume re-parses the stored "login" JSON into loginbean, then
 * paints the name, phone, avatar and gender icon from it. It also shows the stored "balance" value
 * with "KC" appended. onClick dispatches by view id: 明细, 充值 and 优惠券 open their activities, and
 * tapping weixin_tv copies its text to the clipboard before trying to launch an external app.
 */
package com.elreren.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.LoginBean;
import com.elreren.R;
import com.elreren.favorable.FavorableActivity;
import com.elreren.login.UTreatyActivity;
import com.elreren.view.SharePreferencesSetting;

/**
 * 学生端用户
 * 
 */
public class StudentPaymentFrament extends Fragment implements
		View.OnClickListener {
	public TextView money_tv, card_tv, name_tv, munber_tv;
	public ImageView sex_iv, head_iv;
	Button back_b;
	public Button 优惠券,充值,明细;
	LoginBean loginbean;
	private View view;
	public TextView weixin_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout root's params are not resolved against
		// container; the view is kept in a field because initView finds every widget through it.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_student_payment, null);
		// Must run before onResume, which writes into the widgets bound here.
		initView();
		return view;
	}

	/**
	 * Rebuilds loginbean from the "login" preference on every call, so newly saved login data
	 * shows on the next resume.
	 */
	public void getPersonData() {
		loginbean = JSONAnalysis.LoginJSON(SharePreferencesSetting
				.getShareP(getActivity(), "login"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// getPersonData must come first because SetPersonData dereferences loginbean.
		getPersonData();
		SetPersonData();
		// The stored string is shown as is with "KC" appended; a stored "12.5" displays as
		// "12.5KC".
		String balance=SharePreferencesSetting.getShareP(getActivity(), "balance");
		setBalance(balance+"KC");
	}

	public void initView() {
		head_iv = (ImageView) view.findViewById(R.id.head_iv);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		munber_tv = (TextView) view.findViewById(R.id.munber_tv);
		money_tv = (TextView) view.findViewById(R.id.money_tv);
		card_tv = (TextView) view.findViewById(R.id.card_tv);
		sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
		明细 = (Button) view.findViewById(R.id.mingxi_b);
		明细.setOnClickListener(this);
		back_b = (Button) view.findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
		充值 = (Button) view.findViewById(R.id.chongzi_b);
		充值.setOnClickListener(this);
		
		优惠券 = (Button) view.findViewById(R.id.youhuiquan_b);
		优惠券.setOnClickListener(this);
		
		weixin_tv=(TextView)view.findViewById(R.id.weixin_tv);
		weixin_tv.setOnClickListener(this);
		
	}

	/**
	 * 设置用户数据
	 */
	public void SetPersonData() {
		FinalHttpPost.GetPhoto(getActivity(), head_iv, loginbean.getIcon());
		name_tv.setText(loginbean.getNickname());
		munber_tv.setText(loginbean.getPhone());
		String sex = loginbean.getGender();
		// Gender code "1" picks sex_man, "2" picks sex_women, and any other value falls back to
		// the launcher icon.
		if (sex.equals("1")) {
			sex_iv.setBackgroundResource(R.drawable.sex_man);
		} else if (sex.equals("2")) {
			sex_iv.setBackgroundResource(R.drawable.sex_women);
		} else {
			sex_iv.setBackgroundResource(R.drawable.ic_launcher);
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is filled per case; the weixin_tv branch hands it on to GoWeiXIn, which
		// reuses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.done_b:
			intent.setClass(getActivity(), PayActivity.class);
			startActivity(intent);
			break;
		case R.id.mingxi_b:
			intent.setClass(getActivity(), ClassDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.chongzi_b:

			// UTreatyActivity receives the page to open in the "url" extra.
			intent.putExtra("url", "http://203.0.113.10/Public/www/deposit/");
			intent.setClass(getActivity(), UTreatyActivity.class);
			startActivity(intent);
			break;
		case R.id.youhuiquan_b:
			intent.setClass(getActivity(), FavorableActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.weixin_tv:
			  // Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
			  // content with the shown text.
			  ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE); 
			    cmb.setText(weixin_tv.getText().toString()); 
			    Toast.makeText(getActivity(), getString(R.string.has_been_copied_to_the_paste_version), Toast.LENGTH_SHORT).show();
			 // The copy and toast happen before the launch attempt, so the text stays on the
			 // clipboard even when launching fails.
			 GoWeiXIn(intent);
			break;
		default:
			break;
		}
	}
	public void GoWeiXIn(Intent intent){
		   try {  
			    // Targets a fixed package and launcher activity with a MAIN/LAUNCHER intent;
			    // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
			    ComponentName cmp = new ComponentName("com.tencent.mm",  
			      "com.tencent.mm.ui.LauncherUI");  
			    intent.setAction(Intent.ACTION_MAIN);  
			    intent.addCategory(Intent.CATEGORY_LAUNCHER);  
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			    intent.setComponent(cmp);  
			    startActivity(intent);  
			   } catch (Exception e) {  
			    // startActivity throws when the target app is not installed; the catch turns any
			    // such failure into a toast instead of a crash.
			    Toast.makeText(getActivity(), getActivity().getString(R.string.YHPII), Toast.LENGTH_SHORT).show();  
			   }  
	}
	/**
	 * 设置余额
	 */
	public void setBalance(String money) {
		// Writes the text verbatim; the caller adds the unit suffix.
		money_tv.setText(money);
	}

}
