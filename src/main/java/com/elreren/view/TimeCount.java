/*
 * A countdown that disables a button and shows the remaining whole seconds on each tick, then
 * re-enables it with the to_obtain text at the end.
 */
package com.elreren.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.elreren.R;

public class TimeCount extends CountDownTimer {
	Button checking;
	Context context;

	public TimeCount(long millisInFuture, long countDownInterval,
			Button checking, Context context) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.checking = checking;
		this.context = context;
	}

	/**
	 * Leaves the button and context null, so every tick and finish hits the catch and shows
	 * nothing.
	 */
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		try {
			checking.setText(R.string.to_obtain);
			checking.setClickable(true);
		} catch (Exception e) {
		}

	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		try {
			checking.setClickable(false);
			// Seconds truncate: 59999 ms left shows 59.
			checking.setText(millisUntilFinished / 1000 + context.getString(R.string.second));
		} catch (Exception e) {
		}

	}
}
