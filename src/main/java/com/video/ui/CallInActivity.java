/*
 * Runs the answering side of a lesson call from ring to end. The dialog's accept and refuse
 * buttons, the end button and onReleased all lead to two exits: onFinishCall for a call never
 * answered and overLesson for an answered one, with isAnswered choosing between them. After an
 * answer, startTime chains countdowns: the free period first, then one class period after another,
 * each TimeOut raising count and starting the next. onDestroy stops any remaining timer, ring and
 * dialog however the screen closes.
 */
package com.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elreren.R;
import com.elreren.implemet.CallInImpl;
import com.elreren.main.CommentActivity;
import com.elreren.view.ClassDotTipDialog;
import com.factory.TimeCountCallIn;
import com.factory.VibratorFactory;
import com.speedtong.sdk.ECDevice;

/**
 * The teacher's incoming call (opened by SDKCoreHelper with extras callId, caller and userData,
 * the student's "nickname*level*phone*icon" text): rings and/or vibrates per the settings for 15
 * s; accept starts the lesson time, refuse or the end of the 15 s refuses. When the lesson ends
 * CommentActivity opens for the student.
 */
public class CallInActivity extends Activity implements View.OnClickListener {

	public static final long FREE_TIME = 180000L;// 3 free minutes
	public static final long CLASS_TIME = 480000L;// one class: 8 minutes

	public TextView time_tv;
	public Button call_over_b;
	ClassDotTipDialog dialog;
	TimeCountCallIn time;
	VibratorFactory vibrator;
	Ringtone ringtone;
	ECDevice device;
	String callId;
	String studentPhone = "";
	int count = 0;// classes begun
	/**
	 * isAnswered picks the exit path. isOver lets overLesson run only once when both the button
	 * and onReleased end the lesson.
	 */
	boolean isAnswered = false;
	boolean isOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video_activity);
		time_tv = (TextView) findViewById(R.id.time_tv);
		call_over_b = (Button) findViewById(R.id.call_over_b);
		call_over_b.setOnClickListener(this);

		callId = getIntent().getStringExtra("callId");
		String text = getIntent().getStringExtra("userData");
		String photo = "";
		// userData must be set. Fields are split on "*", or on "+" when no "*" is present;
		// "nick*3*555*pic" gives the phone "555" and the icon "pic". Missing fields leave the
		// phone and icon empty.
		String items[] = text.split("\\*");
		if (items.length == 1) {
			items = text.split("\\+");
		}
		if (items.length > 2) {
			studentPhone = items[2];
		}
		if (items.length > 3) {
			photo = items[3];
		}

		device = ECDevice.initial();
		// Registered before the dialog shows, so a hang-up during ringing already reaches
		// onReleased.
		device.setCallListener(callId, callListener);

		dialog = new ClassDotTipDialog(this);
		dialog.setCustomDialogTeacharCall(text, photo, this);
		dialog.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// answer
				// cencal is called before dismiss on every path away from the ringing dialog.
				// Setting isAnswered here sends every later end to overLesson.
				dialog.cencal();
				dialog.dismiss();
				stopRing();
				device.answer(callId);
				isAnswered = true;
				// Timing starts only after the answer, with the free period first.
				startTime(FREE_TIME);
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// refuse
				dialog.cencal();
				onFinishCall();
			}
		});
		dialog.show();
		ring();
	}

	public void ring() {
		// Vibration and sound are checked separately in the settings, so either one, both or
		// neither can run.
		if (VibratorFactory.isShake(this)) {
			vibrator = new VibratorFactory(this);
			vibrator.start();
		}
		if (VibratorFactory.isVoice(this)) {
			// getRingtone gives null when there is no ringtone to play
			ringtone = RingtoneManager.getRingtone(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	/**
	 * A field stays null when its setting was off, which is why each is checked. stopRing runs on
	 * several exits and again in onDestroy.
	 */
	public void stopRing() {
		if (vibrator != null) {
			vibrator.stop();
		}
		if (ringtone != null) {
			ringtone.stop();
		}
	}

	// Counts down the free minutes, then each class; the student's side ends the lesson.
	public void startTime(long millis) {
		// count is passed when each timer is created. The free timer gets 0, and after its TimeOut
		// the first class timer gets 1.
		time = new TimeCountCallIn(millis, 1000, time_tv, this, count);
		time.setImpl(new CallInImpl() {

			@Override
			public void TimeOut(int type) {
				// Each timeout creates a fresh timer, so time always refers to the newest one when
				// it is cancelled.
				count++;
				startTime(CLASS_TIME);
			}
		});
		time.start();
	}

	/**
	 * Refuses the ringing call (the 15 s countdown ended, or refuse was tapped).
	 */
	public void onFinishCall() {
		dialog.dismiss();
		stopRing();
		device.refuse(callId);
		finish();
	}

	ECDevice.OnCallListener callListener = new ECDevice.OnCallListener() {

		@Override
		public void onReleased(String id) {
			// The same release event either ends an answered lesson or just closes the screen
			// while it is still ringing.
			if (isAnswered) {
				overLesson();
			} else {// the student hung up while ringing
				dialog.cencal();
				dialog.dismiss();
				stopRing();
				finish();
			}
		}

		@Override
		public void onAnswered(String id) {
		}

		@Override
		public void onRefused(String id) {
		}

		@Override
		public void onFailed(String id) {
		}
	};

	// Ends the lesson once and opens CommentActivity for the student.
	public void overLesson() {
		// Both the end button and the remote release can call this, and the flag keeps
		// CommentActivity from opening twice.
		if (isOver) {
			return;
		}
		isOver = true;
		// time is already set here, because overLesson is only reached when isAnswered is true,
		// which startTime follows.
		time.cancel();
		device.hangUp(callId);
		Intent intent = new Intent(this, CommentActivity.class);
		// studentPhone is empty when userData had fewer than three fields.
		intent.putExtra("phone", studentPhone);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_over_b:
			if (isAnswered) {
				overLesson();
			} else {
				dialog.cencal();
				onFinishCall();
			}
			break;
		}
	}

	// The call is ended with the buttons only.
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
		// Runs on every way out, including finishes already handled above, so the callId is
		// refused and hung up here as well.
		dialog.cencal();
		dialog.dismiss();
		stopRing();
		device.refuse(callId);
		device.hangUp(callId);
	}
}
