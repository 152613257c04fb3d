/*
 * Shows a profile page for the signed-in teacher or student, for another student passed in the
 * intent, or for an address-book contact, chosen by the intent's "role" extra. onCreate calls
 * initView, CheckRole, SettingWellPicture and httpPost in that order. CheckRole fills views from
 * the stored login data or the intent's bean, or sends a FinalHttpPost request whose reply reaches
 * the listener set up in httpPost. That listener picks a handler by the request name it gets back,
 * and each handler fills the header views and adds comment rows to all_comment_ll through
 * CommentList. The call button opens a confirmation dialog that starts a VoIP call to the shown
 * user.
 */
package com.elreren.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.AddressHomepageBean;
import com.bean.BaseBean;
import com.bean.CommentBean;
import com.bean.GetCommentBean;
import com.bean.InfoBean;
import com.bean.LoginBean;
import com.bean.MyEvaluationBean;
import com.bean.PersonalPreviewBean;
import com.bean.StudentHomepageBean;
import com.factory.CountryDiatingguish;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.frament.DatePickerFragment;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.ScrollViewExtend;
import com.elreren.view.SharePreferencesSetting;
import com.elreren.wallpicture.FramentPicture;
import com.video.ui.CallOutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师主页、学生主页
 */
public class DetailsActivity extends FragmentActivity implements View.OnClickListener{

	public Button back_b, attend_class_b;
	public LinearLayout intro_ll, all_comment_ll, all_evaluate_ll,
			my_evaluate_ll;
	public ScrollView scroll_view;
	public FrameLayout details_wall_fl;
	/**
	 * Not used by any method in this class.
	 */
	private final Handler mHandler = new Handler();
	public ImageView head_iv, sex_iv, money_iv;
	public TextView name_tv, age_tv, intro_tv, comm_level_tv, level;
	public RatingBar all_evaluate_rb, my_evaluate_rb;
	/**
	 * Profile owner's phone: set by CheckRole or setOtherData, then passed to the picture-wall
	 * fragment. It stays null for an unknown role.
	 */
	public String phone;
	String role;
	ClassDotTipDialog dialog;
	/**
	 * Filled only by setOtherData (role "42"). Dialog reads it, which works because attend_class_b
	 * stays visible only in that branch.
	 */
	StudentHomepageBean bean;
	/**
	 * Signed-in user, parsed from the "login" preference. It supplies the caller's phone for every
	 * request and all data shown in the own-profile roles.
	 */
	LoginBean loginbean;
	/**
	 * One shared request object. Every reply comes back through the single listener that httpPost
	 * installs on it.
	 */
	FinalHttpPost post;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// Must run first: CheckRole needs the views, post, role and loginbean set here.
		initView();
		CheckRole();
		// Comes after CheckRole because the fragment is built from the phone that CheckRole
		// assigns.
		SettingWellPicture();
		httpPost();
	}

	public void initView() {
		post = new FinalHttpPost(this);
		scroll_view = (ScrollViewExtend) findViewById(R.id.scroll_view);
		all_comment_ll = (LinearLayout) findViewById(R.id.all_comment_ll);
		details_wall_fl = (FrameLayout) findViewById(R.id.details_wall_fl);
		intro_ll = (LinearLayout) findViewById(R.id.intro_ll);
		comm_level_tv = (TextView) findViewById(R.id.comm_level_tv);
		back_b = (Button) findViewById(R.id.back_b);
		head_iv = (ImageView) findViewById(R.id.detail_head_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		age_tv = (TextView) findViewById(R.id.age_tv);
		intro_tv = (TextView) findViewById(R.id.intro_tv);
		attend_class_b = (Button) findViewById(R.id.attend_class_b);
		sex_iv = (ImageView) findViewById(R.id.sex_iv);
		money_iv = (ImageView) findViewById(R.id.money_iv);
		back_b.setOnClickListener(this);
		attend_class_b.setOnClickListener(this);
		my_evaluate_ll = (LinearLayout) findViewById(R.id.my_evaluate_ll);
		all_evaluate_ll = (LinearLayout) findViewById(R.id.all_evaluate_ll);
		level = (TextView) findViewById(R.id.level);
		all_evaluate_rb = (RatingBar) findViewById(R.id.all_evaluate_rb);
		my_evaluate_rb = (RatingBar) findViewById(R.id.my_evaluate_rb);
		// Needed by CheckRole and setAddressTeacher. If the intent has no "role" extra,
		// CheckRole's role.equals throws.
		role = getIntent().getStringExtra("role");
		loginbean = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(
				this, "login"));
	}

	public void SettingWellPicture() {
		FramentPicture fp = new FramentPicture(phone);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Adds a new fragment on each call. The wall fragment shows pictures for the phone
		// captured at construction.
		fragmentTransaction.add(R.id.details_wall_fl, fp);
		fragmentTransaction.commit();
	}

	/****
	 * 31老师自己，32学生自己，42其他学生，address1、address2通讯录
	 */
	public void CheckRole() {
		// Each branch hides the widgets that do not apply to that kind of page before filling or
		// requesting data.
		if (role.equals("31")) {// 自己
			level.setVisibility(View.GONE);
			my_evaluate_ll.setVisibility(View.GONE);
			attend_class_b.setVisibility(View.GONE);
			setMeData();
			post.Teacher_Personal_preview(loginbean.getPhone(), "1");
			phone = loginbean.getPhone();
		} else if (role.equals("32")) {// 自己
			money_iv.setVisibility(View.GONE);
			my_evaluate_ll.setVisibility(View.GONE);
			all_evaluate_ll.setVisibility(View.GONE);
			attend_class_b.setVisibility(View.GONE);
			setMeData();
			post.Student_Personal_preview(loginbean.getPhone(), "1");
			phone = loginbean.getPhone();
		} else if (role.equals("42")) {
			level.setVisibility(View.GONE);
			comm_level_tv.setVisibility(View.GONE);
			// Failures while reading the intent bean are swallowed, so the page keeps whatever
			// fields were set before the exception.
			try {
				setOtherData();
			} catch (Exception e) {
			}
		} else if (role.equals("address1")) {
			// For both address-book roles the contact's phone comes from the intent. The viewer's
			// phone goes with it so the server can include the viewer's own evaluation.
			phone = getIntent().getStringExtra("phone");
			money_iv.setVisibility(View.GONE);
			my_evaluate_rb.setVisibility(View.GONE);
			all_evaluate_ll.setVisibility(View.GONE);
			attend_class_b.setVisibility(View.GONE);
			post.AddressBook_Address_homepage(loginbean.getPhone(), phone);
		} else if (role.equals("address2")) {
			phone = getIntent().getStringExtra("phone");
			level.setVisibility(View.GONE);
			attend_class_b.setVisibility(View.GONE);
			post.AddressBook_Address_homepage(loginbean.getPhone(), phone);
		} else {
			attend_class_b.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the header from the contact's info. address2 then shows the numeric ratings, while
	 * address1 shows the viewer's level text and scored comments.
	 */
	public void setAddressTeacher(AddressHomepageBean addressHomepageBean) {
		InfoBean infoBean = addressHomepageBean.getInfoBean();
		String icon = infoBean.getIcon(), name = infoBean.getNickname(), gender = infoBean
				.getGender(), country = infoBean.getCountry(), intro = infoBean
				.getIntroduction(), birthday = infoBean.getBirthday(), all_sum = addressHomepageBean
				.getSum(), price = addressHomepageBean.getCourse_pricce();
		FinalHttpPost.GetPhoto(getApplicationContext(), head_iv, icon);
		name_tv.setText(name);
		// Gender "1" selects the male icon. Any other value, including an empty one, selects the
		// female icon.
		if (gender.equals("1")) {
			sex_iv.setBackgroundResource(R.drawable.sex_man);
		} else {
			sex_iv.setBackgroundResource(R.drawable.sex_women);
		}
		String year = DatePickerFragment.CalculateData(birthday);
		country = CountryDiatingguish.numFormName(getApplicationContext(),
				country);
		age_tv.setText(year + getString(R.string.aged) + " | " + country + " | "
				+ all_sum + "min");
		// Price "2" shows the silver coin; every other value shows gold.
		if (price.equals("2")) {
			money_iv.setBackgroundResource(R.drawable.cion_silver_on);
		} else {
			money_iv.setBackgroundResource(R.drawable.cion_gold_on);
		}
		level.setText("Lv" + infoBean.getLevel());
		intro_tv.setText(intro);
		if (role.equals("address2")) {
			try {
				// The viewer's own rating shows only when they have evaluated this contact; the
				// overall rating and all comments show either way.
				float all_eval = Float.valueOf(addressHomepageBean
						.getAvg_score());
				all_evaluate_rb.setRating(all_eval);
				if (addressHomepageBean.getMyEvaluationBean().size() > 0) {
					float my_eval = Float
						.valueOf(addressHomepageBean.getMyEvaluationBean()
								.get(0).getGeneral_score());
					my_evaluate_rb.setRating(my_eval);
					my_evaluate_rb.setVisibility(View.VISIBLE);
				}
				// The viewer's own evaluations come first, then the rest. Level is blank, so
				// CommentList shows only the comment text.
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				list.addAll(addressHomepageBean.getMyEvaluationBean());
				list.addAll(addressHomepageBean.getEvaluationBean());
				for (int i = 0; i < list.size(); i++) {
					CommentBean bean = new CommentBean();
					bean.setLevel("");
					bean.setCreate_time(list.get(i).getCreate_time());
					bean.setNickname(list.get(i).getNickname());
					bean.setComment(list.get(i).getComment());
					CommentList(all_comment_ll, bean);
				}
			} catch (Exception e) {
			}
		} else {
			try {
				// Only a viewer who has evaluated this contact has a level of their own to show.
				if (addressHomepageBean.getMy_score().size() > 0) {
					// The general score is a 1-based index into levle_list, so a score of 3 shows
					// levels[2]. A value out of range throws, the catch below skips it, and no
					// comment rows are added.
					int num = Integer.valueOf(addressHomepageBean.getMy_score()
							.get(0).getGeneral_score());
					String[] levels = getResources().getStringArray(R.array.levle_list);
					comm_level_tv.setText(levels[num - 1]);
				}
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				list.addAll(addressHomepageBean.getMy_score());
				list.addAll(addressHomepageBean.getScore());
				for (int i = 0; i < list.size(); i++) {
					CommentBean bean = new CommentBean();
					// Passing the score as the level makes CommentList prefix each comment with
					// its level text.
					bean.setLevel(list.get(i).getGeneral_score());
					bean.setCreate_time(list.get(i).getCreate_time());
					bean.setNickname(list.get(i).getNickname());
					bean.setComment(list.get(i).getComment());
					CommentList(all_comment_ll, bean);
				}
			} catch (Exception e) {
			}
		}
	}

	public void setOtherData() {
		// This local shadows the field. Its nickname labels the rows below, since these
		// evaluations were written by the signed-in user.
		LoginBean loginbean = JSONAnalysis.LoginJSON(SharePreferencesSetting
				.getShareP(this, "login"));
		bean = (StudentHomepageBean) getIntent().getSerializableExtra(
				"com.bean.StudentHomepageBean");
		phone = bean.getInfoBean().getPhone();
		FinalHttpPost.GetPhoto(getApplicationContext(), head_iv, bean
				.getInfoBean().getIcon());
		String name = bean.getInfoBean().getNickname(), birthday = bean
				.getInfoBean().getBirthday();
		String year = DatePickerFragment.CalculateData(birthday);
		String country = CountryDiatingguish.numFormName(
				getApplicationContext(), bean.getInfoBean().getCountry());
		String intro = bean.getInfoBean().getIntroduction();
		String all_evaluate = bean.getAvg_score();
		// Only the silver case is set here; otherwise money_iv keeps whatever image the layout
		// gives it.
		if (bean.getCourse_pricce().equals("2")) {
			money_iv.setBackgroundResource(R.drawable.cion_silver_on);
		}
		int sum = 0;
		// A missing or non-numeric total is shown as 0 minutes.
		try {
			sum = Integer.valueOf(bean.getSum());
		} catch (Exception e) {
		}
		name_tv.setText(name);
		age_tv.setText(year + getString(R.string.aged) + "  | " + country
				+ " | " + sum + "min");
		intro_tv.setText(intro);
		try {
			String my_evaluate = bean.getMyEvaluationBean().get(0)
					.getGeneral_score();
			my_evaluate_rb.setRating(Float.valueOf(my_evaluate));
		} catch (Exception e) {
		}
		try {
			all_evaluate_rb.setRating(Float.valueOf(all_evaluate));
		} catch (Exception e) {
		}

		// With no evaluation list, or an empty one, the method stops before adding any comment
		// rows.
		if (bean.getMyEvaluationBean() == null) {
			return;
		}
		if (bean.getMyEvaluationBean().size() == 0) {
			return;
		}
		MyEvaluationBean m1 = bean.getMyEvaluationBean().get(0);
		my_evaluate_rb.setRating(Float.valueOf(m1.getGeneral_score()));
		for (int i = 0; i < bean.getMyEvaluationBean().size(); i++) {
			MyEvaluationBean m2 = bean.getMyEvaluationBean().get(i);
			CommentBean commentBean = new CommentBean();
			commentBean.setNickname(loginbean.getNickname());
			commentBean.setComment(m2.getComment());
			commentBean.setCreate_time(m2.getCreate_time());
			// The level is a label plus the score, not a bare number, so CommentList's numeric
			// parse fails and the row shows only the comment.
			commentBean.setLevel(getString(R.string.evaluation) + "："
					+ m2.getGeneral_score() + "分");
			CommentList(all_comment_ll, commentBean);
		}
	}

	/**
	 * Fills the header entirely from the stored login data, with no request. The server reply adds
	 * only ratings and comments.
	 */
	public void setMeData() {
		FinalHttpPost.GetPhoto(this, head_iv, loginbean.getIcon());
		if (loginbean.getGender().equals("1")) {
			sex_iv.setBackgroundResource(R.drawable.sex_man);
		} else
			sex_iv.setBackgroundResource(R.drawable.sex_women);
		String year = DatePickerFragment.CalculateData(loginbean.getBirthday());
		String country = CountryDiatingguish.numFormName(
				getApplicationContext(), loginbean.getCountry());
		// Course time must be numeric. Integer.valueOf throws otherwise, and nothing in the call
		// chain up to onCreate catches it.
		int sum = Integer.valueOf(loginbean.getCourse_time());
		age_tv.setText(year + getString(R.string.aged) + " | " + country
				+ " | " + sum + "min");
		intro_tv.setText(loginbean.getIntroduction());
		name_tv.setText(loginbean.getNickname());
		// The level badge shows only when the stored "role" preference is "2".
		if (SharePreferencesSetting.getShareP(this,
				"role").equals("2")) {
			level.setText("Lv" + loginbean.getLevel());
		} else
			level.setVisibility(View.GONE);
		if (loginbean.getCourse_price().equals("2")) {
			money_iv.setBackgroundResource(R.drawable.cion_silver_on);
		} else
			money_iv.setBackgroundResource(R.drawable.cion_gold_on);
	}

	/**
	 * Inflates one row without a parent and appends it to ll, so each call adds another row.
	 */
	public void CommentList(LinearLayout ll, CommentBean bean) {
		View view = View.inflate(this, R.layout.item_comment, null);
		TextView con = (TextView) view.findViewById(R.id.con_tv);
		TextView name = (TextView) view.findViewById(R.id.name_tv);
		TextView date = (TextView) view.findViewById(R.id.date_tv);
		String content = bean.getComment();
		// A comment of "0" means no comment was written, and no row is added for it.
		if (content.equals("0")) {
			return;
		}
		// A numeric level is a 1-based index into levle_list. For example, level "2" gives
		// levels[1] + "\n\n\t" + comment. Non-numeric or out-of-range levels are caught, and the
		// comment is shown alone.
		if (bean.getLevel() != null && !bean.getLevel().equals("")) {
			try {
				int level = Integer.valueOf(bean.getLevel());
				String[] levels = getResources().getStringArray(R.array.levle_list);
				content = levels[level - 1] + "\n\n\t" + content;
			} catch (Exception e) {
			}
		}
		con.setText(content);
		name.setText(bean.getNickname());
		date.setText(bean.getCreate_time());
		ll.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.attend_class_b:
			Dialog();
			break;
		}
	}

	/**
	 * Installs the single reply handler for post. Replies that fail or carry a code other than 0
	 * are dropped without any message.
	 */
	public void httpPost() {
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String filed) {
				if (success) {
					BaseBean baseBean = JSONAnalysis.beanJson(json);
					if (baseBean.getCode() == 0) {
						// The third callback argument names the request that produced this reply,
						// which picks the handler.
						if (filed
								.equals(ConstantHttp.Teacher_Personal_preview)) {
							Teacher_Personal_preview(baseBean.getData()
									.toString());
						} else if (filed
								.equals(ConstantHttp.Student_Personal_preview)) {
							Student_Personal_preview(baseBean.getData()
									.toString());
						} else if (filed
								.equals(ConstantHttp.Evaluation_Comment)) {
							Evaluation_Comment(baseBean.getData().toString());
						} else if (filed
								.equals(ConstantHttp.AddressBook_Address_homepage)) {
							AddressHomepageBean addressHomepageBean = JSONAnalysis
									.AddressBook_Address_homepage(getApplicationContext(), baseBean.getData().toString());
							// A null bean means the data could not be parsed, so only a toast is
							// shown.
							if(addressHomepageBean != null){
								setAddressTeacher(addressHomepageBean);
							}else
								ToastUtil.showShortToast("JSON ERROR");
						}
					}
				}
			}
		});
	}

	/**
	 * Sets the overall rating and then appends each comment. Float.valueOf throws if avg_score is
	 * missing or not numeric.
	 */
	public void Teacher_Personal_preview(String json) {
		PersonalPreviewBean previewBean = JSONAnalysis
				.Teacher_Personal_preview(json);
		if (previewBean != null) {
			all_evaluate_rb.setRating(Float.valueOf(previewBean.getAvg_score()));
			if (previewBean.getCommentList() == null
					|| previewBean.getCommentList().size() == 0) {
				return;
			}
			List<CommentBean> list = previewBean.getCommentList();
			for (int i = 0; i < list.size(); i++) {
				CommentBean bean = list.get(i);
				CommentList(all_comment_ll, bean);
			}
		}else
			ToastUtil.showShortToast("JSON ERROR");
	}

	/**
	 * Sets no rating here because CheckRole hides the overall-rating row for role "32".
	 */
	public void Student_Personal_preview(String json) {
		PersonalPreviewBean previewBean = JSONAnalysis
				.Student_Personal_preview(json);
		if (previewBean != null) {
			if (previewBean.getCommentList() == null
					|| previewBean.getCommentList().size() == 0) {
				return;
			}
			List<CommentBean> list = previewBean.getCommentList();
			for (int i = 0; i < list.size(); i++) {
				CommentBean bean = list.get(i);
				CommentList(all_comment_ll, bean);
			}
		}else
			ToastUtil.showShortToast("JSON ERROR");
	}

	public void Evaluation_Comment(String json) {
		GetCommentBean commentBean = JSONAnalysis.Evaluation_Comment(json);
		if (commentBean != null) {
			// A count of "0" or null means there are no comments, so the method returns before
			// reading the list.
			if ("0".equals(commentBean.getCount()) || commentBean.getCount() == null) {
				return;
			}
			List<CommentBean> list = commentBean.getComment();
			for (int i = 0; i < list.size(); i++) {
				CommentBean bean = list.get(i);
				CommentList(all_comment_ll, bean);
			}
		}else
			ToastUtil.showShortToast("JSON ERROR");
	}

	/**
	 * A price of "2" selects the alternate confirmation text; every other price uses the default.
	 */
	public void Dialog() {
		String str = getString(R.string.YAATC);
		if (bean.getCourse_pricce().equals("2")) {
			str = getString(R.string.YAATEA);
		}
		dialog = new ClassDotTipDialog(this);
		dialog.setCustomDialogDetails(str);
		dialog.show();
		dialog.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call screen gets the VoIP account, phone and price from the intent bean, and
				// the dialog closes after the launch.
				Intent intent = new Intent(DetailsActivity.this,
						CallOutActivity.class);
				intent.putExtra("mode", "voip_talk");
				intent.putExtra("VoIPInput", bean.getInfoBean().getVoip_account());
				intent.putExtra("srcPhone", bean.getInfoBean().getPhone());
				intent.putExtra("money", bean.getCourse_pricce());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// Cancel just closes the dialog, with no other effect.
		dialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
