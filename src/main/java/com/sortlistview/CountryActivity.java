/*
 * Loads every country once into countryList, sorted by English name, and shows it through
 * CountryAdapter. Typing in the filter builds a new sublist from countryList and swaps it into the
 * adapter. The side bar looks up the first row for a letter in whatever list the adapter holds, so
 * letter jumps and row taps always refer to the filtered rows. Each Country keeps both its shown
 * name and its English name, so sorting, headers and filtering do not depend on the display
 * language.
 */
package com.sortlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elreren.R;
import com.factory.CountryDiatingguish;

/**
 * Country picker: lists assets/country.txt sorted by English name under letter headers, filtered
 * by filter_edit. A tap returns the extras "num" (dialing code without "+") and "name" with
 * RESULT_OK.
 */
public class CountryActivity extends Activity {
	private EditText filter_edit;
	private ListView country_lvcountry;
	private TextView dialog;
	private SideBar sidrbar;
	private CountryAdapter adapter;
	/**
	 * The full, unfiltered list. filterData always starts from it, so deleting filter text brings
	 * back hidden rows.
	 */
	private List<Country> countryList = new ArrayList<Country>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		initView();
	}

	public void initView() {
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		dialog = (TextView) findViewById(R.id.dialog);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);

		// The adapter receives this same list object until the first filter replaces it with a new
		// one.
		countryList = loadCountries();
		adapter = new CountryAdapter(this, countryList);
		country_lvcountry.setAdapter(adapter);

		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read from the adapter, not from countryList, because the position belongs to the
				// currently filtered rows.
				Country country = (Country) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("num", country.num);
				intent.putExtra("name", country.name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so each keystroke refilters the whole list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sidrbar.setTextView(dialog);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				int position = adapter.getPositionForLetter(letter);
				// -1 means no visible row starts with that letter, for example after filtering,
				// and the list then stays where it is.
				if (position != -1) {
					country_lvcountry.setSelection(position);
				}
			}
		});
	}

	/**
	 * Reads the asset through CountryDiatingguish. CN and TW locales show name_ch, others
	 * name_en; the order and the letter always follow name_en.
	 */
	public List<Country> loadCountries() {
		List<Country> list = new ArrayList<Country>();
		// Only the region part of the locale is checked, so a Chinese-language device set to
		// another region gets English names.
		String locale = getResources().getConfiguration().locale.getCountry();
		boolean chinese = locale.equals("CN") || locale.equals("TW");
		try {
			// A malformed entry ends the loop. Countries read before it are kept and still sorted,
			// and a file without "country" gives an empty list.
			JSONArray array = new JSONObject(CountryDiatingguish.initJson(this))
					.getJSONArray("country");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Country country = new Country();
				country.name_en = object.getString("name_en");
				country.name = chinese ? object.getString("name_ch") : country.name_en;
				country.num = object.getString("num");
				// name_en must have at least one character for substring(0, 1). Names that begin
				// with a digit or a non-ASCII letter fall under "#".
				String first = country.name_en.substring(0, 1).toUpperCase(Locale.ENGLISH);
				country.letter = first.matches("[A-Z]") ? first : "#";
				list.add(country);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Collections.sort(list, new Comparator<Country>() {
			@Override
			public int compare(Country lhs, Country rhs) {
				// The case-insensitive comparison keeps each first letter's countries together,
				// matching the upper-cased letter used for headers.
				return lhs.name_en.compareToIgnoreCase(rhs.name_en);
			}
		});
		return list;
	}

	/**
	 * Keeps the countries whose shown or English name contains the text, ignoring case.
	 */
	public void filterData(String text) {
		// Both the key and the names are lower-cased with the English locale, so matching does not
		// depend on the device language. A blank text keeps every country.
		String key = text.trim().toLowerCase(Locale.ENGLISH);
		List<Country> filtered = new ArrayList<Country>();
		for (Country country : countryList) {
			if (key.equals("") || country.name.toLowerCase(Locale.ENGLISH).contains(key)
					|| country.name_en.toLowerCase(Locale.ENGLISH).contains(key)) {
				filtered.add(country);
			}
		}
		// The adapter gets a fresh list each time, and countryList itself is never changed here.
		adapter.updateList(filtered);
	}

	/**
	 * name is what the row shows. letter is the header and side-bar key, always taken from
	 * name_en.
	 */
	public static class Country {
		public String name;
		public String name_en;
		public String num;
		public String letter;
	}

	public static class CountryAdapter extends BaseAdapter {
		private Context context;
		private List<Country> list;

		public CountryAdapter(Context context, List<Country> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * Replaces the rows wholesale, so positions from before the call no longer match.
		 */
		public void updateList(List<Country> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		/** The first row under the letter, or -1 when no row has it. */
		public int getPositionForLetter(String letter) {
			// A linear scan. Because the rows are sorted, the first match is the top of that
			// letter's group.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).letter.equals(letter)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the header is set visible or gone on every call; otherwise a
			// header left from an earlier use could remain.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_country, parent,
						false);
			}
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			Country country = list.get(position);
			// The header shows above the first row of each letter.
			if (position == getPositionForLetter(country.letter)) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(country.letter);
			} else {
				catalog.setVisibility(View.GONE);
			}
			title.setText(country.name);
			return convertView;
		}
	}
}
