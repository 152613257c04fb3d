/*
 * Checks how HomeActivity fills its frames by role. Role "2" gets StudentChatFragment and
 * StudentPaymentFrament, role "1" gets the teacher versions, and both get PersonFrament. The
 * payment and profile tabs show the balance fetched after login, with a "KC" suffix. Further tests
 * cover the back key across tabs, re-creation, and the return to LoginActivity when the stored
 * login cannot be read.
 */
package com.elreren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.frament.PersonFrament;
import com.elreren.frament.StudentChatFragment;
import com.elreren.frament.TeacharChatFragment;
import com.elreren.login.LoginActivity;
import com.elreren.payment.StudentPaymentFrament;
import com.elreren.payment.TeacharPaymentFrament;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screen puts the role's fragments in its frames; the tabs show the balance. */
public class HomeActivityTest extends AppTestCase {

	/**
	 * Returns only after the "balance" preference equals the credit, e.g. "40", so tab checks see
	 * the fetched value.
	 */
	private HomeActivity home(String phone, String role, int balance) throws Exception {
		server.createUser(phone, "pw", "Sam", role, "1", "86", "2000-01-01");
		signIn(phone, "pw");
		// credited after login: the home screen fetches the new balance
		server.topUp(phone, balance);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> pref("balance").equals(String.valueOf(balance)));
		return home;
	}

	private Fragment in(HomeActivity home, int frame) {
		return home.getSupportFragmentManager().findFragmentById(frame);
	}

	private void tab(HomeActivity home, int radio) {
		home.findViewById(radio).performClick();
		// Idled so the frame switch the click posts is applied before any visibility is read.
		ShadowLooper.idleMainLooper();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void studentTabsShowTheFetchedBalance() throws Exception {
		HomeActivity home = home("13900000002", "2", 40);
		assertTrue(in(home, R.id.framelayout1) instanceof StudentChatFragment);
		assertTrue(in(home, R.id.framelayout3) instanceof StudentPaymentFrament);
		assertTrue(in(home, R.id.framelayout4) instanceof PersonFrament);

		tab(home, R.id.radio3);
		// The selected tab's frame is visible and the first tab's frame is gone.
		assertEquals(View.VISIBLE, home.f3.getVisibility());
		assertEquals(View.GONE, home.f1.getVisibility());
		assertEquals("40KC", text(home.f3, R.id.money_tv));
		tab(home, R.id.radio4);
		assertEquals(View.VISIBLE, home.f4.getVisibility());
		assertEquals("40KC", text(home.f4, R.id.balance_tv));

		// back on another tab returns to the first; there it asks for a second press
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(R.id.radio1, home.botton_radio.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, home.f1.getVisibility());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());

		// the system re-creates the screen, with its list and wall fragments, e.g. after a rotation
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
		assertTrue(in(again, R.id.framelayout1) instanceof StudentChatFragment);
		// the restored wall has no phone: it asks for no wall, so no "Record not found"
		waitForReplies();
		// showedToast looks at every toast shown, not only the latest, so any such toast during
		// re-creation fails the test.
		assertFalse(ShadowToast.showedToast("Record not found"));
	}

	@Test
	public void teacherGetsTheTeacherFragments() throws Exception {
		HomeActivity home = home("13900000001", "1", 30);
		assertTrue(in(home, R.id.framelayout1) instanceof TeacharChatFragment);
		assertTrue(in(home, R.id.framelayout3) instanceof TeacharPaymentFrament);
		assertTrue(in(home, R.id.framelayout4) instanceof PersonFrament);
		tab(home, R.id.radio3);
		assertEquals("30KC", text(home.f3, R.id.money_tv));
	}

	@Test
	public void unreadableLoginGoesBackToLogin() {
		// A stored role together with an empty login makes the profile unreadable when onCreate
		// runs.
		setPref("role", "2");
		setPref("login", "");
		// finish() in onCreate: Android goes on to onDestroy, not onStart
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		// Idled so the toast and the activity start posted from onCreate are recorded.
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
		assertEquals("The data is invalid, please log in again", ShadowToast.getTextOfLatestToast());
		// The role is reset to "0", the logged-out value, so the login screen will ask for a
		// password.
		assertEquals("0", pref("role"));
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
