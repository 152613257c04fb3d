/*
 * Shows the app's about screen. Three buttons handle the screen: back closes it, two open a page
 * in UTreatyActivity through a "url" extra, and the version button asks the server for the newest
 * release. The reply's version goes into m_newVerCode before chackUpdata compares it with the
 * installed version name, so those two steps must run in that order. If the install is older, a
 * dialog opens, and its positive button downloads the APK from ConstantHttp.BaseHttp plus the
 * returned path. Otherwise a toast shows the current version.
 */
package com.elreren.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.login.UTreatyActivity;
import com.elreren.view.ClassDotTipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity implements View.OnClickListener {
	
	public Button back , function_intro_b , versions_b , treaty_b;

	public String m_newVerCode = "";

	FinalHttpPost post ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adout);
		initView();
	}
	
	public void initView (){
		back = (Button) findViewById(R.id.back_tv);
		function_intro_b = (Button) findViewById(R.id.function_intro_b);
		versions_b = (Button) findViewById(R.id.versions_b);
		treaty_b = (Button) findViewById(R.id.treaty_b);
		
		back.setOnClickListener(this);
		function_intro_b.setOnClickListener(this);
		versions_b.setOnClickListener(this);
		treaty_b.setOnClickListener(this);
		// The label is the version_update string, a colon, then the installed version name. If the
		// package lookup fails, nothing follows the colon.
		versions_b.setText(getString(R.string.version_update)+":"+getVerName(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {

		// One Intent serves every branch. Only the two page buttons fill it with a url extra and a
		// target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_tv:
			this.finish();
			break;
		case R.id.function_intro_b:
			intent.putExtra("url", "http://203.0.113.10/Setting/About/introduction");
			intent.setClass(AboutActivity.this,UTreatyActivity.class);
			startActivity(intent);
			break;
		case R.id.versions_b:
			HttpPost();
			break;
		case R.id.treaty_b:
		
			intent.putExtra("url", "http://203.0.113.10/policy.html");
			intent.setClass(AboutActivity.this,UTreatyActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void HttpPost(){
		// A new FinalHttpPost is built on each tap. The listener checks style, so only the
		// update-check reply is handled.
		post = new FinalHttpPost(AboutActivity.this);
		post.Setting_Version_checkUpdate();
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success, String style) {
				if (success) {
					if (style.equals(ConstantHttp.Setting_Version_checkUpdate)) {
						BaseBean bean = JSONAnalysis.beanJson(t);
						// Only code 0 is acted on. Any other code, or a false success flag, ends
						// silently. A data object without version or download_path only prints the
						// JSONException.
						if (bean.getCode() == 0) {
							try {
								JSONObject jo = new JSONObject(bean.getData().toString());
								
								// This must be set before chackUpdata, because that method reads
								// this field instead of taking the version as a parameter.
								m_newVerCode = jo.getString("version");
								chackUpdata(jo.getString("download_path"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}
	public void chackUpdata(String url) {
		String vercode = AboutActivity.getVerName(this);
		// Versions compare number by number: 1.10 is newer than 1.9, and 1.0 equals 1.0.0.
		String[] mine = vercode.split("\\."), latest = m_newVerCode.split("\\.");
		int result = 0;
		// The loop stops at the first unequal part. Example: installed 2.1 against latest 2.0.5
		// gives 0 at part 0, then 1 against 0 at part 1, so result is positive and only the toast
		// is shown. Every dot-separated part must be a plain integer, or Integer.valueOf throws
		// NumberFormatException.
		for (int i = 0; result == 0 && i < Math.max(mine.length, latest.length); i++) {
			result = Integer.valueOf(i < mine.length ? mine[i] : "0").compareTo(Integer.valueOf(i < latest.length ? latest[i] : "0"));
		}
		if (result >= 0) {
			ToastUtil.showShortToast(getString(R.string.YATLV)+vercode);
		}else{
			Dialog(url);
		}
	}
	/**
	 * Returns the versionCode of package com.elreren, or -1 when that package is not found.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo("com.elreren", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	/**
	 * Same lookup as getVerCode, but returns versionName, or an empty string when the package is
	 * not found.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo("com.elreren", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}
	public void Dialog(final String url){
		final ClassDotTipDialog dialog = new ClassDotTipDialog(AboutActivity.this);
		dialog.setCustomDialogViewCall();
		dialog.show();
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The relative download_path from the server is appended to ConstantHttp.BaseHttp
				// to form the full download address.
				FinalHttpPost.DownloadApk(AboutActivity.this,(ConstantHttp.BaseHttp+url));
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
