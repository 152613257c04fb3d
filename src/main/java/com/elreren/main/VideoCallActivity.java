/*
 * Shows a call screen whose time_tv label is handed to a TimeCountCallEnd started with 10000 ms
 * and 1000 ms when the screen is created. On resume, the screen closes if the label already reads
 * "00:00:00".
 */
package com.elreren.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elreren.R;
import com.elreren.view.TimeCountCallEnd;

public class VideoCallActivity extends Activity{
	
	public TextView time_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_call);
		initView();
	}
	@Override
	protected void onResume() { 
		super.onResume();
		// The label must be assigned in initView before this check runs, because it reads
		// time_tv's text.
		if(time_tv.getText().toString().equals("00:00:00")){
			finish();
		}
	}
	public void initView(){
		time_tv=(TextView) findViewById(R.id.time_tv);
		setTime();
		
	}
	public void setTime(){
		// Built with a total of 10000 ms and a step of 1000 ms, together with the label and this
		// activity.
		TimeCountCallEnd time=new TimeCountCallEnd(10000L, 1000L, time_tv, this);
		time.start();
	}
}
