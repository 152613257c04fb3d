/*
 * Fills a Spinner with a fixed list of strings using the shared item and dropdown layouts, one
 * method per list: two country names, four amounts, or ages. Each call replaces the adapter field
 * and installs fresh listeners. Only the amount list reacts to selection, writing a price text
 * into a supplied TextView.
 */
package com.elreren.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.elreren.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView {
	/**
	 * Overwritten by every Setting call, so it only holds the most recent spinner's adapter.
	 */
	private ArrayAdapter<String> adapter;

	public void SettingSpinner(Context context, Spinner country_sp) {
		List<String> list = new ArrayList<String>();
		list.add("中国");
		list.add("美国");
		adapter = new ArrayAdapter<String>(context, R.layout.item_spinner,
				list);

		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		country_sp.setAdapter(adapter);
		country_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// When nothing is selected the spinner is set visible again.
				arg0.setVisibility(View.VISIBLE);
			}

		});
		// Returning false leaves the touch for the spinner's own handling.
		country_sp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		country_sp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}

	/**
	 * The tv text follows the selected amount; the spinner also reports its initial selection,
	 * filling tv from the first entry.
	 */
	public void SettingSpinnerDot(Context context, Spinner country_sp,final TextView tv) {
		List<String> list = new ArrayList<String>();
		list.add("1000");
		list.add("2000");
		list.add("5000");
		list.add("10000");
		adapter = new ArrayAdapter<String>(context, R.layout.item_spinner,
				list);

		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		country_sp.setAdapter(adapter);
		country_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The text comes from the item's value in thousands: "5000" gives "500USB\n~5000RMB"
				// and "10000" gives "1000USB\n~10000RMB".
				int amount = Integer.valueOf(list.get(arg2)) / 1000;
				tv.setText(amount + "00USB\n~" + amount + "000RMB");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}

		});
		country_sp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		country_sp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}
	public void SettingSpinnerAge(Context context, Spinner country_sp) {
		List<String> list = new ArrayList<String>();
		// Ages 1 to 99 as strings, so position 0 holds 1 and there are 99 entries.
		for(int i=1;i<100;i++){
			list.add(i+"");
		}
		adapter = new ArrayAdapter<String>(context, R.layout.item_spinner,
				list);

		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		country_sp.setAdapter(adapter);
		// Selection changes nothing here, so the chosen age must be read from the spinner itself.
		country_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}

		});
		country_sp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		country_sp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}
}
