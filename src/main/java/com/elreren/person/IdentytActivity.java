/*
 * Collects identity details: a name, a number, a gender choice and a photo taken through
 * CameraView. Gender is shown only by text color, with the chosen button black and the other gray.
 * Tapping the image button opens the camera popup, and onActivityResult hands every result back to
 * CameraView to get the bitmap. The done button shows a submit toast without reading the fields.
 */
package com.elreren.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elreren.R;
import com.elreren.view.CameraView;

public class IdentytActivity extends Activity implements View.OnClickListener {
	public Button back_tv;
	public Button done_tv;
	public Button man_b;
	public Button women_b;
	public EditText name_et;
	public EditText number_et;
	public ImageButton head_ib;
	/**
	 * Built in initView with this activity, so it is ready before any result arrives.
	 */
	public CameraView camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identyt);
		initView();
	}

	public void initView() {
		back_tv = (Button) findViewById(R.id.back_tv);
		done_tv = (Button) findViewById(R.id.done_tv);
		man_b = (Button) findViewById(R.id.man_b);
		women_b = (Button) findViewById(R.id.women_b);
		// Man starts as the selected gender.
		setgray(man_b, women_b);
		head_ib = (ImageButton) findViewById(R.id.head_ib);
		name_et = (EditText) findViewById(R.id.name_et);
		number_et = (EditText) findViewById(R.id.number_et);
		back_tv.setOnClickListener(this);
		done_tv.setOnClickListener(this);
		man_b.setOnClickListener(this);
		women_b.setOnClickListener(this);
		head_ib.setOnClickListener(this);
		camera = new CameraView(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			Toast.makeText(this, R.string.submit, Toast.LENGTH_LONG).show();
			break;
		case R.id.head_ib:
			// The popup is positioned using the image button's id.
			camera.SetPopupWindow(R.id.head_ib);
			break;
		case R.id.man_b:
			setgray(man_b, women_b);
			break;
		case R.id.women_b:
			setgray(women_b, man_b);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes through CameraView. A null bitmap means the result was not a
		// usable photo, and the image is then left unchanged.
		Bitmap photo = camera.ActivityResultC(requestCode, resultCode, data);
		if (photo != null) {
			head_ib.setImageBitmap(photo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Marks btn1 as selected in black and btn2 as unselected in gray. The order of the arguments
	 * decides which one is chosen.
	 */
	public void setgray(TextView btn1, TextView btn2) {
		btn1.setTextColor(Color.BLACK);
		btn2.setTextColor(Color.GRAY);
	}
}
