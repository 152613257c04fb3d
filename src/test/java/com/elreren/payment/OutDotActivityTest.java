/*
 * Tests withdrawal from a teacher's wallet. withdrawScreen creates a teacher with 100 KC, goes
 * from the wallet tab to OutDotActivity and waits until the amount hint shows the balance
 * converted to dollars. The homeC and home fields keep the home screen alive, so later steps can
 * resume it and watch the wallet reload. One test adds an account through AddAccountActivity,
 * withdraws 30 and checks the done screen, the server balance and two reloads. The other test
 * shows the account chooser and a withdrawal above the balance being refused.
 */
package com.elreren.payment;

import static com.elreren.payment.StudentPaymentFramentTest.call;
import static com.elreren.payment.StudentPaymentFramentTest.click;
import static com.elreren.payment.StudentPaymentFramentTest.open;
import static com.elreren.payment.StudentPaymentFramentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Withdrawal from the teacher's wallet: add a PayPal account, withdraw, the done screen. */
public class OutDotActivityTest extends AppTestCase {

	/**
	 * Both fields are set by withdrawScreen, so each test must call it before touching them.
	 */
	private ActivityController<HomeActivity> homeC;
	private HomeActivity home;

	/** A teacher with 100 KC opens the wallet tab and taps withdraw. */
	private OutDotActivity withdrawScreen() throws Exception {
		server.createUser("13900000041", "pw", "Tom", "1", "1", "86", "1980-01-01");
		server.topUp("13900000041", 100);
		signIn("13900000041", "pw");
		homeC = Robolectric.buildActivity(HomeActivity.class).setup();
		home = homeC.get();
		click(home.findViewById(R.id.botton_radio_rg), R.id.radio3);
		// The test waits until the balance is shown because the withdraw intent carries that text
		// as its balance extra.
		waitFor(() -> text(home.f3, R.id.money_tv).equals("100KC"));
		click(home.f3, R.id.done_tv);
		Intent intent = nextStarted(home);
		assertEquals("100KC", intent.getStringExtra("balance"));
		OutDotActivity out = open(OutDotActivity.class, intent);
		TextView amount = (TextView) out.findViewById(R.id.sele_money_ev);
		// The hint shows 100 KC as 10.00$, which is 10 KC to the dollar.
		waitFor(() -> "Your balance is worth 10.00$".equals(String.valueOf(amount.getHint())));
		return out;
	}

	private static View root(android.app.Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void addedAccountIsPickedAndTheWithdrawalIsDone() throws Exception {
		OutDotActivity out = withdrawScreen();
		click(root(out), R.id.done_b);
		// The add button starts AddAccountActivity for a result; that request is kept so the
		// account screen's reply can be routed back to it.
		ShadowActivity.IntentForResult add = shadowOf(out).getNextStartedActivityForResult();
		shadowOf(out).getNextStartedActivity(); // the same start, off the plain list too
		AddAccountActivity account = open(AddAccountActivity.class, add.intent);
		((TextView) account.findViewById(R.id.name_et)).setText("Tom Lee");
		((TextView) account.findViewById(R.id.account_et)).setText("tom@example.com");
		click(root(account), R.id.done_b);
		waitFor(account::isFinishing);
		// The account screen's result code and data are handed back to the withdraw screen, as the
		// platform would do, and this is what fills sele_account_tv.
		shadowOf(out).receiveResult(add.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		assertEquals("tom@example.com", text(root(out), R.id.sele_account_tv));

		((TextView) out.findViewById(R.id.sele_money_ev)).setText("30");
		click(root(out), R.id.next_b);
		// Tapping next both starts the done screen and finishes the withdraw screen.
		Intent toDone = nextStarted(out);
		assertTrue(out.isFinishing());
		MoneyDoneActivity done = open(MoneyDoneActivity.class, toDone);
		assertEquals("tom@example.com", text(root(done), R.id.paypol_tv));
		assertEquals("30", text(root(done), R.id.money_tv));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The arrival date is tomorrow. Year and month are zero-padded but the day is not (day 5
		// shows as "5"), and a tab follows the day.
		assertTrue(text(root(done), R.id.date_tv).startsWith("Expected arrival: "
				+ new SimpleDateFormat("yyyy-MM-").format(tomorrow.getTime()) + tomorrow.get(Calendar.DATE) + "\t"));
		// The server balance drops by the amount withdrawn: 100 - 30 = 70.
		assertEquals(70, server.balance("13900000041"));

		// back in the wallet, the balance is reloaded
		homeC.pause().resume();
		waitFor(() -> text(home.f3, R.id.money_tv).equals("70KC"));

		// the points row of the person tab fetches the balance (5 KC more by now) and turns to the wallet
		server.topUp("13900000041", 5);
		click(home.findViewById(R.id.botton_radio_rg), R.id.radio4);
		click(home.f4, R.id.per_points_ll);
		waitFor(() -> text(home.f3, R.id.money_tv).equals("75KC"));
	}

	@Test
	public void withdrawalOverTheBalanceIsRefused() throws Exception {
		OutDotActivity out = withdrawScreen();
		// saved accounts holding a plus sign are offered one each, and the one tapped is taken
		call(server.baseUrl(), "/Account/Money/addPaypal", "phone", "13900000041", "paypal_account", "tom+kc@example.com");
		call(server.baseUrl(), "/Account/Money/addPaypal", "phone", "13900000041", "paypal_account", "tom@example.com");
		OutDotActivity again = open(OutDotActivity.class, new Intent());
		waitFor(() -> again.listPaypal.size() == 2);
		click(root(again), R.id.sele_account_tv);
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, chooser.getItems().length);
		// The item tapped in the chooser becomes the label text.
		chooser.clickOnItem(1);
		assertEquals(chooser.getItems()[1], text(root(again), R.id.sele_account_tv));
		((TextView) out.findViewById(R.id.sele_account_tv)).setText("tom@example.com");
		((TextView) out.findViewById(R.id.sele_money_ev)).setText("101");
		click(root(out), R.id.next_b);
		waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
		// Idling runs anything queued after the toast, so a start that happened would now be
		// visible; none must be.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(out).getNextStartedActivity());
		// A refused withdrawal leaves the server balance untouched.
		assertEquals(100, server.balance("13900000041"));
	}
}
