/*
 * Runs the calling side of a lesson. It reads the stored login and balance, works out how long the
 * lesson may last, and places the call with ECDevice. The call listener either closes the screen
 * through endCall when the call never connects, or starts one countdown over the whole paid time
 * once answered. That countdown reports class starts, a warning before each further class and the
 * end of the paid time through timeImpl. Every end of an answered call goes through overLesson,
 * which posts the used minutes through FinalHttpPost before CommentActivity opens.
 */
package com.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.LoginBean;
import com.elreren.R;
import com.elreren.implemet.CallInImpl;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.main.CommentActivity;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.SharePreferencesSetting;
import com.factory.TimeCountCallOut;
import com.speedtong.sdk.ECDevice;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;

/**
 * The student's call: calls the teacher's voip account (extra VoIPInput) with the student's
 * "nickname*level*phone*icon" text, shows the calling dialog until the teacher answers, then the
 * lesson time. At the end the lesson is recorded and CommentActivity opens for the teacher
 * (extra srcPhone).
 */
public class CallOutActivity extends Activity implements View.OnClickListener {

	public static final long FREE_TIME = 180000L;// 3 free minutes
	public static final long CLASS_TIME = 480000L;// one class: 8 minutes
	public static final int CLASS_PRICE = 12;// KC per class

	public TextView time_tv;
	public Button call_over_b;
	ClassDotTipDialog dialog;
	ClassDotTipDialog keepDialog;
	TimeCountCallOut time;
	ECDevice device;
	LoginBean bean;
	String callId;
	String srcPhone;
	int classes;// classes not yet begun
	long lessonTime;// ms the balance pays for
	/**
	 * Set when the teacher answers. overLesson measures the lesson from it on the same
	 * elapsedRealtime clock.
	 */
	long startTime;
	boolean isAnswered = false;
	boolean isOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video_activity);
		time_tv = (TextView) findViewById(R.id.time_tv);
		call_over_b = (Button) findViewById(R.id.call_over_b);
		call_over_b.setOnClickListener(this);

		srcPhone = getIntent().getStringExtra("srcPhone");
		bean = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this,
				"login"));

		// One class per 12 KC of the stored balance, after the free minutes.
		int balance = 0;
		// A missing or non-numeric balance counts as 0, which leaves only the free minutes.
		try {
			balance = Integer.valueOf(SharePreferencesSetting.getShareP(this,
					"balance"));
		} catch (NumberFormatException e) {
		}
		// Integer division drops the remainder: a balance of 30 gives 2 classes, so lessonTime =
		// 180000 + 2 * 480000 = 1140000 ms, or 19 minutes.
		classes = balance / CLASS_PRICE;
		lessonTime = FREE_TIME + classes * CLASS_TIME;

		dialog = new ClassDotTipDialog(this);
		dialog.setCallOut();
		// Hanging up from the calling dialog records nothing, since no lesson was answered.
		dialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				device.hangUp(callId);
				finish();
			}
		});
		dialog.show();

		// The same "*"-separated layout that CallInActivity splits on the answering side.
		String userData = bean.getNickname() + "*" + bean.getLevel() + "*"
				+ bean.getPhone() + "*" + bean.getIcon();
		device = ECDevice.initial();
		// The returned id is used for every later hang-up.
		callId = device.makeCall(getIntent().getStringExtra("VoIPInput"),
				userData, callListener);
	}

	ECDevice.OnCallListener callListener = new ECDevice.OnCallListener() {

		@Override
		public void onAnswered(String id) {
			// Events that arrive after the screen began finishing are ignored, so a late answer
			// cannot start a timer.
			if (isFinishing()) {
				return;
			}
			isAnswered = true;
			dialog.dismiss();
			startTime = SystemClock.elapsedRealtime();
			// One timer spans the whole paid time, and classes tells it how many class periods
			// follow the free minutes.
			time = new TimeCountCallOut(lessonTime, 1000, time_tv,
					CallOutActivity.this, classes);
			time.setImpl(timeImpl);
			time.start();
		}

		@Override
		public void onRefused(String id) {
			endCall(R.string.the_connection_is_closed);
		}

		@Override
		public void onReleased(String id) {
			if (isAnswered) {
				overLesson();
			} else {
				endCall(R.string.the_connection_is_closed);
			}
		}

		@Override
		public void onFailed(String id) {
			endCall(R.string.TINO);
		}
	};

	CallInImpl timeImpl = new CallInImpl() {

		@Override
		public void TimeOut(int type) {
			// classes counts down as each class begins, so at a warning it shows whether a paid
			// class is still ahead to keep or decline.
			if (type == 0) {// a class begins
				classes--;
			} else if (type == 2) {// 12 s before the next class
				if (classes > 0) {
					KeepTheClass();
				}
			} else if (type == 1) {// the balance is used up
				overLesson();
			}
		}
	};

	public void KeepTheClass() {
		// Any warning still showing is replaced, so only one keep dialog exists at a time.
		if (keepDialog != null && keepDialog.isShowing()) {
			keepDialog.dismiss();
		}
		keepDialog = new ClassDotTipDialog(this);
		keepDialog.KeepTheClass();
		// Keeping needs no action because the single timer already covers all paid classes; only
		// declining changes anything.
		keepDialog.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keepDialog.dismiss();
			}
		});
		keepDialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keepDialog.dismiss();
				overLesson();
			}
		});
		keepDialog.show();
	}

	// The call ended before a lesson began.
	public void endCall(int textId) {
		// Refused, released and failed events can all reach this, and the check stops a later one
		// from showing a second toast.
		if (isFinishing()) {
			return;
		}
		dialog.dismiss();
		Toast.makeText(this, getString(textId), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Ends the lesson once: hangs up, records the started minutes (at most the paid time), then
	 * opens CommentActivity for the teacher.
	 */
	public void overLesson() {
		if (isOver) {
			return;
		}
		isOver = true;
		// time is set here, because overLesson is only reached after onAnswered, directly or
		// through that timer's own type 1.
		time.cancel();
		if (keepDialog != null && keepDialog.isShowing()) {
			keepDialog.dismiss();
		}
		device.hangUp(callId);

		// The elapsed time is capped at the paid time and rounded up to whole minutes: 61 s gives
		// 2, exactly 60 s gives 1, and 0 ms gives 0.
		long used = Math.min(SystemClock.elapsedRealtime() - startTime, lessonTime);
		long minutes = (used + 59999) / 60000;

		FinalHttpPost post = new FinalHttpPost(this);
		// CommentActivity opens only from onSuccess, whatever its success argument, so the screen
		// stays open until the post reports back.
		post.setImpl(new WelvoFenImpl() {

			@Override
			public void onSuccess(String json, boolean success, String style) {
				Intent intent = new Intent(CallOutActivity.this,
						CommentActivity.class);
				intent.putExtra("phone", srcPhone);
				startActivity(intent);
				finish();
			}
		});
		post.Student_Record_onRecord(bean.getPhone(), srcPhone,
				String.valueOf(minutes));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_over_b:
			if (isAnswered) {
				overLesson();
			} else {
				dialog.dismiss();
				device.hangUp(callId);
				finish();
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
		// Sent on every exit, including after the hang-ups already made above.
		device.hangUp(callId);
	}
}
