/*
 * Shows the signed-in teacher's profile, account figures, invitation code and transaction list,
 * filled from three FinalHttpPost requests. initView binds the widgets, creates the FinalHttpPost
 * and reads the phone from the stored "login" JSON. It then sends the invitation-code, detail-list
 * and account-info requests, and HttpPost installs the one callback that routes each response by
 * its style tag. onResume sends the list and account requests again when the shown balance differs
 * from the stored one, and refreshes the profile. Tapping the invitation code shares and copies
 * it; the done button opens OutDotActivity with the shown balance.
 */
package com.elreren.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.GetAccountInfoBean;
import com.bean.GetDetailBean;
import com.bean.LoginBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网课老师界面
 * 
 */
public class TeacharPaymentFrament extends Fragment implements View.OnClickListener {

	public TextView money_tv, card_tv, name_tv, munber_tv;
	public ImageView sex_iv, head_iv;
	Button back_b;
	public Button done;
	TextView payment_details;
	TextView income_money_tv, income_month_money_tv;// 累计收入,月收入
	public TextView dot_tv;// 我的点
	public LinearLayout paydata_ll;
	LoginBean loginbean;
	/**
	 * Read once in initView and sent as the account key with every request.
	 */
	String phone;
	/**
	 * Replaced as a whole by each detail-list response; PayDataList renders the rows from it.
	 */
	List<GetDetailBean> list = new ArrayList<GetDetailBean>();
	/**
	 * Shared request object whose single callback is set in HttpPost; all three request types
	 * report through it.
	 */
	FinalHttpPost post;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_teachar_payment, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The account-info callback both stores the balance and shows it with "KC" appended, so
		// after a successful fetch the two match. Any mismatch sends the list and account requests
		// again, while a match skips both requests on this resume.
		if (!money_tv.getText().toString().equals(SharePreferencesSetting.getShareP(getActivity(), "balance")+"KC")) {
			post.Account_Money_getDetailList(phone, "1");
			post.Account_Money_getAccountInfo(phone);
		}

		// The profile is refreshed on every resume, whatever the balance check decided.
		getPersonData();
		SetPersonData();
	}

	public void getPersonData() {
		loginbean = JSONAnalysis.LoginJSON(SharePreferencesSetting
				.getShareP(getActivity(), "login"));
	}

	public void initView() {

		head_iv = (ImageView) view.findViewById(R.id.head_iv);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		munber_tv = (TextView) view.findViewById(R.id.munber_tv);
		money_tv = (TextView) view.findViewById(R.id.money_tv);
		card_tv = (TextView) view.findViewById(R.id.card_tv);
		paydata_ll = (LinearLayout) view.findViewById(R.id.paydata_ll);
		sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
		dot_tv = (TextView) view.findViewById(R.id.dot_tv);
		done = (Button) view.findViewById(R.id.done_tv);
		done.setOnClickListener(this);
		back_b = (Button) view.findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
		dot_tv.setOnClickListener(this);

		// 累计收入,月收入
		income_money_tv = (TextView) view
				.findViewById(R.id.income_money_tv);
		income_month_money_tv = (TextView) view
				.findViewById(R.id.income_month_money_tv);

		post = new FinalHttpPost(getActivity());
		// Parses the login JSON separately from getPersonData; the phone stays fixed for this
		// view's lifetime.
		phone = JSONAnalysis.LoginJSON(
				SharePreferencesSetting.getShareP(getActivity(), "login"))
				.getPhone();
		// The invitation code is requested only here, never again on resume.
		post.Account_Invitation_getInvitationCode(phone);
		post.Account_Money_getDetailList(phone, "1");
		post.Account_Money_getAccountInfo(phone);
		// Installs the response callback on post; every widget it writes has already been bound
		// above.
		HttpPost();

	}

	/**
	 * 设置用户数据
	 */
	public void SetPersonData() {
		FinalHttpPost.GetPhoto(getActivity(), head_iv, loginbean.getIcon());
		name_tv.setText(loginbean.getNickname());
		munber_tv.setText(loginbean.getPhone());
		String sex = loginbean.getGender();
		if (sex.equals("1")) {
			sex_iv.setBackgroundResource(R.drawable.sex_man);
		} else if (sex.equals("2")) {
			sex_iv.setBackgroundResource(R.drawable.sex_women);
		} else {
			sex_iv.setBackgroundResource(R.drawable.ic_launcher);
		}
	}

	public void PayDataList(List<GetDetailBean> list) {
		// Clearing first makes each call replace the rows rather than append to them.
		paydata_ll.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// This local view shadows the fragment's view field inside the loop.
			View view = View.inflate(getActivity(), R.layout.item_pay_data,
					null);
			LinearLayout pay_data_ll = (LinearLayout) view
					.findViewById(R.id.pay_data_ll);
			TextView nic_tv = (TextView) view.findViewById(R.id.nic_tv);
			TextView date_tv = (TextView) view.findViewById(R.id.date_tv);
			TextView type_tv = (TextView) view.findViewById(R.id.type_tv);
			TextView dot_tv = (TextView) view.findViewById(R.id.dot_tv);

			nic_tv.setText(list.get(i).getNickname());
			date_tv.setText(list.get(i).getCreate_time());
			type_tv.setText(list.get(i).getTrade_type());
			dot_tv.setText(list.get(i).getMoney()+"KC");

			// Rows alternate backgrounds: indexes 0, 2 and 4 get white, and 1 and 3 get gray.
			if (i % 2 == 0) {
				pay_data_ll.setBackgroundResource(R.color.white);
			} else {
				pay_data_ll.setBackgroundResource(R.color.gray);
			}
			paydata_ll.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.done_tv:
			Intent intent = new Intent(getActivity(), OutDotActivity.class);
			// Passes the balance as displayed, "KC" suffix included, in the "balance" extra.
			intent.putExtra("balance", money_tv.getText().toString());
			startActivity(intent);
			break;
		case R.id.dot_tv:
			String number = dot_tv.getText().toString();
			// Empty text means no invitation code has been shown yet, so nothing is shared or
			// copied.
			if (!number.equals("")) {
				// The share UI opens first, then the code is copied to the clipboard and a toast
				// confirms it.
				showShare();  
				  ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE); 
				    cmb.setText(number); 
				    Toast.makeText(getActivity(), getString(R.string.has_been_copied_to_the_paste_version), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	 private void showShare() {  
		    // initSDK runs on every share, before the OnekeyShare is built. The share text is a
		    // localized prefix, a colon and the shown invitation code, which also serves as the
		    // comment.
		    ShareSDK.initSDK(getActivity());  
		    OnekeyShare oks = new OnekeyShare();  
		    //关闭sso授权  
		    oks.disableSSOWhenAuthorize();   
		        
		    // title标题，微信、QQ和QQ空间等平台使用  
		    oks.setTitle("elreren");  
		    // titleUrl QQ和QQ空间跳转链接  
		    oks.setTitleUrl("http://203.0.113.10");  
		    // text是分享文本，所有平台都需要这个字段  
		    oks.setText(getActivity().getString(R.string.this_is_my_verification_code)+"："+dot_tv.getText().toString());  
		    // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段  
		    oks.setImageUrl("http://203.0.113.10/Public/img/img_logo.png");  
		    // comment是我对这条分享的评论，仅在人人网和QQ空间使用  
		    oks.setComment(dot_tv.getText().toString());  
		    // site是分享此内容的网站名称，仅在QQ空间使用  
		    oks.setSite(getString(R.string.app_name));  
		    // siteUrl是分享此内容的网站地址，仅在QQ空间使用  
		    oks.setSiteUrl("http://203.0.113.10");  
		     
		    oks.setSilent(true);  
		    
		    // 启动分享GUI  
		    oks.show(getActivity());  
		 }
	public void setBalance(String money) {
		// Empty input shows "0KC"; any other text is shown verbatim.
		if (!money.equals("") && !money.equals(null)) {
			money_tv.setText(money);
		} else {
			money_tv.setText("0KC");
		}
	}

	public void HttpPost() {
		// One callback handles every request type: it processes only successful responses whose
		// parsed BaseBean has code 0, and style then selects the branch.
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String data, boolean success, String style) {
				if (success) {
					BaseBean be = JSONAnalysis.beanJson(data);
					if (be.getCode() == 0) {
						if (style
								.equals(ConstantHttp.Account_Invitation_getInvitationCode)) {
							try {
								// The data payload is re-parsed as a JSON object and its
								// invitation_code string is shown; a parse failure is only logged,
								// leaving the previous text.
								JSONObject object = new JSONObject(be.getData()
										.toString());
								dot_tv.setText(object
										.getString("invitation_code"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (style.equals(ConstantHttp.Account_Money_getDetailList)) {

							if (list != null) {
								// The old list is cleared, then replaced by the parsed one; a null
								// result shows a "JSON ERROR" toast and leaves the previously
								// rendered rows in place.
								list.clear();
							}
							list = JSONAnalysis.Account_Money_getDetailList(be
									.getData().toString());
							if (list != null) {
								PayDataList(list);
							} else {
								ToastUtil.showShortToast("JSON ERROR");
							}
						}

						if (style
								.equals(ConstantHttp.Account_Money_getAccountInfo)) {
							GetAccountInfoBean bean = JSONAnalysis
									.Account_Money_getAccountInfo(be.getData()
											.toString());
							// The balance is saved before it is displayed; onResume compares
							// money_tv against this stored value.
							SharePreferencesSetting.setShareP(getActivity(), "balance", bean.getBalance());
							// Each figure gets "KC" appended: card_tv shows all_income,
							// income_money_tv seven_income and income_month_money_tv
							// thirty_income, so a balance of 30 shows as "30KC".
							money_tv.setText(bean.getBalance()+"KC");
							card_tv.setText(bean.getAll_income()+"KC");
							income_money_tv.setText(bean.getSeven_income()+"KC");
							income_month_money_tv.setText(bean.getThirty_income()+"KC");
						}
					}
				}

			}
		});
	}
}
