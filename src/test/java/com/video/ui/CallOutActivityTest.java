package com.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.CommentActivity;
import com.speedtong.sdk.ECDevice;
import com.video.core.SDKCoreHelper;
import com.welvofen.JSONAnalysis;

import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The student calls a teacher (the test plays the teacher's phone), the lesson, the evaluation. */
public class CallOutActivityTest extends AppTestCase {

	static final String TEACHER = "13900000001", STUDENT = "13900000002";
	ECDevice teacher = new ECDevice();
	String ringing, userData;

	private void price(String price) throws Exception {
		new URL(server.baseUrl() + "/Teacher/Personal/setCoursePrice?phone=" + TEACHER + "&course_price=" + price)
				.openStream().readAllBytes();
	}

	/** A teacher of the price on the switchboard and a signed-in student with the balance, logged in as the app does. */
	private void pair(String price, int balance) throws Exception {
		server.createUser(TEACHER, "pw", "Tia", "1", "2", "86", "1990-01-01");
		price(price);
		server.createUser(STUDENT, "pw", "Sam", "2", "1", "86", "2000-01-01");
		server.topUp(STUDENT, balance);
		signIn(STUDENT, "pw");
		SDKCoreHelper.init(RuntimeEnvironment.getApplication(), JSONAnalysis.LoginJSON(pref("login")));
		teacher.setOnIncomingCallListener((id, caller, data) -> {
			ringing = id;
			userData = data;
		});
		Map<String, String> t = server.user(TEACHER);
		teacher.login(t.get("voip_account"), t.get("voip_password"), new ECDevice.OnLoginListener() {
			public void onConnect() {
			}

			public void onDisconnect(int reason) {
			}
		});
		ShadowLooper.idleMainLooper();
	}

	/** CallOutActivity as the teacher list starts it. */
	private CallOutActivity call() {
		ringing = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallOutActivity.class)
				.putExtra("mode", "voip_talk").putExtra("VoIPInput", server.user(TEACHER).get("voip_account"))
				.putExtra("srcPhone", TEACHER).putExtra("money", server.user(TEACHER).get("course_price"));
		CallOutActivity out = Robolectric.buildActivity(CallOutActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return out;
	}

	/** The teacher answers and hangs up in the last of the minutes; the student rates. Returns the summary shown. */
	private String lesson(int minutes) {
		CallOutActivity out = call();
		waitFor(() -> ringing != null);
		Dialog calling = ShadowDialog.getLatestDialog();
		assertTrue(calling.isShowing());
		teacher.answer(ringing);
		ShadowLooper.idleMainLooper();
		assertFalse(calling.isShowing());
		idleFor(minutes * 60000L - 1000);
		teacher.hangUp(ringing);
		Intent next = nextStarted(out);
		assertEquals(TEACHER, next.getStringExtra("phone"));
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
		comment.comment_rb.setRating(4.5f);
		comment.comment_et.setText("Clear and patient");
		comment.done_b.performClick();
		TextView tip = (TextView) comment.findViewById(R.id.text_tip_tv);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		return tip.getText().toString();
	}

	@Test
	public void studentCallsATeacherAndPaysForTheLesson() throws Exception {
		pair("1", 30);
		assertEquals("Lesson length:\t4\tmin\nTotal cost:\t12\tKC", lesson(4));
		assertEquals("Sam*1*" + STUDENT + "*0", userData);
		assertEquals("4", server.lastRequest("/Student/Record/onRecord").get("l_time"));
		Map<String, String> rating = server.lastRequest("/Evaluation/Student");
		assertEquals(STUDENT, rating.get("student_phone"));
		assertEquals(TEACHER, rating.get("teacher_phone"));
		assertEquals("4.5", rating.get("general_score"));
		assertEquals(18, server.balance(STUDENT));
		assertEquals("18", pref("balance"));
	}

	@Test
	public void feeIsTwelvePerStartedClassAfterThreeFreeMinutesForAGoldTeacherOnly() throws Exception {
		pair("1", 37);
		assertTrue(lesson(3).endsWith("\t0\tKC"));
		price("0");
		assertTrue(lesson(4).endsWith("\t0\tKC"));
		price("1");
		assertTrue(lesson(12).endsWith("\t24\tKC"));
		// 13 KC pay for one class: the lesson ends by itself after 3 + 8 minutes
		assertEquals("Lesson length:\t11\tmin\nTotal cost:\t12\tKC", lesson(12));
		assertEquals(1, server.balance(STUDENT));
		assertEquals("1", pref("balance"));
	}

	@Test
	public void aRefusedOrUnplacedCallEndsTheScreenWithAMessage() throws Exception {
		pair("1", 30);
		CallOutActivity out = call();
		waitFor(() -> ringing != null);
		teacher.refuse(ringing);
		ShadowLooper.idleMainLooper();
		assertTrue(out.isFinishing());
		assertEquals("The connection is closed", ShadowToast.getTextOfLatestToast());

		// the teacher's phone is off the switchboard
		teacher.logout();
		out = call();
		assertTrue(out.isFinishing());
		assertEquals("The teacher is not online", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("/Student/Record/onRecord"));
	}
}
