/*
 * Shows a level badge and a percentage message taken from the intent extras "level" and "code",
 * together with the user's avatar loaded from the icon in the stored login JSON. The share button
 * opens a share dialog with a level image and links that carry the phone number.
 */
package com.elreren.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.LoginBean;
import com.elreren.R;
import com.elreren.view.CircleImageView;
import com.elreren.view.SharePreferencesSetting;

public class LevelActivity extends Activity implements View.OnClickListener{
	public ImageView level_iv;
	public CircleImageView head_iv;
	public TextView num_tv;
	public Button share_b;
	/**
	 * Twelve badges indexed by the zero-based "level" extra, so valid levels are 0 to 11; for
	 * example, level 4 shows lv5.
	 */
	int[] levels={R.drawable.lv1,R.drawable.lv2,R.drawable.lv3,R.drawable.lv4,R.drawable.lv5,
	R.drawable.lv6,R.drawable.lv7,R.drawable.lv8,R.drawable.lv9,R.drawable.lv10,R.drawable.lv11,
	R.drawable.lv12}; 
	LoginBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		initView();
	}

	public void initView(){
		level_iv=(ImageView) findViewById(R.id.level_iv);
		head_iv=(CircleImageView) findViewById(R.id.head_iv);
		share_b=(Button) findViewById(R.id.share_b);
		share_b.setOnClickListener(this);
		num_tv=(TextView) findViewById(R.id.num_tv);
		bean=JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(LevelActivity.this, "login"));
		FinalHttpPost.GetPhoto(getApplicationContext(), head_iv, bean.getIcon());		
		// Missing extras default to 0, which shows the first badge and "0%".
		int level=getIntent().getIntExtra("level", 0);
		int code=getIntent().getIntExtra("code", 0);
		level_iv.setBackgroundResource(levels[level]);
		num_tv.setText("Congratualtion!\nYou've already beaten "+code+"% of the users in nation");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_b:
			// The level number is sent as a string and picks the shared image; for example, level
			// 4 gives img_lv4.png.
			showShare(getIntent().getIntExtra("level", 0) + "",bean.getPhone());
			break;
		}
	}
	
	private void showShare(String icon, String phone) {
		// The phone number is Base64-encoded on one line, escaped for the query, and passed as p in
		// the title, content and site links alike.
		String enToStr = Uri.encode(Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP));
		// The SDK is initialised before the OnekeyShare dialog is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("升级");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://203.0.113.10/Student/Share/levelUp?p="+enToStr);
		// text是分享文本
		oks.setText("不服来战");
		// imageUrl是分享图片的网络地址
		oks.setImageUrl("http://203.0.113.10/Public/img/level/img_lv"+icon+".png");
		// url是分享内容的链接
		oks.setUrl("http://203.0.113.10/Student/Share/levelUp?p="+enToStr);
		// comment是我对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://203.0.113.10/Student/Share/levelUp?p="+enToStr);
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(this);
	}

}
