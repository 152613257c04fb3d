/*
 * A student picks the teacher role on ChangUserActivity. The backend first asks for an invitation
 * code, which is read from a teacher's account and typed into the dialog. The role then changes to
 * "1", and the home screen built from the started intent shows TeacharChatFragment.
 */
package com.elreren.setting;

import static com.elreren.setting.SettingActivityTest.click;
import static com.elreren.setting.SettingActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.frament.TeacharChatFragment;
import com.elreren.main.HomeActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A student switches to teacher; the backend asks for a teacher's invitation code first. */
public class ChangUserActivityTest extends AppTestCase {

	private static final String TEACHER = "13900000001", STUDENT = "13900000002";

	/**
	 * Index 2 of getCompoundDrawables is the right-hand drawable; the chosen role's button has one
	 * and the other has none.
	 */
	private static boolean hooked(Button b) {
		return b.getCompoundDrawables()[2] != null;
	}

	@Test
	public void studentBecomesTeacherWithATeachersCode() throws Exception {
		server.createUser(TEACHER, "pw", "Tia", "1", "2", "86", "1990-01-01");
		server.createUser(STUDENT, "pw", "Sam", "2", "1", "86", "2000-01-01");
		signIn(STUDENT, "pw");
		ChangUserActivity chang = Robolectric.buildActivity(ChangUserActivity.class).setup().get();
		assertTrue(hooked(chang.student_b));
		assertNull(chang.teachar_b.getCompoundDrawables()[2]);
		// Confirming the role already held only shows a toast.
		click(chang, R.id.done_tv);
		assertEquals(chang.getString(R.string.it_s_the_role_you_don_t_need_to_switch), toast());

		click(chang, R.id.teachar_b);
		assertTrue(hooked(chang.teachar_b));
		assertNull(chang.student_b.getCompoundDrawables()[2]);
		click(chang, R.id.done_tv);
		Dialog[] ask = new Dialog[1];
		// Waits for the dialog with code_et, which appears after the backend's reply.
		waitFor(() -> (ask[0] = ShadowDialog.getLatestDialog()).isShowing()
				&& ask[0].findViewById(R.id.code_et) != null);
		assertEquals("An invitation code is required", toast());
		// The stored role stays "2" until a code is accepted.
		assertEquals("2", pref("role"));

		// Reads data.invitation_code from the backend's JSON reply for the teacher's phone.
		String code = new JSONObject(new String(new URL(server.baseUrl()
				+ "/Account/Invitation/getInvitationCode?phone=" + TEACHER).openStream().readAllBytes(),
				StandardCharsets.UTF_8)).getJSONObject("data").getString("invitation_code");
		((EditText) ask[0].findViewById(R.id.code_et)).setText(code);
		ask[0].findViewById(R.id.positive_b).performClick();
		// Runs the posted click work before waiting for the role to change.
		ShadowLooper.idleMainLooper();
		waitFor(() -> pref("role").equals("1"));
		// The code sent with changeRole must be the one typed.
		assertEquals(code, server.lastRequest("/Setting/Role/changeRole").get("invitation_code"));
		assertEquals(24, server.balance(TEACHER));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(chang)).setup().get();
		assertNotNull((TeacharChatFragment) home.getSupportFragmentManager().findFragmentById(R.id.framelayout1));
	}
}
