/*
 * Runs a chat screen with a message list, a text box, an emoji panel and a send button that
 * doubles as a camera button. The emoji panel is a fragment placed inside `frame`. It is shown or
 * hidden by changing the frame's visibility, and `isShow` records which state is in force. Typing
 * switches the send button between its camera look and its send label. Sending appends a locally
 * built message to chat_list and refreshes the adapter, while an empty box opens the camera popup
 * instead. Activity results are passed on to the CameraView.
 */
package com.elreren.addressbook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlefen.EmojiFragment;
import com.ixlefen.EmojiImplements;
import com.elreren.R;
import com.elreren.adapter.IMChatAdapter;
import com.elreren.constant.ChatTakeNotes;
import com.elreren.constant.EmojiConstant;
import com.elreren.view.AnimationView;
import com.elreren.view.CameraView;

import java.util.ArrayList;
import java.util.List;

public class IMChatActivity extends Activity implements View.OnClickListener {
	Button				back_b, emoji_b, send_b;
	EditText			chat_edit;
	TextView			title_tv, text;
	FrameLayout			frame;
	LinearLayout		chat_botton_ll;
	public ListView		listview;
	IMChatAdapter		adapter;
	/**
	 * True from the moment the show path runs, even though the frame only becomes visible when its
	 * animation ends.
	 */
	boolean				isShow				= false;
	public CameraView	camera;
	InputMethodManager	inputMethodManager;
	public List<ChatTakeNotes>			chat_list	= new ArrayList<ChatTakeNotes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imchat);
		// initView must run first: the emoji callback writes into chat_edit and clickListItem uses
		// listview.
		initView();
		initViewEmoji();
		clickListItem();
		addTextChange();
	}

	public void initView() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		camera = new CameraView(this);
		chat_botton_ll = (LinearLayout) findViewById(R.id.chat_botton_ll);
		back_b = (Button) findViewById(R.id.back_b);
		title_tv = (TextView) findViewById(R.id.titel_tv);
		text = (TextView) findViewById(R.id.text);
		chat_edit = (EditText) findViewById(R.id.chat_edit);
		frame = (FrameLayout) findViewById(R.id.frame);
		emoji_b = (Button) findViewById(R.id.emoji_b);
		send_b = (Button) findViewById(R.id.send_b);
		listview = (ListView) findViewById(R.id.chat_lv);
		adapter = new IMChatAdapter(this, chat_list);
		listview.setAdapter(adapter);
		emoji_b.setOnClickListener(this);
		send_b.setOnClickListener(this);
		chat_edit.setOnClickListener(this);
		back_b.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initViewEmoji() {
		final EmojiFragment newFragment = new EmojiFragment(EmojiConstant.heads, EmojiConstant.head_id,
				R.drawable.head9, R.drawable.dian_blue, R.drawable.dian_grey);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// The emoji fragment lives inside `frame`, so hiding the frame hides the whole panel.
		transaction.replace(R.id.frame, newFragment);
		transaction.commit();
		newFragment.Impl(new EmojiImplements() {

			@Override
			public void clickEmoji(int pager, int count) {
				// Page and position are combined into one index, e.g. pager 2 and count 5 give 2 *
				// 24 + 5 = 53.
				newFragment.AppendEmoji(pager * 24 + count, chat_edit);
			}
		});
	}

	public void addTextChange(){
		chat_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checked on every edit, so clearing the box brings back the camera look with no
				// label.
				if(chat_edit.getText().toString().equals("")){
					send_b.setBackgroundResource(R.drawable.btn_camera);
					send_b.setText("");
				}else{
					send_b.setBackgroundResource(R.drawable.button_click_change);
					send_b.setText(getString(R.string.send));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	public void clickListItem() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getCurrentFocus can return null, so the keyboard is hidden only when a focused
				// window exists.
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				frame.setVisibility(View.GONE);
				isShow = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.emoji_b:
			IsShowEmoji();
			break;
		case R.id.chat_edit:
			// Tapping the text box always closes the emoji panel, which leaves room for the soft
			// keyboard.
			frame.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.send_b:
			if(chat_edit.getText().toString().equals("")){
				// Forcing isShow to true makes IsShowEmoji take its hide branch, so the emoji
				// panel is closed before the camera popup opens.
				isShow=true;
				IsShowEmoji();
				camera.SetPopupWindow(R.id.send_b);
			}else{
				// The message is only added to the local list with fixed sender values; this
				// method makes no network call.
				setChatConstant(chat_edit.getText().toString());
				chat_edit.setText("");
			}
			break;
		}
	}

	public void IsShowEmoji() {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Hiding is immediate, but showing waits for the animation listener below.
		if (isShow) {
			frame.setVisibility(View.GONE);
			isShow = false;
		} else {
			Animation animation = AnimationView.AnimationTran(frame, 0f, 0f, 0f, 0f);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					frame.clearAnimation();
					// The frame turns visible only here. A second tap before the animation ends
					// sees isShow already true and hides it again.
					frame.setVisibility(View.VISIBLE);
				}
			});
			isShow = true;
		}
	}

	public void setChatConstant(String con){
		ChatTakeNotes chat=new ChatTakeNotes();
		chat.setAndwho(123);
		chat.setContent(con);
		chat.setRole("1");
		chat.setStyle(0);
		chat.setTime("2015-5-13");
		chat.setUserNumber(123);
		chat_list.add(chat);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the CameraView first, including results for requests this screen
		// did not start through the camera.
		camera.ActivityResultC(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
