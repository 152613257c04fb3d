/*
 * Shows a student's class record. On creation it builds five label and unit strings, binds the
 * layout's containers, fills one list with ten placeholder rows, and then requests the record for
 * the phone stored in the cached login JSON. When the reply succeeds with response code 0,
 * setRecordTime turns the parsed record into five rows, each placed in its own container. The
 * title, unit and value for a row share one index, so the three sequences must stay aligned in
 * length and order. The back button closes the screen and the achievement area opens
 * AchievementActivity.
 */
package com.elreren.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.GetRecordBean;
import com.bean.LoginBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

import java.util.ArrayList;
import java.util.List;

public class PerRecordActivity extends Activity implements View.OnClickListener {
	public Button back_b;
	public LinearLayout record_time_ll;
	public LinearLayout record_teachar_ll;
	public LinearLayout achievement_ll;
	public RelativeLayout record_time_1_rl;
	public RelativeLayout record_time_2_rl;
	public RelativeLayout record_time_3_rl;
	public RelativeLayout record_teachar_1_rl;
	public RelativeLayout record_teachar_2_rl;
	public LinearLayout grow_into_ll;
	/**
	 * Row labels used by setRecordTime, indexed 0 to 4 in the same order as unit and the values it
	 * collects.
	 */
	public String title[];
	/**
	 * Units shown beside each value; entries 3 and 4 are empty because those rows show a teacher
	 * nickname instead of a number.
	 */
	public String unit[];

	FinalHttpPost post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_record);
		// Resources are only available once the activity is attached
		title = new String[] {
				getString(R.string.the_total_length_of_the_course),
				getString(R.string.the_average_length_of_the_course),
				getString(R.string.the_number_of_teachers_in_class),
				getString(R.string.the_teacher_in_class),
				getString(R.string.the_most_favorite_teacher) };
		unit = new String[] { getString(R.string.h),
				getString(R.string.minute), getString(R.string.bit), "", "" };
		// initView must run first, because setGrowInto and the later setRecordTime add children to
		// the containers it looks up.
		initView();
		setGrowInto();
		httpPost();
	}

	public void initView() {
		back_b = (Button) findViewById(R.id.back_b);
		record_time_ll = (LinearLayout) findViewById(R.id.record_time_ll);
		record_teachar_ll = (LinearLayout) findViewById(R.id.record_teachar_ll);
		achievement_ll = (LinearLayout) findViewById(R.id.achievement_ll);
		grow_into_ll = (LinearLayout) findViewById(R.id.grow_into_ll);
		record_time_1_rl = (RelativeLayout) findViewById(R.id.record_time_1_rl);
		record_time_2_rl = (RelativeLayout) findViewById(R.id.record_time_2_rl);
		record_time_3_rl = (RelativeLayout) findViewById(R.id.record_time_3_rl);
		record_teachar_1_rl = (RelativeLayout) findViewById(R.id.record_teachar_1_rl);
		record_teachar_2_rl = (RelativeLayout) findViewById(R.id.record_teachar_2_rl);
		back_b.setOnClickListener(this);
		achievement_ll.setOnClickListener(this);
	}

	public void setGrowInto() {
		// Adds ten copies of the item layout with no data bound to them; the count is fixed and
		// does not depend on any response.
		for (int i = 0; i < 10; i++) {
			View view = View.inflate(this, R.layout.item_grow_into, null);
			grow_into_ll.addView(view);
		}
	}

	public void setRecordTime(GetRecordBean getRecordBean) {
		// Collects the five displayed values in row order: total, average and count from the first
		// asc entry, then the nickname from the first longest entry and from the first favorite
		// entry.
		List<String> record_data = new ArrayList<String>();
		// Only the first element of each list is read. An empty list throws before any row is
		// added, and httpPost's catch swallows it.
		record_data.add(getRecordBean.getAsc().get(0).getSum());
		record_data.add(getRecordBean.getAsc().get(0).getAvg());
		record_data.add(getRecordBean.getAsc().get(0).getCount());
		record_data.add(getRecordBean.getLongest().get(0).getNickname());
		record_data.add(getRecordBean.getFavorite().get(0).getNickname());

		// Example: for i = 1 the row shows title[1], unit[1] and the average value, and it is
		// added to record_time_2_rl.
		for (int i = 0; i < 5; i++) {
			View view = View.inflate(this, R.layout.item_class_record_1, null);
			TextView t1 = (TextView) view.findViewById(R.id.text_1);
			TextView t2 = (TextView) view.findViewById(R.id.text_2);
			TextView t3 = (TextView) view.findViewById(R.id.text_3);
			t1.setText(title[i]);
			t3.setText(unit[i]);
			t2.setText(record_data.get(i));
			switch (i) {
			case 0:
				record_time_1_rl.addView(view);
				break;
			case 1:
				record_time_2_rl.addView(view);
				break;
			case 2:
				record_time_3_rl.addView(view);
				break;
			case 3:
				record_teachar_1_rl.addView(view);
				// The two teacher rows hide the unit view, whose text is empty for these indexes
				// anyway.
				t3.setVisibility(View.GONE);
				break;
			case 4:
				record_teachar_2_rl.addView(view);
				t3.setVisibility(View.GONE);
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.achievement_ll:
			Intent intent = new Intent();
			intent.setClass(this, AchievementActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void httpPost() {
		// A new FinalHttpPost is created each time this runs and kept in post.
		post = new FinalHttpPost(this);
		// The phone sent in the request comes from the login JSON saved in shared preferences
		// under the key login.
		String json = SharePreferencesSetting.getShareP(this, "login");
		LoginBean loginbean = JSONAnalysis.LoginJSON(json);
		String phone = loginbean.getPhone();
		post.Student_Record_getRecord(phone);
		post.setImpl(new WelvoFenImpl() {
			public void onSuccess(String arg, boolean success, String style) {
				// The style check means only the Student_Record_getRecord reply is handled; code 0
				// in the base bean counts as success and its data is parsed as the record.
				if (success && style.equals(ConstantHttp.Student_Record_getRecord)) {
					BaseBean bean = JSONAnalysis.beanJson(arg);
					if (bean.getCode() == 0) {
						GetRecordBean getRecordBean = JSONAnalysis
								.Student_Record_getRecord(bean.getData()
										.toString());
						if (getRecordBean != null) {
							// Any exception thrown while building the rows is caught and dropped,
							// so the screen keeps whatever it already showed and reports no error.
							try {
								setRecordTime(getRecordBean);

							} catch (Exception e) {

							}
						}
					}
				}
			}
		});
	}
}
