/*
 * Shared certification screen for teacher, education, professional and similar types. Its heading
 * comes from the "title" extra in the intent that opened it. The image button opens the CameraView
 * popup, and a returned bitmap is shown in that button. The done button only shows a submit toast.
 */
package com.elreren.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elreren.R;
import com.elreren.view.CameraView;

public class OtherAuthenticationActivity extends Activity implements
		View.OnClickListener {
	public Button back_tv;
	public Button done_tv;
	public TextView title_tv;
	public ImageButton head_ib;
	public CameraView camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_authentication);
		initView();
	}

	public void initView() {
		back_tv = (Button) findViewById(R.id.back_tv);
		done_tv = (Button) findViewById(R.id.done_tv);
		// The heading view is found by the text_tv id.
		title_tv = (TextView) findViewById(R.id.text_tv);
		head_ib = (ImageButton) findViewById(R.id.head_ib);
		back_tv.setOnClickListener(this);
		done_tv.setOnClickListener(this);
		head_ib.setOnClickListener(this);
		// If the intent has no "title" extra, the heading text is set to null.
		title_tv.setText(getIntent().getStringExtra("title"));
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
			camera.SetPopupWindow(R.id.head_ib);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All results are passed to CameraView. The image is updated only when it returns a
		// bitmap.
		Bitmap photo = camera.ActivityResultC(requestCode, resultCode, data);
		if (photo != null) {
			head_ib.setImageBitmap(photo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
