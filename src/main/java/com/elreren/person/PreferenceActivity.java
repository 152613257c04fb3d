/*
 * Lets the student set matching preferences for price, teacher gender, an age range and a country.
 * On creation it binds the views, fills both age spinners and requests the saved preferences; a
 * successful reply replaces getFavourBean and drives the highlights, spinner positions and country
 * label. Taps on the choice buttons highlight one option in green, grey the other two, and write a
 * code into getFavourBean, while the country dialog changes couturycode. The done button posts the
 * bean's price and gender, the spinner positions plus one and the country code picked by
 * couturycode, and the screen closes when the server answers with code 0.
 */
package com.elreren.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.GetFavourBean;
import com.bean.LoginBean;
import com.factory.CountryDiatingguish;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;
import com.elreren.view.SpinnerView;

public class PreferenceActivity extends Activity implements View.OnClickListener {
	public Button back_tv;
	public Button done_tv;
	public Button man_b;
	public Button women_b;
	public Button sex_all_b;
	public TextView price_15_tv;
	public TextView price_10_tv;
	public TextView price_all_tv;
	public Button country_sele_b;
	public Spinner age_start_sp;
	public Spinner age_end_sp;
	public LinearLayout price_15_ll;
	public LinearLayout price_10_ll;
	public LinearLayout price_all_ll;
	public FinalHttpPost post;
	SpinnerView sp;
	/**
	 * Index into both couturynum and coutury; 0 selects the first entry of each.
	 */
	int couturycode = 0;
	/**
	 * Codes sent to the server, paired by index with the names in coutury, so both arrays must
	 * keep six entries in the same order.
	 */
	String couturynum[] = { "0", "1", "1", "44", "86", "61" };
	String[] coutury;
	/**
	 * Holds the price and gender codes picked on screen; gethttpPost replaces it with the bean
	 * parsed from the server.
	 */
	GetFavourBean getFavourBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
		// post is created once here and shared by the load in gethttpPost and the save in
		// httpPost; each of them sets a new callback on it.
		post = new FinalHttpPost(this);
		initView();
		gethttpPost();
	}

	public void initView() {
		back_tv = (Button) findViewById(R.id.back_tv);
		done_tv = (Button) findViewById(R.id.done_tv);
		man_b = (Button) findViewById(R.id.man_b);
		women_b = (Button) findViewById(R.id.women_b);
		sex_all_b = (Button) findViewById(R.id.sex_all_b);
		country_sele_b = (Button) findViewById(R.id.country_sele_b);
		country_sele_b.setOnClickListener(this);
		age_start_sp = (Spinner) findViewById(R.id.age_start_sp);
		age_end_sp = (Spinner) findViewById(R.id.age_end_sp);
		sp = new SpinnerView();
		price_15_ll = (LinearLayout) findViewById(R.id.price_15_ll);
		price_10_ll = (LinearLayout) findViewById(R.id.price_10_ll);
		price_all_ll = (LinearLayout) findViewById(R.id.price_all_ll);
		price_15_tv = (TextView) findViewById(R.id.price_15_tv);
		price_10_tv = (TextView) findViewById(R.id.price_10_tv);
		price_all_tv = (TextView) findViewById(R.id.price_all_tv);
		back_tv.setOnClickListener(this);
		done_tv.setOnClickListener(this);
		man_b.setOnClickListener(this);
		women_b.setOnClickListener(this);
		sex_all_b.setOnClickListener(this);
		price_15_ll.setOnClickListener(this);
		price_10_ll.setOnClickListener(this);
		price_all_ll.setOnClickListener(this);
		// Both spinners get their items from the same SpinnerView call, so a position means the
		// same value in either one.
		sp.SettingSpinnerAge(this, age_start_sp);
		sp.SettingSpinnerAge(this, age_end_sp);
		age_start_sp.setSelection(0, true);
		// Start and end default to positions 0 and 98, which httpPost sends as 1 and 99.
		age_end_sp.setSelection(98, true);
		getFavourBean = new GetFavourBean();
		// Built here after the layout is set, since getString needs the activity's resources; it
		// must stay in the same order as couturynum.
		coutury = new String[] { getString(R.string.not_limited),
				getString(R.string.United_states), getString(R.string.canada),
				getString(R.string.uk), getString(R.string.china),
				getString(R.string.australia) };
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			httpPost();
			break;
		case R.id.country_sele_b:
			// The chosen index updates both the label and couturycode; for example picking the
			// fourth entry sets couturycode to 3, and httpPost then sends couturynum[3].
			new AlertDialog.Builder(this).setItems(coutury,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							country_sele_b.setText(coutury[which]);
							couturycode = which;
						}
					}).show();

			break;
		case R.id.man_b:
			setgray(man_b, sex_all_b, women_b);
			// Gender codes: 1 for man_b, 2 for women_b and 0 for sex_all_b; gethttpPost maps the
			// same codes back to highlights.
			getFavourBean.setGender("1");
			break;
		case R.id.women_b:
			setgray(women_b, sex_all_b, man_b);
			getFavourBean.setGender("2");
			break;
		case R.id.price_15_ll:
			setgray(price_15_tv, price_10_tv, price_all_tv);
			// Price codes: 1 for the price_15 row, 2 for the price_10 row and 0 for the price_all
			// row, matching the switch in gethttpPost.
			getFavourBean.setPrice("1");
			break;
		case R.id.price_10_ll:
			setgray(price_10_tv, price_15_tv, price_all_tv);
			getFavourBean.setPrice("2");
			break;
		case R.id.price_all_ll:
			setgray(price_all_tv, price_10_tv, price_15_tv);
			getFavourBean.setPrice("0");
			break;
		case R.id.sex_all_b:
			setgray(sex_all_b, women_b, man_b);
			getFavourBean.setGender("0");
			break;
		}
	}

	/**
	 * 重置状态
	 * 
	 * @param t1
	 *            当前选择效果按钮
	 * @param t2
	 *            原本选择效果按钮
	 * @param t3
	 *            原本选择效果按钮
	 */
	public void setgray(TextView t1, TextView t2, TextView t3) {
		t1.setTextColor(getResources().getColor(R.color.green));
		t2.setTextColor(Color.GRAY);
		t3.setTextColor(Color.GRAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// This path sets the label and the bean's country but not couturycode, and httpPost
			// sends the country taken from couturycode.
			country_sele_b.setText(data.getExtras().getString("name"));
			getFavourBean.setCountry(data.getExtras().getString("num"));
		}
	}

	public void gethttpPost() {
		String json = SharePreferencesSetting.getShareP(this, "login");
		LoginBean loginbean = JSONAnalysis.LoginJSON(json);
		String phone = loginbean.getPhone();
		post.Student_Personal_getFavour(phone);
		post.setImpl(new WelvoFenImpl() {
			public void onSuccess(String arg, boolean success, String style) {
				if (success && style.equals(ConstantHttp.Student_Personal_getFavour)) {
					BaseBean bean = JSONAnalysis.beanJson(arg);
					if (bean.getCode() == 0) {
						// The parsed bean replaces the local one, so later taps edit the values
						// loaded from the server.
						getFavourBean = JSONAnalysis
								.Student_Personal_getFavour(bean.getData()
										.toString());
						if (getFavourBean != null) {
							// Integer.valueOf throws on a non-numeric price or gender, and a code
							// outside 0 to 2 leaves the highlights unchanged.
							switch (Integer.valueOf(getFavourBean.getPrice())) {
							case 0:
								setgray(price_all_tv, price_10_tv, price_15_tv);
								break;
							case 1:
								setgray(price_15_tv, price_10_tv, price_all_tv);
								break;
							case 2:
								setgray(price_10_tv, price_15_tv, price_all_tv);
								break;
							}
							switch (Integer.valueOf(getFavourBean.getGender())) {
							case 0:
								setgray(sex_all_b, women_b, man_b);
								break;
							case 1:
								setgray(man_b, sex_all_b, women_b);
								break;
							case 2:
								setgray(women_b, sex_all_b, man_b);
								break;
							}
							// Ages map to positions by subtracting one, the reverse of httpPost;
							// for example an age_start of 18 selects position 17, which is sent
							// back as 18.
							age_start_sp.setSelection(Integer
									.valueOf(getFavourBean.getAge_start()) - 1,
									true);
							age_end_sp.setSelection(Integer
									.valueOf(getFavourBean.getAge_end()) - 1,
									true);
							String country = CountryDiatingguish.numFormName(
									getApplicationContext(),
									getFavourBean.getCountry());
							country_sele_b.setText(country);
							// indexOf returns the first matching code, so a code listed twice maps
							// to the lower index; a code not in couturynum gives -1, which
							// Math.max turns into 0.
							couturycode = Math.max(0, Arrays.asList(couturynum).indexOf(getFavourBean.getCountry()));
						} else {
							// A reply that parses to null shows a short toast and changes none of
							// the views.
							ToastUtil.showShortToast("JSON ERROR");
						}
					}
				}
			}

		});

	}

	public void httpPost() {
		String json = SharePreferencesSetting.getShareP(this, "login");
		LoginBean loginbean = JSONAnalysis.LoginJSON(json);
		String phone = loginbean.getPhone();
		// The phone is reread from the cached login JSON and stored on the bean before the request
		// is built.
		getFavourBean.setPhone(phone);
		// Age values are spinner positions plus one, and the country is couturynum[couturycode];
		// the bean's own country field is not sent.
		post.Student_Personal_setFavour(getFavourBean.getPhone(),
				getFavourBean.getPrice(), getFavourBean.getGender(),
				(age_start_sp.getSelectedItemPosition() + 1) + "",
				(age_end_sp.getSelectedItemPosition() + 1) + "",
				couturynum[couturycode]);
		post.setImpl(new WelvoFenImpl() {

			public void onSuccess(String arg, boolean success, String style) {
				// Only a Student_Personal_setFavour reply with code 0 closes the screen; otherwise
				// it stays open with no message.
				if (success && style.equals(ConstantHttp.Student_Personal_setFavour)) {
					BaseBean bean = JSONAnalysis.beanJson(arg);
					if (bean.getCode() == 0) {
						finish();
					}
				}
			}
		});
	}

}
