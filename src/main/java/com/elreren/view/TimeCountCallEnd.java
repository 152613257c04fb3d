/*
 * Shows a running hh:mm:ss countdown in a TextView, keeping its own hour, minute and second fields
 * and stepping them down by one second per tick rather than using the time the timer reports.
 */
package com.elreren.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

public class TimeCountCallEnd extends CountDownTimer {
	TextView checking;
	Activity context;
	int hour;
	int minute;
	int second;
	public ClassDotTipDialog dialog;

	public TimeCountCallEnd(long millisInFuture, long countDownInterval, TextView checking,
			Activity context) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.checking = checking;
		this.context = context;
		FormattingTime(millisInFuture);
	}

	public void FormattingTime(long millisInFuture) {
		
		hour = (int) (millisInFuture / 1000 / 3600);
		minute = (int) (millisInFuture / 1000 / 60 % 60);
		// For 3725000 ms this gives 1, 2 and 4, one below the true 5 seconds; the first tick then
		// shows 01:02:03.
		second = (int) (millisInFuture / 1000 % 60)-1;
	}


	public TimeCountCallEnd(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
	}

	@Override
	public void onFinish() {// 计时完毕时触发
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		
		checking.setClickable(false);
		
		// At zero seconds a minute is borrowed, at zero minutes an hour; when all are zero a toast
		// shows on every tick.
		if(second<=0){
			if(minute<=0){
				if(hour<=0){
					Toast.makeText(context, "over", Toast.LENGTH_SHORT).show();
				}else{
					hour--;
					minute = 59;
					second = 59;
				}
			}else{
				minute--;
				second = 59;
			}
		}else{
			second--;
		}
		
		String time = SettingTime(hour) + ":" + SettingTime(minute) + ":" + SettingTime(second);
		checking.setText(time);
	}
	
	public String SettingTime(int time){
		String time_temp="";
		// Pads to two digits: 5 becomes 05.
		if(time<10){
			time_temp="0"+time;
		}else{
			time_temp = String.valueOf(time);
		}
		return time_temp;
	}
}
