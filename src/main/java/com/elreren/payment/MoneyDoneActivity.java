/*
 * Confirms a submitted withdrawal. It shows the account and amount passed as extras from
 * OutDotActivity, plus tomorrow's date and the current time. Both buttons only close the screen.
 */
package com.elreren.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elreren.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MoneyDoneActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	public Button done_b;
	public TextView paypol_tv;
	public TextView date_tv;
	public TextView money_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_done);
		initView();
	}
	
	public void initView(){
		paypol_tv = (TextView) findViewById(R.id.paypol_tv);
		money_tv = (TextView) findViewById(R.id.money_tv);
		paypol_tv.setText(getIntent().getStringExtra("paypal_account"));
		money_tv.setText(getIntent().getStringExtra("money"));
		back_b = (Button) findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
		done_b = (Button) findViewById(R.id.done_b);
		done_b.setOnClickListener(this);
		date_tv = (TextView) findViewById(R.id.date_tv);
		// Tomorrow's date, so month and year roll over at their ends.
		Calendar next=Calendar.getInstance();
		next.add(Calendar.DATE, 1);
		String date =new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
		String time =getTimeShort();
		// The formatted date splits on dashes into year, month and day. The month keeps its
		// leading zero, while the day, parsed next, does not.
		String[] dateParts=date.split("-");
		// Integer.valueOf drops the leading zero, so day "06" is shown as "6".
		int day=Integer.valueOf(dateParts[2]);
		// Built as the string E, the date, two tabs, the time and the string A, so a day of 05 in
		// month 03 shows as 03-5.
		date_tv.setText(getString(R.string.E)+dateParts[0]+"-"+dateParts[1]+"-"+day+"\t\t"+time+getString(R.string.A));
	}
	/**
	 * 获取日期年月日
	 * 
	 * @return String 　yyyy-MM-dd
	 */
	public static String getStringDateShort() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	/**
	 * Gives the current time on a 24-hour clock, read separately from the Calendar used in
	 * initView.
	 */
	public static String getTimeShort() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			finish();
			break;
		default:
			break;
		}
	}
}
