/*
 * Shows the seconds left in parentheses on a text view, and does nothing when the countdown ends.
 */
package com.factory;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeKeepAttend extends CountDownTimer {
	TextView checking;
	Activity context;

	public TimeKeepAttend(long millisInFuture, long countDownInterval,
			TextView checking, Activity context) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
		this.context = context;
	}

	/**
	 * The context is read by neither callback, so this constructor gives the same display as the
	 * four-argument one.
	 */
	public TimeKeepAttend(long millisInFuture, long countDownInterval, TextView checking) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
	}

	/**
	 * Without a view, onTick's exception is swallowed and nothing is shown.
	 */
	public TimeKeepAttend(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		try {

			checking.setClickable(false);
			// Integer division truncates, so 9,999 ms shows "(9)".
			checking.setText("(" + millisUntilFinished / 1000 + ")");
		} catch (Exception e) {
		}

	}
}
