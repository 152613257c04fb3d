/*
 * Runs a withdrawal. It loads the user's saved payout accounts and an exchange-rate hint for the
 * stored balance. The user can pick or add an account and enter an amount, then submit the
 * withdrawal. One FinalHttpPost carries all three requests, and its single listener tells replies
 * apart by style, acting only on code 0. Adding an account opens AddAccountActivity for request
 * code 0 and takes back the account it returns with result code 1.
 */
package com.elreren.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.AccountMoneygetExchangeRateBean;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.bean.PaypalAccountBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.login.UTreatyActivity;
import com.elreren.view.SharePreferencesSetting;

import java.util.ArrayList;
import java.util.List;

public class OutDotActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	public Button done_b;
	public TextView sele_account_tv;
	public EditText sele_money_ev;
	public Button next_b;
	public TextView details_tv;
	public LoginBean loginBean;
	FinalHttpPost post;
	/**
	 * Empty until the account list reply arrives; it is then replaced whole, and the picker reads
	 * it by index.
	 */
	List<PaypalAccountBean> listPaypal=new ArrayList<PaypalAccountBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_dot);
		initView();
		HttpPost();
	}

	public void initView(){
		back_b = (Button) findViewById(R.id.back_b);
		done_b = (Button) findViewById(R.id.done_b);
		sele_account_tv = (TextView) findViewById(R.id.sele_account_tv);
		sele_money_ev = (EditText) findViewById(R.id.sele_money_ev);
		next_b = (Button) findViewById(R.id.next_b);
		details_tv = (TextView) findViewById(R.id.details_tv);
		back_b.setOnClickListener(this);
		done_b.setOnClickListener(this);
		sele_account_tv.setOnClickListener(this);
		next_b.setOnClickListener(this);
		details_tv.setOnClickListener(this);
		// Must be set before HttpPost, which reads the phone from this bean.
		loginBean=JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(OutDotActivity.this, "login"));
		String account=SharePreferencesSetting.getShareP(OutDotActivity.this, "paypal_account");
		// Starts with the account saved after the last successful withdrawal.
		sele_account_tv.setText(account);
	}
	@Override
	public void onClick(View v) {
		// Built for every click but used only by the add-account and details cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			intent.setClass(getApplicationContext(),AddAccountActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.next_b:
			// Sends the amount text and the shown account as they stand; the reply handler below
			// does the follow-up.
			post.Account_Money_withdraw(loginBean.getPhone(),sele_money_ev.getText().toString(), sele_account_tv.getText().toString());
			break;
		case R.id.sele_account_tv:
			// With no accounts loaded yet, the tap does nothing.
			if(listPaypal.size()>0){
				// Items line up with listPaypal by index, whatever characters an account holds.
				String[] list =new String[listPaypal.size()];
				for(int i=0;i<listPaypal.size();i++){
					 list[i]=listPaypal.get(i).getPaypal_account();
				}
				new AlertDialog.Builder(OutDotActivity.this).setItems(list, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row, the same index in listPaypal.
						sele_account_tv.setText(listPaypal.get(which).getPaypal_account());
					}
				}).show();
			}
			break;
		case R.id.details_tv:
			intent.setClass(getApplicationContext(),UTreatyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from AddAccountActivity with code 1 carries the account extra; a back
		// press gives another code and changes nothing.
		if(requestCode==0&&resultCode==1){
			sele_account_tv.setText(data.getStringExtra("account"));
		}
	}
	public void HttpPost(){
		post = new FinalHttpPost(OutDotActivity.this);
		post.Account_Money_getPaypal(loginBean.getPhone());
		post.Account_Money_getExchangeRate(SharePreferencesSetting.getShareP(OutDotActivity.this,"balance"));
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				if (success) {
					BaseBean bean = JSONAnalysis.beanJson(json);
					// A nonzero code drops the reply for every style.
					if(bean.getCode()==0){
						if (style.equals(ConstantHttp.Account_Money_getPaypal)) {
							listPaypal =JSONAnalysis.Account_Money_getPaypal(bean.getData().toString());
						}
						if (style.equals(ConstantHttp.Account_Money_withdraw)) {
							// Saves the account as the next default, then deducts the amount from
							// the stored balance. Both balance and amount must parse as whole
							// numbers, or Integer.valueOf throws; a balance of 50 with an amount
							// of 20 stores 30.
							SharePreferencesSetting.setShareP(OutDotActivity.this, "paypal_account", sele_account_tv.getText().toString());
							// The withdrawn amount leaves the stored balance, so the wallet sees the
							// change and reloads when the user returns to it.
							SharePreferencesSetting.setShareP(OutDotActivity.this, "balance", (Integer.valueOf(SharePreferencesSetting.getShareP(OutDotActivity.this, "balance"))-Integer.valueOf(sele_money_ev.getText().toString()))+"");
							Intent intent =new Intent();
							intent.setClass(getApplicationContext(), MoneyDoneActivity.class);
							// Amount and account are read from the views again at reply time and
							// passed as the extras MoneyDoneActivity shows.
							intent.putExtra("money", sele_money_ev.getText().toString());
							intent.putExtra("paypal_account", sele_account_tv.getText().toString());
							startActivity(intent);
							finish();
						}
						if (style.equals(ConstantHttp.Account_Money_getExchangeRate)) {
							AccountMoneygetExchangeRateBean rateBean =JSONAnalysis.Account_Money_getExchangeRate(bean.getData().toString());
							// The hint shows the string CB, the USD value and a dollar sign.
							sele_money_ev.setHint(getString(R.string.CB)+rateBean.getUSD()+"$");
						}
					}

				}
			}
		});
	}
}
