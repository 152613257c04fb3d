/*
 * Shows the user's profile rows built from the cached "login" JSON and lets them be edited. Rows 1
 * and 2 open edit screens for a result. The request code equals the row position, and the returned
 * "first" extra replaces that row. Row 0 opens a popup to take or pick a photo through CameraView.
 * A photo that comes back is shown, saved to a file and uploaded. The server's file_path is then
 * stored as the icon in the cached login JSON.
 */
package com.elreren.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.factory.CountryDiatingguish;
import com.elreren.R;
import com.elreren.adapter.PerDataAdapter;
import com.elreren.frament.DatePickerFragment;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.main.DetailsActivity;
import com.elreren.view.CameraView;
import com.elreren.view.SelectPicPopupWindow;
import com.elreren.view.SharePreferencesSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerDataActivity extends Activity implements View.OnClickListener {
	public TextView back;
	public TextView done;
	public ListView list;
	public SelectPicPopupWindow menuWindow;
	/**
	 * Index 0 is empty so that titles[position] lines up with the rows. Index 1 is the nickname
	 * and index 2 is the profile.
	 */
	public String[] titles;
	CameraView camera = new CameraView(this);
	PerDataAdapter adapter;
	public FinalHttpPost post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_data);
		titles = new String[] { "", getString(R.string.nickname),
				getString(R.string.personal_profile) };
		initView();
		listClick();
	}

	public void initView() {
		list = (ListView) findViewById(R.id.per_data_lv);
		adapter = new PerDataAdapter(getApplicationContext(), SetDataUser());
		back = (TextView) findViewById(R.id.back_tv);
		done = (TextView) findViewById(R.id.done_tv);
		back.setOnClickListener(this);
		done.setOnClickListener(this);
		list.setAdapter(adapter);
	}

	public void listClick() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Only rows 0 to 2 respond to taps. The sex, age and country rows do nothing.
				if (position > 0 && position < 3) {
					GoToActivity(position, titles[position]);
				} else if (position == 0) {
					menuWindow = new SelectPicPopupWindow(PerDataActivity.this,
							itemsOnClick, "");
					menuWindow.showAtLocation((View) findViewById(R.id.per_data_lv),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}

	/**
	 * Dismisses the popup first, then starts either taking a photo or picking one. The result
	 * comes back through onActivityResult.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				camera.TakePicture();
				break;
			case R.id.btn_pick_photo:
				camera.CameraPhone();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * This is a field, so each call to SetDataUser appends seven more entries to the same list.
	 */
	List<String> strs = new ArrayList<String>();

	/**
	 * Row order is icon, nickname, introduction, an empty spacer, sex, age and country. The
	 * adapter positions and the request codes depend on this order.
	 */
	public List<String> SetDataUser() {
		String str = SharePreferencesSetting.getShareP(this, "login");
		LoginBean bean = JSONAnalysis.LoginJSON(str);
		strs.add(bean.getIcon());
		strs.add(bean.getNickname());
		strs.add(bean.getIntroduction());
		strs.add("");
		// This label is the fallback when gender is neither "1" nor "2".
		String sex = "妖";
		if (bean.getGender().equals("1")) {
			sex = "男";
		} else if (bean.getGender().equals("2")) {
			sex = "女";
		}
		strs.add(sex);
		String age = DatePickerFragment.CalculateData(bean.getBirthday());
		// The age is worked out from the stored birthday and followed by the "aged" string.
		strs.add(age + getString(R.string.aged));
		String s = CountryDiatingguish.numFormName(
				getApplicationContext(), bean.getCountry());
		strs.add(s);
		return strs;
	}

	private void GoToActivity(int requestcode, String value) {
		Intent intent = new Intent();
		// Any request code other than 1, which means row 2, goes to the profile screen.
		if (requestcode == 1) {
			intent.setClass(this, UserNickActivity.class);
		} else {
			intent.setClass(this, PersonProfileActivity.class);
		}
		intent.putExtra("title", value);
		startActivityForResult(intent, requestcode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String getData;
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The edit screen returns its text in the "first" extra, which replaces row 1.
				getData = data.getStringExtra("first");
				adapter.SetData(1, getData);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				getData = data.getStringExtra("first");
				adapter.SetData(2, getData);
			}
			break;
		}
		// CameraView also sees the results for request codes 1 and 2. Only a non-null bitmap
		// triggers the update and upload.
		Bitmap photo = camera.ActivityResultC(requestCode, resultCode, data);
		if (photo != null) {
			adapter.SetImage(photo);
			// The upload reads the image back from disk, so the file must be written before
			// httpPost.
			FinalHttpPost.saveBitmap2file(getApplicationContext(), photo,
					"test.jpg");
			try {
				httpPost(getApplicationContext().getFilesDir().toString()
						+ "test.jpg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.done_tv:
			Intent i = new Intent(getApplicationContext(),DetailsActivity.class);
			// The stored role is prefixed with "3". For example, a stored "1" is passed as "31".
			i.putExtra("role", "3"+ SharePreferencesSetting.getShareP(this, "role"));
			startActivity(i);
			break;

		}

	}

	public void httpPost(String path) throws FileNotFoundException {
		post = new FinalHttpPost(this);
		String login = SharePreferencesSetting.getShareP(this, "login");
		String phone = JSONAnalysis.LoginJSON(login).getPhone();
		// An empty phone number shows an error toast and skips the upload, but the callback is
		// still registered.
		if (phone.equals("")) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.please_enter_the_correct_number_of_mobile_phone_number_and_verification_code),
					Toast.LENGTH_SHORT).show();
		} else {
			post.User_Info_setIcon(phone, new File(path));
		}
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String url) {
				if (success && url.equals(ConstantHttp.User_Info_setIcon)) {
					BaseBean bean = JSONAnalysis.beanJson(json);
					if (bean.getCode() == 0) {
						LoginBean loginbean = JSONAnalysis
								.LoginJSON(SharePreferencesSetting.getShareP(
										PerDataActivity.this, "login"));
						try {
							// The server reply's data holds a JSON object whose "file_path"
							// becomes the new icon in the cached login data.
							loginbean.setIcon(new JSONObject(bean.getData().toString())
									.getString("file_path"));
							String json2 = JSONAnalysis.PersonDataToJson(loginbean);
							SharePreferencesSetting.setShareP(PerDataActivity.this,
									"login", json2);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}
		});
	}
}
