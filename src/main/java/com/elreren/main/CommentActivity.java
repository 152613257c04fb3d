/*
 * Shows an evaluation screen where, depending on the stored role, the user either rates with a
 * star bar or picks a level by scrolling a snapping list of rows, and can add a text comment.
 * onCreate installs the HTTP callback first, then builds the views, fills the level rows, attaches
 * the snap-scroll logic and hides the widgets the role does not use. Pressing done posts the
 * evaluation, and a successful reply goes to onfinish. onfinish shows a summary, saves the balance
 * and after three seconds runs finish, which may open LevelActivity before closing.
 */
package com.elreren.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.EvaluationStudentBean;
import com.ixlefen.GetWindowManager;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener{
	
	public EditText comment_et;
	public RatingBar comment_rb;
	public Button  done_b;
	public RelativeLayout scroll_level_rl;
	public ScrollView scroll_level_sv;
	public LinearLayout level_ll;
	TextView text_tip_tv;
	public View select_v;
	public boolean isScoll =true;
	/**
	 * Screen width drives all sizing: the level box is width/4*3 on both sides and each row is
	 * width/4*3/5, e.g. 162 px on a 1080 px screen.
	 */
	int width, height;
	GetWindowManager win;
	String role;
	FinalHttpPost post;
	/**
	 * Reply of the last successful evaluation, set by onfinish and read by the delayed finish
	 * runnable.
	 */
	EvaluationStudentBean evaluationbean;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setFinishOnTouchOutside(false);
		 post=new FinalHttpPost(this);
		 // The callback must be set before any request; initView must precede setLevelData,
		 // ScrollMove and chackRole, which use win, width, level_ll and role.
		 httpPost();
		 initView();
		 setLevelData();
		 ScrollMove();
		 chackRole();
	}
	public void initView() {
		role = SharePreferencesSetting.getShareP(this, "role");
		win = new GetWindowManager(this);
		height = win.getHeight();
		width = win.getWidth();
		comment_rb = (RatingBar) findViewById(R.id.comment_rb);
		comment_et = (EditText) findViewById(R.id.comment_et);
		done_b = (Button) findViewById(R.id.done_b);
		scroll_level_rl = (RelativeLayout) findViewById(R.id.scroll_level_rl);
		win.setLinearLayoutHW(scroll_level_rl, width / 4 * 3, width / 4 * 3);
		scroll_level_sv = (ScrollView) findViewById(R.id.scroll_level_sv);
		level_ll = (LinearLayout) findViewById(R.id.level_ll);
		select_v = findViewById(R.id.select_v);
		win.setRelativeLayoutHW(select_v, width / 4 * 3 / 5, width / 4 * 3);
		done_b.setOnClickListener(this);
		comment_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Fires on every edit once the text reaches 90 characters, so the toast repeats
				// for each further change at or above that length.
				if (comment_et.getText().length() >= 90) {
					ToastUtil.showShortToast(getString(R.string.ECNMT));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}
	
	public void chackRole() {
		// Role 2 rates with the star bar only, role 1 picks a level only; any other value leaves
		// both visible and onClick treats it like role 1. role must be non-null here.
		if (role.equals("2")) {
			scroll_level_rl.setVisibility(View.GONE);
		} else if (role.equals("1")) {
			comment_rb.setVisibility(View.GONE);
		}	
	}
	
	public void setLevelData() {
		String[] levels = getResources().getStringArray(R.array.levle_list_comment);
		for (int i = 0; i < levels.length; i++) {
			TextView level_tv = new TextView(getApplicationContext());
			level_tv.setTextAppearance(getApplicationContext(),R.style.text);
			level_tv.setText(levels[i]);
			level_tv.setGravity(Gravity.CENTER);
			level_ll.addView(level_tv);
			// Each row is sized like select_v, so row k (from 0) starts at scrollY k*row; the
			// snapping and onClick rely on this.
			win.setLinearLayoutHW(level_tv, width / 4 * 3 / 5, width / 4 * 3);
		}
	}
	
	public void ScrollMove() {
		scroll_level_sv.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
	        private int touchEventId = -9983761;
	        // Polls the scroll position until it stops, then snaps to the nearest level row
	        Handler handler = new Handler() {
	            @SuppressLint("NewApi")
				@Override
	            public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                View scroller = (View) msg.obj;
	                if (msg.what == touchEventId) {
	                    // The scroll counts as stopped when two polls read the same scrollY;
	                    // otherwise it re-polls after 1 ms and records the new position.
	                    if (lastY == scroller.getScrollY()) {
	                        // Rounds to the nearer row: with row 162, lastY 250 leaves 88 > 81 and
	                        // snaps to 324, while lastY 200 leaves 38 and snaps back to 162.
	                        // Multiplying by width before dividing gives exactly 324 for width
	                        // 1080.
	                        if ((lastY % (width / 4 * 3 / 5))>((width / 4 * 3 / 5)/2)) {
	                        	((ScrollView) scroller).smoothScrollTo(0, (((lastY /(width / 4 * 3 / 5)+1)*width )/ 4 * 3/ 5));
	                        } else {
	                        	((ScrollView) scroller).smoothScrollTo(0, ((lastY /(width / 4 * 3 / 5))*width )/ 4 * 3/ 5);
	                        };
	                    } else {
	                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
	                        lastY = scroller.getScrollY();
	                    }
	                }
	            }
	        };
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isScoll =false;
				int eventAction = event.getAction();
	            int y = (int) event.getRawY();
	            switch (eventAction) {
	            case MotionEvent.ACTION_UP:
	                // Only a finger lift starts polling; returning false lets the ScrollView still
	                // handle the touch and any fling.
	                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
	                break;
	            }
	            return false;
			}
		});
	
		
	}

	@Override
	public void onClick(View v) {
		// youPhone comes from the launching Intent's "phone" extra and mePhone from the saved
		// login JSON; the two evaluation calls take them in opposite order.
		String youPhone = getIntent().getStringExtra("phone");
		String mePhone = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this, "login")).getPhone();
		switch (v.getId()) {
		case R.id.done_b:
			if(role.equals("2")){
				post.Evaluation_Student(mePhone, youPhone, String.valueOf(comment_rb.getRating()),comment_et.getText().toString());
			}else {
				// Level is 1-based from the snapped row: scrollY 324 with row 162 gives 2+1 = 3.
				int level=scroll_level_sv.getScrollY()/(width / 4 * 3 / 5)+1;
				post.Evaluation_Teacher(youPhone, mePhone,String.valueOf(level), comment_et.getText().toString());
			}
			break;
		}
	}
	public void httpPost() {
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String t, boolean success, String url) {
				if (success) {
					BaseBean bean = JSONAnalysis.beanJson(t);
					// Only replies with code 0 whose url matches one of the two evaluation
					// endpoints reach onfinish, and both are parsed into EvaluationStudentBean.
					if (bean.getCode() == 0 && url.equals(ConstantHttp.Evaluation_Teacher)) {
						onfinish(JSONAnalysis.Evaluation_Teacher(bean.getData().toString()));
					} else if (bean.getCode() == 0 && url.equals(ConstantHttp.Evaluation_Student)) {
						onfinish(JSONAnalysis.Evaluation_Student(bean.getData().toString()));
					} 
				} else if (success) {
					if (url.equals(ConstantHttp.Student_Record_onRecord)) {
						BaseBean bean = JSONAnalysis.beanJson(t);
						if (bean.getCode() == 0) {
							try {
								new JSONObject(bean.getData().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} 
					} 
				} 
			}
		});
	}
	@Override
	public void onBackPressed() {
	}	
	final Runnable finish = new Runnable() {
		@Override
		public void run() {
			// On a level change, LevelActivity gets the new level as a zero-based int and the beat
			// percent under "code". Both are parsed with Integer.valueOf, so they must be decimal
			// strings. The activity finishes either way.
			if(!evaluationbean.getNew_level().equals(evaluationbean.getOld_level())){
				Intent intent =new Intent(getApplicationContext(),LevelActivity.class);
				intent.putExtra("level", Integer.valueOf(evaluationbean.getNew_level())-1);
				intent.putExtra("code", Integer.valueOf(evaluationbean.getBeat_percent()));
				startActivity(intent);
			}
			finish();
		}
	};
	public void onfinish(EvaluationStudentBean bean) {
		// Stored before the runnable is posted, because the runnable reads it three seconds later.
		evaluationbean=bean;
		if (role.equals("1")) {
			// Role 1 also broadcasts action "name" with extra "standby".
			Intent mIntent = new Intent("name");
			mIntent.putExtra("name", "standby");
			sendBroadcast(mIntent);
		} 
		// Every input is hidden so nothing can be submitted again, and the tip then shows the
		// course and the fee.
		comment_rb.setVisibility(View.GONE);
		scroll_level_rl.setVisibility(View.GONE);
		comment_et.setVisibility(View.GONE);
		done_b.setVisibility(View.GONE);
		text_tip_tv=(TextView)findViewById(R.id.text_tip_tv);
		text_tip_tv.setVisibility(View.VISIBLE);
		StringBuilder sb =new StringBuilder(getString(R.string.CPE));
		sb.append("\t");
		sb.append(bean.getCourse());
		sb.append("\t");
		sb.append(getString(R.string.CH));
		sb.append("\n");
		sb.append(getString(R.string.TC));
		sb.append("\t");
		sb.append(bean.getFee());
		sb.append("\tKC");
		text_tip_tv.setText(sb.toString());
		SharePreferencesSetting.setShareP(this, "balance", bean.getBalance());
		  // The balance is saved first, then finish runs after 3000 ms.
		  new Handler().postDelayed(finish, 3 * 1000);
	}
}
