/*
 * A countdown that writes the remaining whole seconds in brackets into a TextView on each tick and
 * does nothing when it finishes.
 */
package com.elreren.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeKeepAttend extends CountDownTimer {
	TextView checking;
	Activity context;
	int id;

	public TimeKeepAttend(long millisInFuture, long countDownInterval,
			TextView checking, Activity context,int id) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.checking = checking;
		this.context = context;
		this.id = id;
	}

	/**
	 * No view is set here, so ticks hit the catch and show nothing.
	 */
	public TimeKeepAttend(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
	}

	/**
	 * Only the view is set, which is all that onTick uses.
	 */
	public TimeKeepAttend(long millisInFuture, long countDownInterval,
			TextView checking) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.checking = checking;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		try {
			checking.setClickable(false);
			// Seconds truncate: 14500 ms left shows (14).
			checking.setText("("+millisUntilFinished / 1000+")");
		} catch (Exception e) {
		}

	}
}
