/*
 * Tests the student's wallet tab and holds static helpers that the other payment tests import:
 * call posts form fields over HTTP as another phone would, text reads a TextView, click taps a
 * view and drains the main looper, clipboard reads the current clip, and open builds and sets up
 * an activity. The test signs in a student with 10 KC and fetches another user's coupon code. It
 * then checks the tab's deposit and copy actions, redeems the code, and checks the raised balance
 * and the two detail rows.
 */
package com.elreren.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.favorable.FavorableActivity;
import com.elreren.login.UTreatyActivity;
import com.elreren.main.HomeActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The student's wallet tab; a friend's coupon raises the balance and shows in the details. */
public class StudentPaymentFramentTest extends AppTestCase {

	/** Posts form fields to the stand-in as another phone would; returns the reply. */
	static JSONObject call(String base, String path, String... kv) throws Exception {
		// Arguments come in key and value pairs, so an odd count makes kv[i + 1] throw. Only
		// values are URL-encoded; for example "phone","1","a","x y" becomes phone=1&a=x+y.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
		// Allowing output makes HttpURLConnection send the request as a POST.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole reply is read as UTF-8 and parsed as JSON, so a reply that is not JSON throws.
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Idling runs the work the click posted before the caller makes its assertions.
		ShadowLooper.idleMainLooper();
	}

	static String clipboard() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void friendsCouponRaisesTheBalanceAndShowsInTheDetails() throws Exception {
		server.createUser("13900000021", "pw", "Ann", "2", "2", "86", "1990-01-01");
		server.createUser("13900000022", "pw", "Ben", "2", "1", "86", "1995-01-01");
		server.topUp("13900000022", 10);
		signIn("13900000022", "pw");
		String annsCode = call(server.baseUrl(), "/Account/Coupon/getCouponCode", "phone", "13900000021")
				.getJSONObject("data").getString("coupon_code");
		ActivityController<HomeActivity> homeC = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeC.get();
		// This tap is not followed by a drain of the looper, so the idle on the next line is what
		// lets the tab fill its fields.
		home.findViewById(R.id.radio3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Ben", text(home.f3, R.id.name_tv));
		assertEquals("13900000022", text(home.f3, R.id.munber_tv));
		assertEquals("10KC", text(home.f3, R.id.money_tv));

		click(home.f3, R.id.chongzi_b);
		Intent deposit = shadowOf(home).getNextStartedActivity();
		// Deposit opens UTreatyActivity with the deposit page passed in its url extra.
		assertEquals(UTreatyActivity.class.getName(), deposit.getComponent().getClassName());
		assertEquals("http://203.0.113.10/Public/www/deposit/", deposit.getStringExtra("url"));

		// the WeChat id is copied; without WeChat installed the start fails
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(home.f3, R.id.weixin_tv);
		assertEquals(text(home.f3, R.id.weixin_tv), clipboard());
		assertEquals("WeChat is not installed on this phone", ShadowToast.getTextOfLatestToast());

		click(home.f3, R.id.youhuiquan_b);
		FavorableActivity coupons = open(FavorableActivity.class, nextStarted(home));
		((TextView) coupons.findViewById(R.id.code_num_et)).setText(annsCode);
		click(coupons.getWindow().getDecorView(), R.id.done_b);
		waitFor(() -> "Discount code has been used".equals(ShadowToast.getTextOfLatestToast()));
		// Redeeming the code adds 24 KC, the amount on the coupon row below: 10 + 24 = 34.
		assertEquals("34", pref("balance"));
		click(coupons.getWindow().getDecorView(), R.id.back_b);

		// Pausing and resuming home refreshes the tab's balance label from the new value.
		homeC.pause().resume();
		assertEquals("34KC", text(home.f3, R.id.money_tv));
		click(home.f3, R.id.mingxi_b);
		ClassDetailActivity details = open(ClassDetailActivity.class, nextStarted(home));
		LinearLayout rows = (LinearLayout) details.findViewById(R.id.paydata_ll);
		// The details load asynchronously; the coupon credit comes first and the top-up second.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("Ann", text(rows.getChildAt(0), R.id.nic_tv));
		assertEquals("优惠码", text(rows.getChildAt(0), R.id.type_tv));
		assertEquals("24KC", text(rows.getChildAt(0), R.id.dot_tv));
		assertEquals("充值", text(rows.getChildAt(1), R.id.type_tv));
		assertEquals("10KC", text(rows.getChildAt(1), R.id.dot_tv));
	}
}
