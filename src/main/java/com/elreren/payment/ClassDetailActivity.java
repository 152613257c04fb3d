/*
 * Shows the user's transaction history. One request for the detail list is sent with the stored
 * phone and the argument "1". On a successful reply with code 0, the parsed entries become rows:
 * each is inflated from item_pay_data and appended to paydata_ll. The back button only finishes.
 */
package com.elreren.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.GetDetailBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

import java.util.List;

public class ClassDetailActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	private LinearLayout paydata_ll;
	FinalHttpPost post;
	List<GetDetailBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);
		initView();
		HttpPost();
	}
	
	
	public void initView(){
		paydata_ll = (LinearLayout) findViewById(R.id.paydata_ll);
		back_b = (Button) findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
	}
	
	public void PayDataList(List<GetDetailBean> list){
		// Rows are appended, not replaced, so each call adds to the rows already shown. Even
		// indexes get gray and odd ones white: entries 0, 1 and 2 show gray, white, gray.
		for (int i=0;i<list.size();i++) {
			View view =View.inflate(ClassDetailActivity.this, R.layout.item_pay_data, null);
			LinearLayout pay_data_ll =(LinearLayout) view.findViewById(R.id.pay_data_ll);
			TextView nic_tv =(TextView) view.findViewById(R.id.nic_tv);
			TextView date_tv =(TextView) view.findViewById(R.id.date_tv);
			TextView type_tv =(TextView) view.findViewById(R.id.type_tv);
			TextView dot_tv =(TextView) view.findViewById(R.id.dot_tv);
			nic_tv.setText(list.get(i).getNickname());
			date_tv.setText(list.get(i).getCreate_time());
			type_tv.setText(list.get(i).getTrade_type());
			// The amount is shown with a KC suffix, so 25 reads as 25KC.
			dot_tv.setText(list.get(i).getMoney()+"KC");
			if(i%2==0){
				pay_data_ll.setBackgroundResource(R.color.gray);
			}else{
				pay_data_ll.setBackgroundResource(R.color.white);
			}
			paydata_ll.addView(view);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;

		default:
			break;
		}
	}
	
	public void HttpPost(){
		// The phone comes from the login JSON saved in preferences.
		String phone = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(ClassDetailActivity.this,"login")).getPhone();
		post =new FinalHttpPost(ClassDetailActivity.this);
		post.Account_Money_getDetailList(phone, "1");
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.Account_Money_getDetailList)) {
						BaseBean bean = JSONAnalysis.beanJson(json);
						if(bean.getCode()==0){
							// A null parse result leaves the list empty instead of drawing rows.
							list=JSONAnalysis.Account_Money_getDetailList(bean.getData().toString());
							if(list!=null){
								PayDataList(list);
							}
						}
					}
				}
			}
		});
	}
}
