/*
 * Counts down a call in cycles, where the displayed hh:mm:ss covers one cycle of
 * CallOutActivity.CLASS_TIME or FREE_TIME rather than the whole duration. Each time a cycle
 * reaches zero, the CallInImpl gets TimeOut(0), count drops, and a fresh CLASS_TIME cycle starts.
 * Twelve seconds before a cycle's end it sends TimeOut(2), and when the underlying timer finishes
 * it cancels and sends TimeOut(1). Because onTick calls impl, setImpl must run before the first
 * tick.
 */
package com.factory;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.elreren.implemet.CallInImpl;
import com.video.ui.CallOutActivity;

public class TimeCountCallOut extends CountDownTimer {
	TextView checking;
	Activity context;
	public CallInImpl impl;
	int hour, minute, second, count;
	long millisInFuture;
	public TimeCountCallOut(long millisInFuture, long countDownInterval,
			TextView checking, Activity context, int count) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
		this.context = context;
		this.count = count;
		this.millisInFuture = millisInFuture;
		
		long firstCycle;
		// A total that is a whole multiple of CLASS_TIME starts with a class cycle, and the toast
		// then always shows "0"; any other total starts with a FREE_TIME cycle and raises count by
		// one.
		if (millisInFuture%CallOutActivity.CLASS_TIME==0) {
			ToastUtil.showShortToast(""+millisInFuture%CallOutActivity.CLASS_TIME);
			firstCycle = CallOutActivity.CLASS_TIME;
		} else {
			firstCycle = CallOutActivity.FREE_TIME;
			count++;
		}
		FormattingTime(firstCycle);
	}

	public void FormattingTime(long millisInFuture) {
		hour = (int) (millisInFuture / 1000 / 3600);
		minute = (int) (millisInFuture / 1000 / 60 % 60);
		// A 60,000 ms cycle seeds minute 1 and second -1, so the first tick borrows down to
		// 00:00:59.
		second = (int) (millisInFuture / 1000 % 60)-1;
	}

	public TimeCountCallOut(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		// Reports TimeOut(1); impl must be set through setImpl beforehand.
		cancel();
		impl.TimeOut(1);
	}

	public void setImpl(CallInImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onTick(long millisUntilFinished) {

		checking.setClickable(false);

		if (second <= 0) {
			if (minute <= 0) {
				if (hour <= 0) {
					// The cycle has ended, so the code reports it, lowers count, and restarts the
					// display at a full CLASS_TIME cycle.
					impl.TimeOut(0);
					count--;
					FormattingTime(CallOutActivity.CLASS_TIME);
				} else {
					hour--;
					minute = 59;
					second = 59;
				}

			} else {
				minute--;
				second = 59;
			}
		} else {
			
			// Fires on the tick that moves the last minute's display from 12 to 11 seconds.
			if (second==12&&minute<=0&&hour<=0) {
				impl.TimeOut(2);
			}
			second--;
		}

		String time = SettingTime(hour) + ":" + SettingTime(minute) + ":"
				+ SettingTime(second) + "\t\t" + count;
		checking.setText(time);

	}

	public String SettingTime(int time) {
		if (time < 10) {
			return "0" + time + "";
		} else {
			return time + "";
		}
	}

}
