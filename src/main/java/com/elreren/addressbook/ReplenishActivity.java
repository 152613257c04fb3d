/*
 * Edits the extra report text passed in as "title" and returns it under the same key with result
 * code 100. An empty text is refused with a toast.
 */
package com.elreren.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elreren.R;

public class ReplenishActivity extends Activity implements View.OnClickListener {
	private Button		back_b, done_b;
	private EditText	edit_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replenish);
		initView();
	}

	public void initView() {
		back_b = (Button) findViewById(R.id.back_b);
		done_b = (Button) findViewById(R.id.done_b);
		edit_et = (EditText) findViewById(R.id.edit_et);
		back_b.setOnClickListener(this);
		done_b.setOnClickListener(this);
		edit_et.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		// This intent only carries the text back through setResult; it is built on every click,
		// including back.
		Intent intent=new Intent(getApplicationContext(), ReportActivity.class);
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			String edit=edit_et.getText().toString();
			// An empty text keeps the screen open, so the caller never receives an empty "title".
			if(!edit.equals("")){
				intent.putExtra("title", edit);
				// ReportActivity accepts the returned text only when the code is 100.
				setResult(100, intent);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.can_t_be_empty), Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
}
