/*
 * Runs its own hh:mm:ss countdown on a text view, held in the hour, minute and second fields
 * rather than derived from millisUntilFinished. The constructor seeds the fields from the total
 * duration. Each onTick steps them down one second and redraws, while onFinish does nothing.
 */
package com.factory;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.elreren.view.ClassDotTipDialog;

public class TimeCountCallEnd extends CountDownTimer {
	TextView checking;
	Activity context;
	public ClassDotTipDialog dialog;
	int hour, minute, second;

	public TimeCountCallEnd(long millisInFuture, long countDownInterval,
			TextView checking, Activity context) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
		this.context = context;
		FormattingTime(millisInFuture);
	}

	public void FormattingTime(long millisInFuture) {
		hour = (int) (millisInFuture / 1000 / 3600);
		minute = (int) (millisInFuture / 1000 / 60 % 60);
		// The minus one plus the decrement in onTick make the first display two seconds under the
		// total, so 90,000 ms seeds 0, 1, 29 and the first tick shows 00:01:28.
		second = (int) (millisInFuture / 1000 % 60) - 1;
	}

	public TimeCountCallEnd(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {

		checking.setClickable(false);

		// At zero seconds a minute is borrowed (second becomes 59), or an hour when minutes are
		// also zero; when all three are zero it toasts "over" and the display stays 00:00:00.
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

		String time = SettingTime(hour) + ":" + SettingTime(minute) + ":"
				+ SettingTime(second);
		checking.setText(time);

	}

	/**
	 * Pads single digits to two characters, so 5 gives "05" and 12 stays "12".
	 */
	public String SettingTime(int time) {
		if (time < 10) {
			return "0" + time + "";
		} else {
			return time + "";
		}
	}

}
