/*
 * Signs in a student with a balance of 5 and waits for FavorableActivity to show the student's own
 * coupon code. Clicking the code copies and shares it. Entering that same code for redemption must
 * be refused, leaving both the stored and the server balance unchanged.
 */
package com.elreren.favorable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** FavorableActivity: the own coupon code is shared and copied, but cannot be redeemed by its owner. */
public class FavorableActivityTest extends AppTestCase {

	@Test
	public void ownCouponIsSharedAndCopiedButRefused() throws Exception {
		server.createUser("13900000023", "pw", "Cid", "2", "1", "86", "1995-01-01");
		server.topUp("13900000023", 5);
		signIn("13900000023", "pw");
		FavorableActivity coupons = Robolectric.buildActivity(FavorableActivity.class).setup().get();
		Button code = (Button) coupons.findViewById(R.id.code_num_b);
		waitFor(() -> code.getText().length() > 0);
		String own = code.getText().toString();

		code.performClick();
		// The toast is posted, so the looper runs once before the toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
		Intent share = shadowOf(coupons).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, so the shared text is read from
		// that inner intent.
		String sent = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The sent text is passed as the message, so a failure shows what was actually shared.
		assertTrue(sent, sent.startsWith("This is my coupon code：" + own));

		((TextView) coupons.findViewById(R.id.code_num_et)).setText(own);
		coupons.findViewById(R.id.done_b).performClick();
		// Redemption is decided by a server reply, so the refusal toast is waited for.
		waitFor(() -> "The coupon code is invalid or already used".equals(ShadowToast.getTextOfLatestToast()));
		// The balance of 5 from topUp is unchanged both in preferences and on the server.
		assertEquals("5", pref("balance"));
		assertEquals(5, server.balance("13900000023"));
	}
}
