/*
 * Shows a web page in a WebView. The address comes from the "url" extra, or a fallback page is
 * used when that extra is empty or cannot be read. JavaScript is enabled, the layout is
 * single-column, and tapped links load inside the same view.
 */
package com.elreren.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.elreren.R;

public class UTreatyActivity extends Activity {
	public Button back_b;
	public WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utreaty);
		back_b = (Button) findViewById(R.id.back_b);
		webview = (WebView) findViewById(R.id.webview);
		String url = "";
		// When the extra is missing, getStringExtra returns null. url.equals then throws
		// NullPointerException, which the catch turns into the fallback address.
		try {
			url = getIntent().getStringExtra("url");
			if (url.equals("")) {
				url = "http://www.baidu.com/";
			}

		} catch (Exception e) {
			url = "http://www.baidu.com/";
		}

		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		// Returning false keeps link navigation inside this WebView rather than passing it to
		// another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		WebSettings settings = webview.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The on-screen back button closes the page at once, without stepping through the WebView
		// history the way the hardware Back key does.
		back_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. Back with no history closes the screen;
		// other keys are left to the system.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return false;

	}
}
