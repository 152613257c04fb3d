/*
 * Date picker dialog that opens at today's date and passes the chosen date, as a zero-padded
 * yyyy-MM-dd string, to the DataPickerImpl given through setDataPickerImpl; CalculateData turns
 * such a string into an age in whole years.
 */
package com.elreren.frament;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.elreren.implemet.DataPickerImpl;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@TargetApi(11)
public class DatePickerFragment extends DialogFragment implements OnDateSetListener {


	DataPickerImpl impl;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		return new DatePickerDialog(getActivity(), this, year, month, day);

	}
	
	/**
	 * 设置回调函数
	 * @param dataPickerImpl
	 */
	public void setDataPickerImpl(DataPickerImpl dataPickerImpl){
		this.impl=dataPickerImpl;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Log.d("OnDateSet", "select year:" + year + ";month:" + month + ";day:"
				+ day);
		try {
			String data = year + "";
			// month从0开始
			if (month + 1 < 10)
				data += ("-0" + (month + 1));
			else
				data += ("-" + (month + 1));
			if (day < 10)
				data += ("-0" + (day));
			else
				data += ("-" + (day));
		
			impl.sentData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String CalculateData(String data) {
		// Expects the yyyy-MM-dd form that onDateSet builds; anything other than digits left after
		// this step makes parseInt throw NumberFormatException.
		data = data.replace("-", "");
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		int now = Integer.parseInt(df.format(curDate));

		int date = Integer.parseInt(data);
		// Both dates are yyyyMMdd integers, so month and day sit in the low four digits, and
		// dividing by 10000 counts only full years. Ten years later but one day short of the
		// birthday gives a difference of 99999, so the age is 9.
		int age = (now - date) / 10000;

		return age + "";

	}

}
