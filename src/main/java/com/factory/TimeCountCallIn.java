/*
 * Runs an hh:mm:ss countdown held in its own hour, minute and second fields, with a count value
 * appended to each redraw. The constructor seeds the fields from the total duration, and each
 * onTick steps them down one second. When the underlying timer finishes, count is raised and
 * TimeOut(0) goes to the CallInImpl given through setImpl.
 */
package com.factory;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.elreren.implemet.CallInImpl;

public class TimeCountCallIn extends CountDownTimer {
	TextView checking;
	Activity context;
	public CallInImpl impl;
	int hour, minute, second, count;

	public TimeCountCallIn(long millisInFuture, long countDownInterval,
			TextView checking, Activity context, int count) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
		this.context = context;
		this.count = count;

		// Seeds the display fields from the whole duration, which onTick then counts down
		// independently of millisUntilFinished.
		FormattingTime(millisInFuture);
	}

	public void FormattingTime(long millisInFuture) {
		hour = (int) (millisInFuture / 1000 / 3600);
		minute = (int) (millisInFuture / 1000 / 60 % 60);
		// No minus one here, so 90,000 ms seeds 0, 1, 30 and the first tick shows 00:01:29.
		second = (int) (millisInFuture / 1000 % 60);
	}

	public TimeCountCallIn(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		// setImpl must have been called before the timer finishes, since impl is used here.
		count++;
		// The raised count is not redrawn here, so the view keeps showing the previous count.
		impl.TimeOut(0);

	}

	public void setImpl(CallInImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onTick(long millisUntilFinished) {

		checking.setClickable(false);

		// At zero seconds a minute or hour is borrowed, and at all zeros it toasts "over" and
		// leaves the fields at zero.
		if (second <= 0) {
			if (minute <= 0) {
				if (hour <= 0) {
					Toast.makeText(context, "over", Toast.LENGTH_SHORT).show();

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
			second--;
		}

		// The count follows two tabs, for example "00:01:29\t\t3".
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
