/*
 * Counts down on a button, showing whole seconds left plus a localized unit and keeping it
 * unclickable, then restores the to_obtain label and clickability at the end.
 */
package com.factory;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.elreren.R;

public class TimeCount extends CountDownTimer {
	Button checking;
	Context context;
	public TimeCount(long millisInFuture, long countDownInterval,
			Button checking,Context context) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
		this.context = context;
	}

	/**
	 * Leaves the button and context null, so both callbacks throw inside their try blocks and the
	 * button never changes.
	 */
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		try {
			checking.setText(R.string.to_obtain);
			checking.setClickable(true);
		} catch (Exception e) {
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		try {
			checking.setClickable(false);
			// Integer division truncates, so 59,400 ms shows 59.
			checking.setText(millisUntilFinished / 1000+context.getString(R.string.second));
		} catch (Exception e) {

		}
	}
}
