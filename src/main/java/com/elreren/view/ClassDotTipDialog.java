/*
 * A dialog whose content is swapped by its layout methods: each inflates one layout, sets it as
 * the content view and rebinds positive_b and negative_b to that layout's buttons. Callers pick a
 * layout first, then attach click listeners through setOnPositiveListener and
 * setOnNegativeListener, then show the dialog. Some layouts also keep extra views for later reads:
 * the code field, the percentage text, or the countdown started for an incoming call.
 */
package com.elreren.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvofen.FinalHttpPost;
import com.factory.TimeCountAttend;
import com.elreren.R;
import com.video.ui.CallInActivity;

public class ClassDotTipDialog extends Dialog {
	public Button negative_b;
	public Button positive_b;
	public CheckBox check_tip_cb;
	public Activity context;
	public EditText code_et;
	public TextView titel_tv;
	TimeCountAttend time; 

	public ClassDotTipDialog(Activity context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		// Touches outside the dialog are ignored; back-key cancelling is left at the Dialog
		// default.
		setCanceledOnTouchOutside(false);
	}

	public void setCustomDialogDetails(String string) {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_class_dot_tip, null);
		titel_tv = (TextView) mView.findViewById(R.id.titel_tv);
		titel_tv.setText(string);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);
		super.setContentView(mView);
	}

	public void setCustomDialogViewCall() {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_is_video_call, null);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);
		super.setContentView(mView);
	}
	
	public class ViewEvalute{
		RatingBar rating0;
		RatingBar rating1;
		RatingBar rating2;
		RatingBar rating3;
		RatingBar rating4;
		
		TextView ra_text_tv1;
		TextView ra_text_tv2;
		TextView ra_text_tv3;
		TextView ra_text_tv4;
		EditText text_evaluate_et;
		
	}
	
	ViewEvalute ve;
	
	/**
	 * Joins the five ratings and the text with commas, for example 4.0,5.0,3.5,5.0,4.0,great.
	 */
	public String getEvaluate(){
		return ve.rating0.getRating() + "," + ve.rating1.getRating() + "," +
				ve.rating2.getRating() + "," + ve.rating3.getRating() + "," + ve.rating4.getRating() +
				"," + ve.text_evaluate_et.getText().toString();
	}
	
	public void setCustomDialogTeacharCall(String nickName,String photo,CallInActivity callInActivity) {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_teachar_call, null);
		ImageView head = (ImageView)mView.findViewById(R.id.head_iv);
		TextView nic = (TextView)mView.findViewById(R.id.nick_tv);
		TextView level_tv = (TextView)mView.findViewById(R.id.level_tv);
		TextView time_tv = (TextView)mView.findViewById(R.id.time_tv);
		try{
			// The nickname string is split on * and, if that gives a single part, on + instead;
			// part 0 is the name, part 1 the level and part 3 the photo passed to GetPhoto. For
			// Ann*3*x*a.png the name Ann, Lv3 and photo a.png are shown. A string with too few
			// parts throws, and the catch keeps whatever was set before that point.
			String parts[] = nickName.split("\\*");
			if(parts.length == 1||parts.length==0){
				parts = nickName.split("\\+");
			}
			nic.setText(parts[0]);
			level_tv.setText("Lv"+parts[1]);
			FinalHttpPost.GetPhoto(context, head, parts[3]);
		}catch(Exception e){}
		// A 15-second countdown ticking each second writes into time_tv; cencal stops it and needs
		// this method to have run first.
		time = new TimeCountAttend(15000, 1000,time_tv,callInActivity);//15秒倒计时
		time.start();
		
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);
		super.setContentView(mView);
	}
	
	
	public void cencal(){
		time.cancel();
	}
	
	public void setCustomDialogClearRecord() {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_clear_record, null);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);
		super.setContentView(mView);
	}

	public void setCallOut() {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.dialog_calling, null);
		ImageView view = (ImageView) mView
				.findViewById(R.id.image_iv);
		TextView view1 = (TextView) mView
				.findViewById(R.id.txt_dialog_prompt);
		// This layout's cancel and done buttons take the negative and positive roles.
		negative_b = (Button) mView.findViewById(R.id.btn_cancel);
		positive_b = (Button) mView.findViewById(R.id.btn_done);

		super.setContentView(mView);

	}

	public void EnterCode() {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_enter_code, null);
		code_et = (EditText) mView.findViewById(R.id.code_et);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);
		super.setContentView(mView);
	}

	/**
	 * Reads the field bound by EnterCode, so EnterCode must run first.
	 */
	public String GetCode() {
		return code_et.getText().toString();
	}

	public void KeepTheClass() {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_keep_the_class, null);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);
		super.setContentView(mView);
	}

	/**
	 * Bound by either getHttpLoding overload and rewritten by setLodingLong.
	 */
	TextView loding_long;

	public void getHttpLoding() {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_http_loding, null);
		final ProgressBar bar = (ProgressBar) mView
				.findViewById(R.id.progressBar1);
		loding_long = (TextView) mView.findViewById(R.id.loding_long);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);

		super.setContentView(mView);
	}
	
	
	
	public void getHttpLoding(String text) {
		View mView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_dialog_http_loding, null);
		// The text goes into the same view as the percentage, so the next setLodingLong call
		// replaces it.
		TextView titel_tv = (TextView) mView.findViewById(R.id.loding_long);
		titel_tv.setText(text);
		final ProgressBar bar = (ProgressBar) mView
				.findViewById(R.id.progressBar1);
		loding_long = (TextView) mView.findViewById(R.id.loding_long);
		negative_b = (Button) mView.findViewById(R.id.negative_b);
		positive_b = (Button) mView.findViewById(R.id.positive_b);

		super.setContentView(mView);
	}

	public void setLodingLong(long countNum, long loadingNum) {
		int progress = 0;
		// Both a finished count and a zero loaded count show 100%; otherwise 30 of 120 gives 25%,
		// truncated toward zero.
		if (loadingNum == countNum || loadingNum == 0) {
			progress = 100;
		} else {
			progress = (int) (((float) loadingNum / (float) countNum) * 100);
		}
		loding_long.setText(progress + "%");
	}

	public void setOnPositiveListener(View.OnClickListener onPositiveListener) {
		// Attaches to the buttons of the last layout chosen; before any layout method runs the
		// buttons are null.
		positive_b.setOnClickListener(onPositiveListener);
	}

	public void setOnNegativeListener(View.OnClickListener onNegativeListener) {
		negative_b.setOnClickListener(onNegativeListener);
	}
}
