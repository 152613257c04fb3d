package com.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.frament.TeacharChatFragment;
import com.elreren.main.CommentActivity;
import com.elreren.main.HomeActivity;
import com.elreren.view.ClassDotTipDialog;
import com.speedtong.sdk.ECDevice;
import com.video.core.SDKCoreHelper;
import com.welvofen.JSONAnalysis;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A student (played by the test) calls the app's teacher. */
public class CallInActivityTest extends AppTestCase {

	static final String TEACHER = "13900000001", STUDENT = "13900000002";
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> events = new ArrayList<>();
	ECDevice student = new ECDevice();

	private void users() throws Exception {
		server.createUser(TEACHER, "pw", "Tia", "1", "2", "86", "1990-01-01");
		server.createUser(STUDENT, "pw", "Sam", "2", "1", "86", "2000-01-01");
		server.topUp(STUDENT, 30);
		signIn(TEACHER, "pw");
	}

	/** The student's phone calls the teacher; returns the answer screen the app opens. */
	private CallInActivity ring() {
		Map<String, String> s = server.user(STUDENT);
		student.login(s.get("voip_account"), s.get("voip_password"), new ECDevice.OnLoginListener() {
			public void onConnect() {
			}

			public void onDisconnect(int reason) {
			}
		});
		String id = student.makeCall(server.user(TEACHER).get("voip_account"), "Sam*2*" + STUDENT + "*0",
				new ECDevice.OnCallListener() {
					public void onAnswered(String callId) {
						events.add("answered");
					}

					public void onRefused(String callId) {
						events.add("refused");
					}

					public void onReleased(String callId) {
						events.add("released");
					}

					public void onFailed(String callId) {
						events.add("failed");
					}
				});
		events.add(id);
		Intent[] in = new Intent[1];
		waitFor(() -> (in[0] = shadowOf(app).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(CallInActivity.class, in[0]).setup().get();
	}

	private boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void teacherAnswersAStudentAndGivesALevel() throws Exception {
		users();
		new URL(server.baseUrl() + "/Teacher/Personal/setCoursePrice?phone=" + TEACHER + "&course_price=1")
				.openStream().readAllBytes();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TeacharChatFragment f = (TeacharChatFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.framelayout1);
		waitFor(() -> f.is_login);
		f.standby_ib.performClick();
		waitFor(() -> f.standby_tv.getText().toString().equals("standby"));

		CallInActivity in = ring();
		ClassDotTipDialog dialog = (ClassDotTipDialog) ShadowDialog.getLatestDialog();
		View d = dialog.getWindow().getDecorView();
		assertEquals("Sam", ((TextView) d.findViewById(R.id.nick_tv)).getText().toString());
		assertEquals("Lv2", ((TextView) d.findViewById(R.id.level_tv)).getText().toString());
		assertEquals("(14)", ((TextView) d.findViewById(R.id.time_tv)).getText().toString());
		assertTrue(vibrating());

		dialog.positive_b.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("answered", events.get(1));
		assertFalse(vibrating());
		idleFor(4 * 60000L);
		// the student's app records the lesson and hangs up
		new URL(server.baseUrl() + "/Student/Record/onRecord?s_phone=" + STUDENT + "&t_phone=" + TEACHER
				+ "&l_time=4").openStream().readAllBytes();
		student.hangUp(events.get(0));
		Intent next = nextStarted(in);
		assertEquals(STUDENT, next.getStringExtra("phone"));

		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
		idleFor(100);
		int row = comment.level_ll.getChildAt(0).getHeight();
		comment.scroll_level_sv.scrollTo(0, 2 * row);
		comment.comment_et.setText("Good progress");
		comment.done_b.performClick();
		TextView tip = (TextView) comment.findViewById(R.id.text_tip_tv);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("Lesson length:\t4\tmin\nTotal cost:\t12\tKC", tip.getText().toString());
		assertEquals("3", server.lastRequest("/Evaluation/Teacher").get("level"));
		assertEquals("3", server.user(STUDENT).get("level"));
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("standby", broadcast.getStringExtra("name"));
	}

	@Test
	public void anUnansweredCallIsRefusedAfterFifteenSecondsWithoutVibrationWhenShakeIsOff() throws Exception {
		users();
		setPref("shake", "flase");
		SDKCoreHelper.init(app, JSONAnalysis.LoginJSON(pref("login")));
		CallInActivity in = ring();
		assertFalse(vibrating());
		idleFor(14000);
		assertFalse(in.isFinishing());
		idleFor(1000);
		assertTrue(in.isFinishing());
		assertEquals("refused", events.get(1));
	}
}
