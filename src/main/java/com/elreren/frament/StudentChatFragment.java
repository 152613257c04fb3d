/*
 * Shows the student's teacher grid and manages calls to those teachers. login sets up the voice
 * SDK with the stored login bean. On connect, httpPost creates the request object, asks for the
 * teacher list and starts a 10-second online-status poll. Each status reply restarts the poll. One
 * reply handler sorts replies by style: it rebuilds the list, updates online flags, or confirms
 * one teacher before a call dialog. Tapping a teacher checks the network, the online flag and the
 * stored balance before asking the server. onDestroy cancels the timer and logs the SDK out.
 */
package com.elreren.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.CheckOnlineBean;
import com.bean.LoginBean;
import com.bean.StudentHomepageBean;
import com.ixlefen.GetWindowManager;
import com.factory.ToastUtil;
import com.factory.WifiJudge;
import com.elreren.R;
import com.elreren.adapter.Chat1Adapter;
import com.elreren.constant.Constant;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.implemet.SokectImpl;
import com.elreren.main.DetailsActivity;
import com.elreren.main.HomeActivity;
import com.elreren.payment.StudentPaymentFrament;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.SharePreferencesSetting;
import com.speedtong.sdk.ECDevice;
import com.video.core.SDKCoreHelper;
import com.video.ui.CallOutActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class StudentChatFragment extends Fragment implements OnClickListener {

	private View view;
	public Button done_b;
	private GridView gridview;
	public LinearLayout topmenu_ll;
	public FinalHttpPost post;
	public Chat1Adapter adapter;
	public GetWindowManager win;
	/**
	 * Height taken from the constructor and subtracted twice from the window height when sizing
	 * grid cells.
	 */
	public int item_height;
	public LinearLayout logon_iv;
	public ProgressBar back_b;
	public LoginBean bean;

	/**
	 * Guards list refreshes. It turns true only after a reply has arrived, which also proves post
	 * exists, and is reset on re-login.
	 */
	private boolean isClickUpdata = false;

	ClassDotTipDialog dialog;

	// The system re-creates the fragment through this constructor; HomeActivity then replaces it
	// with a new list of the measured height.
	public StudentChatFragment() {
	}

	public StudentChatFragment(int item_height) {
		this.item_height = item_height;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.fragment_chat_1, null);

		win = new GetWindowManager(getActivity());

		// InitView must run before login, because login passes bean to SDKCoreHelper.init and bean
		// is set in InitView.
		InitView();

		login();
		return view;
	}

	public void InitView() {

		done_b = (Button) view.findViewById(R.id.done_b);
		done_b.setOnClickListener(this);
		back_b = (ProgressBar) view.findViewById(R.id.back_b);

		gridview = (GridView) view.findViewById(R.id.chat_1_gv);

		topmenu_ll = (LinearLayout) view.findViewById(R.id.topmenu_ll);

		// Runs after gridview is found, since the listeners are set on it.
		LongClick();

		bean = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(
				getActivity(), "login"));

		logon_iv = (LinearLayout) view.findViewById(R.id.logon_iv);

		logon_iv.setOnClickListener(this);

	}

	public void login() {

		back_b.setVisibility(View.VISIBLE);

		SDKCoreHelper.init(getActivity(), bean);
		SDKCoreHelper.getInstance().setImpl(new SokectImpl() {

			@Override
			public void onDisconnect(int type) {
				// Type 1 resets the stored role to "0" and returns to HomeActivity with
				// FLAG_ACTIVITY_CLEAR_TOP. Any other type hides the spinner and shows logon_iv so
				// the user can log in again.
				if (type == 1) {// 被踢下线

					SharePreferencesSetting.setShareP(getActivity(), "role",
							"0");
					Intent intent = new Intent();
					intent.setClass(getActivity(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);

				} else {// 登陆失败

					back_b.setVisibility(View.INVISIBLE);
					logon_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onConnect() {
				back_b.setVisibility(View.INVISIBLE);
				logon_iv.setVisibility(View.GONE);
				// post is created only here, on connect, and its first request is the teacher
				// list.
				httpPost();

				countdowmtimer.start();
			}
		});

	}

	public void SetGridViewAdapter() {
		// Two columns, each half the window width. Cell height is (height - 2 * item_height) / 3.
		// Example: 1080x1920 with item_height 150 gives 540 by 540.
		adapter = new Chat1Adapter(getActivity(), win.getWidth() / 2, (win
				.getHeight() - item_height * 2) / 3, mRoleInfoList);

		gridview.setAdapter(adapter);
	}

	public void LongClick() {
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {// 呼叫老师

				// The allow_call value picks the branch. The first branch also needs a network
				// connection, and the else branch skips that check. Both branches stop at an
				// offline teacher and need a balance above 12. Balance "13" sends the server
				// check, and "12" shows the YBINE toast. The balance comes from PersonFrament and
				// must be an integer string.
				if (SharePreferencesSetting.getShareP(getActivity(),
						"allow_call").equals("flase")) {

					if (!WifiJudge.checkNetworkConnection(getActivity())) {// 网络不可用
																			// 设置无效

						Toast.makeText(
								getActivity(),
								getString(R.string.you_are_now_in_the_absence_of_a_WiFi_can_not_attend_classes),
								Toast.LENGTH_SHORT).show();

					} else if (mRoleInfoList.get(position).getIsOnline() == 0) {// 不在线

						ToastUtil.showShortToast(getActivity().getString(
								R.string.TINO));
						return;

					} else {// 可用
						String balance = SharePreferencesSetting.getShareP(
								getActivity(), "balance");

						if (Integer.valueOf(balance) > 12) {
							post.Student_Homepage_checkOnline_callid(mRoleInfoList
									.get(position).getInfoBean().getPhone());
						} else {
							ToastUtil.showShortToast(getActivity().getString(
									R.string.YBINE));
						}

					}

				} else {// 手动改为true

					if (mRoleInfoList.get(position).getIsOnline() == 0) {// 不在线

						ToastUtil.showShortToast(getActivity().getString(
								R.string.TINO));
						return;

					} else {// 可用
						String balance = SharePreferencesSetting.getShareP(
								getActivity(), "balance");

						if (Integer.valueOf(balance) > 12) {
							post.Student_Homepage_checkOnline_callid(mRoleInfoList
									.get(position).getInfoBean().getPhone());
						} else {
							ToastUtil.showShortToast(getActivity().getString(
									R.string.YBINE));
						}

					}
				}

			}
		});
		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				String role = SharePreferencesSetting.getShareP(getActivity(),
						"role");

				Intent intent = new Intent();
				intent.setClass(getActivity(), DetailsActivity.class);
				// The role extra is "4" followed by the stored role; role "1" gives "41".
				intent.putExtra("role", "4" + role);

				Bundle bundle = new Bundle();
				StudentHomepageBean bean = mRoleInfoList.get(position);
				bundle.putSerializable(StudentHomepageBean.class.getName(),
						bean);
				intent.putExtras(bundle);

				// Started on the activity, so the result with Constant.StudentChatFormHome reaches
				// the activity and not this fragment.
				getActivity().startActivityForResult(intent, Constant.StudentChatFormHome);

				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.done_b:// 上课支付

			intent.setClass(getActivity(), StudentPaymentFrament.class);
			getActivity().startActivity(intent);

			break;

		case R.id.logon_iv:// 下线登陆

			// The SDK is released before login runs init again. The list cannot be refreshed until
			// the next reply.
			ECDevice.unInitial();
			login();
			logon_iv.setVisibility(View.GONE);
			isClickUpdata = false;

			break;

		default:
			break;
		}
	}

	public void httpPost() {
		post = new FinalHttpPost(getActivity());

		// Each connect creates a new FinalHttpPost and handler; the list request is sent before
		// setImpl is called.
		post.Student_Homepage(bean.getPhone());
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				// A reply that comes after onDestroy changes nothing and starts no new poll.
				if (!isAdded()) {
					return;
				}
				isClickUpdata = true;// 可以点击更新列表

				if (success) {
					BaseBean bean = JSONAnalysis.beanJson(json);

					if ((bean.getCode() == 0)
							&& style.equals(ConstantHttp.Student_Homepage)) {

						try {
							// The list is cleared before parsing, so a JSONException leaves only
							// the entries added so far. Null beans from the parser are skipped.
							mRoleInfoList.clear();

							List<StudentHomepageBean> list = new ArrayList<StudentHomepageBean>();

							JSONArray js = new JSONArray(bean.getData()
									.toString());

							for (int i = 0; i < js.length(); i++) {

								StudentHomepageBean shbean = JSONAnalysis
										.Student_Homepage(getActivity(), js
												.getString(i));

								if (null != shbean) {
									list.add(shbean);
								}
							}

							mRoleInfoList.addAll(list);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ((bean.getCode() == 0)
							&& style.equals(ConstantHttp.Student_Homepage_checkOnline
									+ "Call_ID")) {

						List<CheckOnlineBean> list = JSONAnalysis
								.Student_Homepage_checkOnline(bean.getData()
										.toString());

						// Acts only when exactly one status comes back. It finds the teacher by
						// phone: "0" shows the UAB toast, and any other value opens the call
						// dialog for that row.
						if (list.size() == 1) {

							for (int i = 0; i < mRoleInfoList.size(); i++) {

								if (list.get(0).getPhone()
										.equals(mRoleInfoList.get(i)
												.getInfoBean().getPhone())) {

									if (list.get(0).getIs_online().equals("0")) {// 离线

										ToastUtil
												.showShortToast(getActivity()
														.getString(
																R.string.UAB));

									} else {
										Dialog(i);
									}
								}
							}

						}

					} else if ((bean.getCode() == 0)
							&& style.equals(ConstantHttp.Student_Homepage_checkOnline)) {

						List<CheckOnlineBean> list = JSONAnalysis
								.Student_Homepage_checkOnline(bean.getData()
										.toString());

						// Statuses are matched by index, not by phone. If three teachers get two
						// entries back, the third is set to 0; a non-numeric status is also set to
						// 0.
						for (int i = 0; i < mRoleInfoList.size(); i++) {

							try {
								mRoleInfoList.get(i).setIsOnline(
										Integer.valueOf(list.get(i)
												.getIs_online()));
							} catch (Exception e) {
								mRoleInfoList.get(i).setIsOnline(0);
							}
						}

						countdowmtimer.start();

					}

					else if (style.equals(ConstantHttp.Student_Homepage)) {
						mRoleInfoList.clear();
					}
					// Runs after every successful reply, so the adapter created in onResume must
					// exist.
					adapter.SetData(mRoleInfoList);
				}
			}

		});
	}

	/**
	 * Polling loop: with a 10000 ms span and a 10000 ms interval, onFinish runs once, 10 s after
	 * start. The timer is restarted after each online-status reply that comes before onDestroy,
	 * and on every connect.
	 */
	CountDownTimer countdowmtimer = new CountDownTimer(10000, 10000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			String listphone = "";

			// Joins phones with a trailing comma; phones A and B give "A,B,". With an empty list
			// no request is sent, so no reply restarts the timer and polling stops until the next
			// connect.
			for (int i = 0; i < mRoleInfoList.size(); i++) {

				listphone += (mRoleInfoList.get(i).getInfoBean().getPhone() + ",");

			}

			if (mRoleInfoList.size() != 0) {
				post.Student_Homepage_checkOnline(listphone);
			}

		}
	};

	// 更新老师列表
	public void ClickUpdataTeacherList(boolean isShow) {

		// isShow is not read; the refresh runs only after a first reply.
		if (isClickUpdata) {

			post.Student_Homepage(bean.getPhone());

		}
	}

	// 开始呼叫
	public void onCallItem(int position) {

		Intent intent = new Intent(getActivity(), CallOutActivity.class);
		intent.putExtra("mode", "voip_talk");
		intent.putExtra("VoIPInput", mRoleInfoList.get(position).getInfoBean()
				.getVoip_account());
		intent.putExtra("srcPhone", mRoleInfoList.get(position).getInfoBean()
				.getPhone());

		// money is the teacher's course price string as stored in the bean.
		intent.putExtra("money", mRoleInfoList.get(position).getCourse_pricce());
		getActivity().startActivity(intent);
	}

	List<StudentHomepageBean> mRoleInfoList = new ArrayList<StudentHomepageBean>();

	public void Dialog(final int position) {

		String str = getActivity().getString(R.string.YAATC);

		// A course price of "2" switches the text to YAATEA; any other value keeps YAATC.
		if (mRoleInfoList.get(position).getCourse_pricce().equals("2")) {

			str = getActivity().getString(R.string.YAATEA);
		}

		dialog = new ClassDotTipDialog(getActivity());

		dialog.setCustomDialogDetails(str);
		dialog.show();
		dialog.setOnPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCallItem(position);
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		countdowmtimer.cancel();

		// The return value of getInstance is discarded; logout and unInitial release the SDK after
		// the poll is cancelled.
		SDKCoreHelper.getInstance();
		SDKCoreHelper.logout();
		ECDevice.unInitial();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is built on each resume from the current list and window size.
		SetGridViewAdapter();
	}
}
