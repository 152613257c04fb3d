/*
 * Shows a list of certification types and opens a screen for the tapped entry. The list's contents
 * come from the adapter. Each row's position picks the target. Row 0 opens the identity screen.
 * Rows 1 to 4 all open one shared screen, which receives its heading as a "title" extra. The back
 * button closes the screen, and the done button only shows a submit toast.
 */
package com.elreren.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.elreren.R;
import com.elreren.adapter.AuthenticationAdapter;

/**
 * Listens to its own back and done buttons through onClick.
 */
public class AuthenticationActivity extends Activity implements View.OnClickListener{
	public Button back_tv;
	public Button done_tv;
	public AuthenticationAdapter adapter;
	public ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		// initView must run before listClick, because listClick attaches its listener to the list
		// that initView looks up.
		initView();
		listClick();
	}

	public void initView() {
		back_tv = (Button) findViewById(R.id.back_tv);
		done_tv = (Button) findViewById(R.id.done_tv);
		list = (ListView) findViewById(R.id.list_lv);
		// Uses the application context rather than the activity.
		adapter = new AuthenticationAdapter(getApplicationContext());
		list.setAdapter(adapter);
		back_tv.setOnClickListener(this);
		done_tv.setOnClickListener(this);
	}

	public void listClick() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				// The row order in the adapter must match these cases. For example, tapping row 2
				// opens OtherAuthenticationActivity with the education certification string as its
				// title.
				switch (position) {
				case 0:
					intent.setClass(getApplicationContext(),
							IdentytActivity.class);
					break;
				case 1:
					intent.setClass(getApplicationContext(),
							OtherAuthenticationActivity.class);
					// OtherAuthenticationActivity reads this "title" extra and sets it as its
					// heading text.
					intent.putExtra("title", getString(R.string.teachar_cerification));
					break;
				case 2:
					intent.setClass(getApplicationContext(),
							OtherAuthenticationActivity.class);
					intent.putExtra("title", getString(R.string.education_cerification));
					break;
				case 3:
					intent.setClass(getApplicationContext(),
							OtherAuthenticationActivity.class);
					intent.putExtra("title",
							getString(R.string.professional_qualification_cerificate));
					break;
				case 4:
					intent.setClass(getApplicationContext(),
							OtherAuthenticationActivity.class);
					intent.putExtra("title", getString(R.string.TI));
					break;
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			// Nothing is sent here. The button only displays the submit message.
			Toast.makeText(this, R.string.submit, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
