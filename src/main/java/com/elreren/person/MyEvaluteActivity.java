/*
 * Lists the user's evaluations through MyevaluteAdapter. The base class fills the annotated view
 * fields from their ids and routes the back button's click to back.
 */
package com.elreren.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elreren.R;
import com.elreren.adapter.MyevaluteAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyEvaluteActivity extends FinalActivity {
	@ViewInject(id = R.id.list_lv)
	public ListView list_lv;
	/**
	 * The click attribute names the method to call, so renaming back breaks the button.
	 */
	@ViewInject(id = R.id.back_b, click = "back")
	public Button back_b;
	public MyevaluteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evalute);
		// Runs after setContentView, so list_lv is already filled in.
		initView();
	}

	public void initView() {
		adapter = new MyevaluteAdapter(this);
		list_lv.setAdapter(adapter);
	}

	public void back(View view) {
		finish();
	}

}
