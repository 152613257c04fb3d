/*
 * Inflates item_popup_window into a full-width popup as tall as its content, and sends the take,
 * pick, audio and video buttons to one listener that the caller supplies. Because one listener
 * serves all four buttons, the caller tells them apart by the clicked view, and nothing here
 * dismisses the popup after a choice. Cancel is handled here and only dismisses. The
 * three-argument constructor first runs the full setup and then hides two buttons, so both forms
 * share one layout and one wiring path.
 */
package com.elreren.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elreren.R;

/**
 * The upload popup: take a photo, pick one from the album, record audio, choose a video. The
 * four buttons call the caller's listener; cancel closes the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo, btn_music_photo, btn_vidio_photo, btn_cancel;

	/** All four choices (PersonFrament's wall upload). */
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		// Inflated with a null parent because setContentView below makes the popup its host, so
		// layout params on the layout's root tag are not applied.
		mMenuView = LayoutInflater.from(context).inflate(R.layout.item_popup_window, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_music_photo = (Button) mMenuView.findViewById(R.id.btn_music_photo);
		btn_vidio_photo = (Button) mMenuView.findViewById(R.id.btn_vidio_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_music_photo.setOnClickListener(itemsOnClick);
		btn_vidio_photo.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events such as back while it is showing.
		setFocusable(true);
		// A background lets a touch outside the popup or the back key close it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
	}

	/**
	 * The picture-only form (PerDataActivity, CameraView): only take and pick show, the audio and
	 * video buttons are hidden. The string only selects this form; callers pass "".
	 */
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String photoOnly) {
		// The full setup runs first so the buttons exist before they are hidden. GONE also frees
		// their space, so the wrap-content popup shrinks to the two remaining choices.
		this(context, itemsOnClick);
		btn_music_photo.setVisibility(View.GONE);
		btn_vidio_photo.setVisibility(View.GONE);
	}
}
