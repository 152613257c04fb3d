/*
 * Tests the teacher's invitation code. wallet builds a new home screen and opens its wallet tab.
 * The teacher's code is copied and shared through a chooser. Another user then signs up as a
 * teacher with that code through three HTTP calls. A fresh home screen must then show 24 KC as
 * balance, total income and monthly income, plus one detail row naming the new user.
 */
package com.elreren.payment;

import static com.elreren.payment.StudentPaymentFramentTest.call;
import static com.elreren.payment.StudentPaymentFramentTest.click;
import static com.elreren.payment.StudentPaymentFramentTest.clipboard;
import static com.elreren.payment.StudentPaymentFramentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The teacher's wallet shows the invitation code; a sign-up with it credits the teacher. */
public class TeacharPaymentFramentTest extends AppTestCase {

	private HomeActivity wallet() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The tab is clicked and the main looper drained, so the wallet's first requests are under
		// way when this returns.
		home.findViewById(R.id.radio3).performClick();
		ShadowLooper.idleMainLooper();
		return home;
	}

	@Test
	public void invitationCodeCreditsTheInviter() throws Exception {
		server.createUser("13900000031", "pw", "Tina", "1", "2", "86", "1985-01-01");
		signIn("13900000031", "pw");
		HomeActivity home = wallet();
		// The code arrives in the server reply; the 0KC check makes sure the balance reply has
		// arrived as well.
		waitFor(() -> text(home.f3, R.id.dot_tv).length() > 0 && text(home.f3, R.id.money_tv).equals("0KC"));
		String code = text(home.f3, R.id.dot_tv);
		// the wallet's requests, each with its own loading dialog, leave none behind
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// Tapping the code copies it and also starts a share.
		click(home.f3, R.id.dot_tv);
		assertEquals(code, clipboard());
		Intent share = nextStarted(home);
		// The share is wrapped in a chooser; the inner intent's text starts with the code.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("This is my invitation code：" + code));

		// someone signs up as a teacher with the code on another phone
		String base = server.baseUrl();
		// Sign-up runs in order: send the SMS, register with the code from that SMS, then complete
		// the profile, where a reply code of 0 means it was accepted.
		call(base, "/SMS/SendSMS", "phone", "13900000032", "zone", "86");
		call(base, "/User/Reg", "phone", "13900000032", "code", server.lastSmsCode("13900000032"));
		assertEquals(0, call(base, "/User/Info", "phone", "13900000032", "password", "pw", "nickname", "Nora",
				"gender", "2", "birthday", "1990-05-05", "country", "86", "role", "1", "invitation_code", code)
				.getInt("code"));

		// Tina opens the app again
		HomeActivity again = wallet();
		LinearLayout rows = (LinearLayout) again.f3.findViewById(R.id.paydata_ll);
		// the tab may show the stored balance (home's own balance reply) before the account info
		// reply, which alone fills the income fields: wait for that one
		waitFor(() -> text(again.f3, R.id.card_tv).equals("24KC") && rows.getChildCount() == 1);
		// The stored balance agrees with the server's 24 KC credit for the invitation.
		assertEquals("24", pref("balance"));
		assertEquals("24KC", text(again.f3, R.id.money_tv));
		assertEquals("24KC", text(again.f3, R.id.income_money_tv));
		assertEquals("24KC", text(again.f3, R.id.income_month_money_tv));
		assertEquals("Nora", text(rows.getChildAt(0), R.id.nic_tv));
		assertEquals("邀请码", text(rows.getChildAt(0), R.id.type_tv));
		assertEquals("24KC", text(rows.getChildAt(0), R.id.dot_tv));
	}
}
