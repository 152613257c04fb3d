/*
 * Follows the treaty link from RegisterActivity into UTreatyActivity and checks that its WebView
 * loaded the url extra. It also checks that a key other than Back leaves the page open, while the
 * back button finishes it.
 */
package com.elreren.login;

import static com.elreren.login.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The treaty link of RegisterActivity opens UTreatyActivity, whose WebView loads the url extra. */
public class UTreatyActivityTest extends AppTestCase {

	@Test
	public void treatyLinkLoadsItsUrl() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.treaty_tv);
		Intent intent = nextStarted(register);

		UTreatyActivity page = Robolectric.buildActivity(UTreatyActivity.class, intent).setup().get();
		WebView webview = (WebView) page.findViewById(R.id.webview);
		// Compares against the extra itself, so the test holds whatever url RegisterActivity
		// passes.
		assertEquals(intent.getStringExtra("url"), shadowOf(webview).getLastLoadedUrl());
		// a key other than Back, such as volume, leaves the page open
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		// The click helper idles the looper, so a finish posted by the button is already seen.
		click(page, R.id.back_b);
		assertTrue(page.isFinishing());
	}
}
