/*
 * Builds the profile tab. It fills the header views from the login JSON kept in shared
 * preferences, sends row taps to other screens, and embeds a FramentPicture photo wall. One
 * FinalHttpPost serves two requests: a balance query and a wall upload. It is created in initView
 * and gets its reply handler in httpPost. A balance reply is stored under "balance" and passed to
 * the host activity through OnFragmentListener. An upload reply with code 0 refreshes the wall.
 * onCreateView must call initView, then httpPost, then SettingWellPicture, because the handler
 * needs post and the upload slot needs fp.
 */
package com.elreren.frament;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.factory.CountryDiatingguish;
import com.elreren.R;
import com.elreren.addressbook.AddressBookActivity;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.implemet.OnFragmentListener;
import com.elreren.login.UTreatyActivity;
import com.elreren.mediarecorder.MediaRecorderCActivity;
import com.elreren.person.PerClassSteingActivity;
import com.elreren.person.PerDataActivity;
import com.elreren.person.PreferenceActivity;
import com.elreren.setting.SettingActivity;
import com.elreren.video.VideoActivity;
import com.elreren.view.CameraView;
import com.elreren.view.SelectPicPopupWindow;
import com.elreren.view.SharePreferencesSetting;
import com.elreren.wallpicture.FramentPicture;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonFrament extends Fragment implements OnClickListener {

	/**
	 * Row views for the profile menu; initView registers every one of them with this fragment's
	 * onClick.
	 */
	public LinearLayout per_data_ll, per_points_ll, per_setting_ll,
			per_class_setting_ll, per_authentication_ll, per_address_book_ll;
	 public  Button uploading;
	private TextView nick_tv, level_tv, age_tv, introduction_tv;
	private ImageView sex_iv;
	public ImageView head_iv;
	public TextView balance;
	private String phone;
	private OnFragmentListener mListener;
	/**
	 * Camera helper for the photo choices in the upload popup; its picture comes back through
	 * cameraBitmap.
	 */
	public CameraView camera;

	FramentPicture fp;
	private View view;
	TextView per_class_setting_tv;
	/**
	 * Role read once in initView; "1" and "2" pick different labels, rows and targets, and any
	 * other value falls to the default branches.
	 */
	String role;
	SelectPicPopupWindow menuWindow;

	/**
	 * Handles the upload popup. The window is dismissed before the switch, so every choice closes
	 * it, including an unknown id. Photo choices go to the CameraView; audio and video open their
	 * own activities with the same slot number.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent();
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				camera.TakePicture();
				break;
			case R.id.btn_pick_photo:
				camera.CameraPhone();
				break;
			// 添加音频
			case R.id.btn_music_photo:

				intent.setClass(getActivity(), MediaRecorderCActivity.class);
				// The "code" extra is the next wall slot as a string. If fp.currentPage is 3, "4" is
				// sent.
				intent.putExtra("code", getCountNum() + "");
				getActivity().startActivity(intent);
				break;
			// 添加视频
			case R.id.btn_vidio_photo:
				intent.setClass(getActivity(), VideoActivity.class);
				intent.putExtra("code", getCountNum() + "");
				getActivity().startActivity(intent);
				break;

			default:
				break;
			}

		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated without a parent, so container is not used for layout parameters.
		view = View.inflate(getActivity(), R.layout.fragment_person, null);
		initView();
		httpPost();
		SettingWellPicture();

		return view;
	}

	@Override
	public void onResume() {
		// 加载身份属性
		super.onResume();
		// The header is rebuilt from the stored login JSON on every resume, so edits saved by
		// another screen show up on return.
		initData();
	}

	// 初始化控件
	public void initView() {

		// post is created here and not in httpPost. This lets httpPost attach its handler and lets
		// onClick and Http use it.
		post = new FinalHttpPost(getActivity());

		role = SharePreferencesSetting.getShareP(getActivity(), "role");

		// The phone comes from the stored login JSON and is cached for the balance query and the
		// wall upload.
		phone = JSONAnalysis.LoginJSON(
				SharePreferencesSetting.getShareP(getActivity(), "login"))
				.getPhone();
		camera = new CameraView(getActivity());

		uploading = (Button) view.findViewById(R.id.uploading);
		per_data_ll = (LinearLayout) view.findViewById(R.id.per_data_ll);
		per_points_ll = (LinearLayout) view.findViewById(R.id.per_points_ll);
		per_setting_ll = (LinearLayout) view.findViewById(R.id.per_setting_ll);
		per_class_setting_ll = (LinearLayout) view
				.findViewById(R.id.per_class_setting_ll);
		per_authentication_ll = (LinearLayout) view
				.findViewById(R.id.per_authentication_ll);
		per_address_book_ll = (LinearLayout) view
				.findViewById(R.id.per_address_book_ll);
		per_class_setting_tv = (TextView) view
				.findViewById(R.id.per_class_setting_tv);

		if (role.equals("1")) {
			per_class_setting_tv.setText(getString(R.string.CS));
		} else {
			per_class_setting_tv.setText(getString(R.string.CPfc));
		}

		uploading.setOnClickListener(this);
		per_data_ll.setOnClickListener(this);
		per_points_ll.setOnClickListener(this);
		per_setting_ll.setOnClickListener(this);
		per_class_setting_ll.setOnClickListener(this);
		per_authentication_ll.setOnClickListener(this);
		per_address_book_ll.setOnClickListener(this);
		TextView te = (TextView) view.findViewById(R.id.per_authentication_tv);
		// The label is set only for role "1" and the row is hidden only for role "2". Any other
		// role keeps the layout's default text and a visible row.
		if (SharePreferencesSetting.getShareP(getActivity(), "role").equals(
				"1")) {
			te.setText(getString(R.string.reward_and_punishment_system));
		} else if (SharePreferencesSetting.getShareP(getActivity(), "role")
				.equals("2")) {
			per_authentication_ll.setVisibility(View.GONE);
		}

		nick_tv = (TextView) view.findViewById(R.id.nick_tv);
		level_tv = (TextView) view.findViewById(R.id.level_tv);
		sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
		age_tv = (TextView) view.findViewById(R.id.age_tv);
		introduction_tv = (TextView) view.findViewById(R.id.introduction_tv);
		head_iv = (ImageView) view.findViewById(R.id.head_iv);
		balance = (TextView) view.findViewById(R.id.balance_tv);

	}

	public void initData() {

		String loginData = SharePreferencesSetting.getShareP(getActivity(),
				"login");

		LoginBean bean = JSONAnalysis.LoginJSON(loginData);

		// The icon value is passed straight to GetPhoto along with the target view.
		FinalHttpPost.GetPhoto(getActivity(), head_iv, bean.getIcon());
		nick_tv.setText(bean.getNickname());
		// The level is shown only for role "2"; every other role hides the view.
		if (SharePreferencesSetting.getShareP(getActivity(), "role").equals("2")) {
			level_tv.setText("Lv" + bean.getLevel());
		}else {
			level_tv.setVisibility(View.GONE);
		}

		if (bean.getGender().equals("1")) {
			sex_iv.setBackgroundResource(R.drawable.sex_man);
		} else if (bean.getGender().equals("2")) {
			sex_iv.setBackgroundResource(R.drawable.sex_women);
		} else {
			sex_iv.setBackgroundResource(R.drawable.ic_launcher);
		}

		// Example: age "20", a country name, and course_time "90" give "20" + aged + " | " +
		// country + " | 90min". course_time must parse as a long, or Long.valueOf throws.
		String age = DatePickerFragment.CalculateData(bean.getBirthday());
		String country = CountryDiatingguish.numFormName(getActivity(),
				bean.getCountry());
		long sum=Long.valueOf(bean.getCourse_time());
		age_tv.setText(age + getString(R.string.aged) + " | " + country + " | "+sum+"min");
		introduction_tv.setText(getString(R.string.PP) + bean.getIntroduction());

	}

	// 加载照片墙
	public void SettingWellPicture() {
		// fp is built with the logged-in phone. It is added to details_wall_fl through the
		// activity's fragment manager, not a child manager. getCountNum reads fp from here on.
		fp = new FramentPicture(JSONAnalysis.LoginJSON(
				SharePreferencesSetting.getShareP(getActivity(), "login"))
				.getPhone());
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.details_wall_fl, fp);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.per_data_ll:// 个人资料
			intent.setClass(getActivity(), PerDataActivity.class);
			startActivity(intent);
			break;
		case R.id.per_points_ll:// 积分详情
			// 查询余额
			post.Account_Money_getBalance(phone);
			break;
		case R.id.per_address_book_ll:// 通讯录
			intent.setClass(getActivity(), AddressBookActivity.class);
			startActivity(intent);
			break;
		case R.id.per_class_setting_ll:// 学习目标
			// Role "1" opens PerClassSteingActivity. Any other role, including "2", opens
			// PreferenceActivity, because the first test already takes every role that isn't "1".
			if (!role.equals("1")) {
				intent.setClass(getActivity(), PreferenceActivity.class);
			} else if (!role.equals("2")) {
				intent.setClass(getActivity(), PerClassSteingActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.per_authentication_ll:// 奖惩制度
			if (SharePreferencesSetting.getShareP(getActivity(), "role")
					.equals("1")) {
				intent.putExtra("url",
						"http://203.0.113.10/rewardAndPunish.html");
				intent.setClass(getActivity(), UTreatyActivity.class);
				startActivity(intent);
			} else if (SharePreferencesSetting.getShareP(getActivity(), "role")
					.equals("2")) {
				// For role "2" the row is already gone from initView, so this only runs if the row
				// is made visible again.
				per_authentication_ll.setVisibility(View.GONE);

			}

			break;
		case R.id.per_setting_ll:// 设置
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;

		case R.id.uploading:

			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) getActivity().findViewById(R.id.uploading),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnFragmentListener; any other host fails at attach
			// time with a message naming it. mListener is used when a balance reply arrives.
			mListener = (OnFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentListener");
		}
	}

	/**
	 * Returns one above fp.currentPage. It needs SettingWellPicture to have run, because fp is null
	 * before that.
	 */
	public int getCountNum() {

		return fp.currentPage + 1;
	}

	/**
	 * Passes an activity result through to the camera helper; the host activity calls it from its
	 * own result callback.
	 */
	public Bitmap cameraBitmap(int requestCode, int resultCode, Intent data) {
		return camera.ActivityResultC(requestCode, resultCode, data);
	}

	public void Http(String filePath) throws FileNotFoundException {

		// An empty stored phone shows a toast and sends nothing.
		if (phone.equals("")) {
			Toast.makeText(
					getActivity(),
					getString(R.string.please_enter_the_correct_number_of_mobile_phone_number_and_verification_code),
					Toast.LENGTH_SHORT).show();
		} else {

			// Uploads the file into slot getCountNum, so fp must exist. The "back_wall" flag is
			// set when the request is sent, not when its reply arrives.
			post.Upload_Wall_uploadWall(phone, getCountNum() + "", "1",
					new File(filePath));
			SharePreferencesSetting.setShareP(getActivity(), "back_wall",
					"back_wall");
		}

	}

	public FinalHttpPost post;

	public void httpPost() {

		// One handler picks by style. An upload reply with code 0 reloads the wall. A balance
		// reply with code 0 reads "balance" from the data object, stores it, and calls
		// onFragmentAction(3).
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				if (success && style.equals(ConstantHttp.Upload_Wall_uploadWall)) {
					BaseBean bean = JSONAnalysis.beanJson(json);

					if (bean.getCode() == 0) {
						fp.up_wall();
					}

				}
				if (success && style.equals(ConstantHttp.Account_Money_getBalance)) {
					BaseBean bean = JSONAnalysis.beanJson(json);

					if (bean.getCode() == 0) {

						try {
							JSONObject js = new JSONObject(bean.getData()
									.toString());

							String balance = js.getString("balance");

							SharePreferencesSetting.setShareP(getActivity(),
									"balance", balance);

							mListener
									.onFragmentAction(3);

						} catch (JSONException e) {
							// A missing or malformed "balance" key is only logged; nothing is
							// stored and the activity is not told.
							e.printStackTrace();
						}

					}

				}
			}
		});
	}

	public void setBalance(String text) {
		balance.setText(text);

	}

}
