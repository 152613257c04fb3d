/*
 * Shows the seconds left in parentheses on a text view, then calls onFinishCall on the given
 * CallInActivity when the countdown ends.
 */
package com.factory;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.video.ui.CallInActivity;

public class TimeCountAttend extends CountDownTimer {
	TextView checking;
	CallInActivity context;

	public TimeCountAttend(long millisInFuture, long countDownInterval,
			TextView checking, CallInActivity context) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
		this.context = context;
	}

	/**
	 * Without a view and activity, both callbacks hit null, the exception is swallowed, and
	 * nothing visible happens.
	 */
	public TimeCountAttend(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {

		try {
			context.onFinishCall();
		} catch (Exception e) {

		}

	}

	@Override
	public void onTick(long millisUntilFinished) {
		try {

			checking.setClickable(false);
			// Integer division truncates, so 4,999 ms shows "(4)".
			checking.setText("(" + millisUntilFinished / 1000 + ")");
		} catch (Exception e) {
		}

	}
}
