/*
 * Runs a teacher's standby screen. On view creation it reads the saved "login" JSON, starts the
 * SDKCoreHelper connection, wires a FinalHttpPost whose replies switch the standby/close display,
 * and registers a receiver for "name" broadcasts that switch the same display. is_login is set on
 * connect and gates the standby button. is_click_standby is changed only by server replies or
 * broadcasts, and it decides both which request the button sends and whether the 30-second timer's
 * ticks resend standby. onDestroy undoes all of it: it cancels the timer, unregisters the receiver
 * and logs out of the SDK.
 */
package com.elreren.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.LoginBean;
import com.factory.ToastUtil;
import com.factory.WifiJudge;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.implemet.SokectImpl;
import com.elreren.main.HomeActivity;
import com.elreren.payment.TeacharPaymentFrament;
import com.elreren.view.SharePreferencesSetting;
import com.speedtong.sdk.ECDevice;
import com.video.core.SDKCoreHelper;

public class TeacharChatFragment extends Fragment implements View.OnClickListener {
	public ImageButton standby_ib;
	public ProgressBar back_b;
	public LinearLayout logon_iv;
	public TextView standby_tv, con_tv;
	public Button done_b;
	public LoginBean loginBean;
	public String mStrName;
	/**
	 * Created in HttpPost. onCreateView calls HttpPost after login(), so the connect timer and the
	 * button both go through this one instance.
	 */
	FinalHttpPost post;
	/**
	 * Hint shown while closed, built in onCreateView from two string resources. Every "close" path
	 * puts it back into con_tv.
	 */
	String con = "";
	/**
	 * Set true only in onConnect. Nothing in this class sets it back to false.
	 */
	public boolean is_login = false;
	/**
	 * Becomes true after a code-0 standby reply or a "standby" broadcast, and false on a close
	 * reply, any failed reply, or a "close" broadcast.
	 */
	public boolean is_click_standby = false;
	// Re-sends the standby state every 30 seconds while standing by
	CountDownTimer countdowmtimer = new CountDownTimer(Integer.MAX_VALUE, 30000) {

		// Integer.MAX_VALUE ms is about 24.8 days, so the empty onFinish comes only after roughly
		// 71,582 ticks of 30 s.
		@Override
		public void onTick(long millisUntilFinished) {
			// The timer keeps running while closed and its ticks then send nothing, so switching
			// standby on or off never needs a timer restart.
			if (is_click_standby) {
				post.Teacher_Homepage_standby(loginBean.getPhone());
			}

		}

		@Override
		public void onFinish() {

		}
	};

	@Override
	public void onResume() {
		super.onResume();

	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_teachar_char, null);
		con = getActivity().getString(
				R.string.you_will_not_be_found_in_the_close_state)
				+ getActivity().getString(
						R.string.click_the_button_to_start_the_class);
		// initView must come first, because login() uses the back_b and loginBean that it sets.
		// HttpPost then builds the post used by ticks and clicks.
		initView();
		login();
		HttpPost();
		registerBoradcastReceiver();
		return view;
	}

	public void initView() {
		standby_ib = (ImageButton) view.findViewById(R.id.standby_ib);
		standby_tv = (TextView) view.findViewById(R.id.standby_tv);
		standby_ib.setOnClickListener(this);
		done_b = (Button) view.findViewById(R.id.done_b);
		back_b = (ProgressBar) view.findViewById(R.id.back_b);
		done_b.setOnClickListener(this);
		// Its phone is the only identifier used by the standby and close requests.
		loginBean = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(
				getActivity(), "login"));
		mStrName = loginBean.getPhone();
		logon_iv = (LinearLayout) view.findViewById(R.id.logon_iv);
		logon_iv.setOnClickListener(this);
		con_tv = (TextView) view.findViewById(R.id.con_tv);
		con_tv.setText(con);
	}

	public void login() {
		// The spinner stays up until the SDK reports a connect or a disconnect of a type other
		// than 1.
		back_b.setVisibility(View.VISIBLE);
		SDKCoreHelper.init(getActivity(), loginBean);
		SDKCoreHelper.getInstance().setImpl(new SokectImpl() {

			@Override
			public void onDisconnect(int type) {
				// Type 1 resets the stored role to "0", so LoginActivity will no longer skip to
				// HomeActivity, and the user is sent to HomeActivity with CLEAR_TOP. Any other
				// type shows logon_iv so the user can reconnect, and stops the resend timer.
				if (type == 1) {
					SharePreferencesSetting.setShareP(getActivity(), "role",
							"0");

					Intent intent = new Intent();
					intent.setClass(getActivity(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);

				} else {
					back_b.setVisibility(View.INVISIBLE);
					logon_iv.setVisibility(View.VISIBLE);
					countdowmtimer.cancel();

				}
			}

			@Override
			public void onConnect() {
				back_b.setVisibility(View.INVISIBLE);
				logon_iv.setVisibility(View.GONE);
				is_login = true;
				countdowmtimer.start();

			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.standby_ib:

			// The toast shows only when the allow_call preference holds the literal "flase" and
			// WifiJudge reports no connection. Every other case tries to toggle standby.
			if (SharePreferencesSetting.getShareP(getActivity(), "allow_call")
					.equals("flase")
					&& !WifiJudge.checkNetworkConnection(getActivity())) {
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.YANITAO),
						Toast.LENGTH_SHORT).show();
			} else {

				IsStandby();
			}
			break;
		case R.id.done_b:

			intent.setClass(getActivity(), TeacharPaymentFrament.class);
			getActivity().startActivity(intent);
			break;
		case R.id.logon_iv:
			// The device is uninitialised before login() so SDKCoreHelper starts again from
			// scratch. logon_iv is hidden at once instead of waiting for onConnect.
			ECDevice.unInitial();
			login();

			logon_iv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void IsStandby() {

		// Sends the opposite of the current state: close while standing by, standby otherwise. The
		// display changes only when the reply reaches HttpPost's listener.
		if (is_login) {
			if (is_click_standby) {
				post.Teacher_Homepage_close(loginBean.getPhone());
			} else {
				post.Teacher_Homepage_standby(loginBean.getPhone());
			}
		} else {
			ToastUtil.showShortToast(getActivity().getString(R.string.IC));
		}

	}

	public void HttpPost() {
		post = new FinalHttpPost(getActivity());

		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				// A reply that comes after onDestroy, such as a last standby tick, changes nothing.
				if (!isAdded()) {
					return;
				}
				// A failure of any request style resets the display to closed. A success with a
				// non-zero code leaves everything unchanged.
				if (success) {

					BaseBean bean = JSONAnalysis.beanJson(json);
					if (bean.getCode() == 0) {
						if (style.equals(ConstantHttp.Teacher_Homepage_standby)) {
							standby_ib.setImageResource(R.drawable.power_standby);
							standby_tv.setText("standby");
							con_tv.setText(getActivity().getString(
									R.string.PTTUSWAS));
							is_click_standby = true;
						} else if (style.equals(ConstantHttp.Teacher_Homepage_close)) {
							standby_ib.setImageResource(R.drawable.power_close);
							standby_tv.setText("close");
							con_tv.setText(con);
							is_click_standby = false;
						}

					}

				} else {
					standby_ib.setImageResource(R.drawable.power_close);
					standby_tv.setText("close");
					con_tv.setText(con);
					is_click_standby = false;
				}
			}

		});
	}

	public void onRestart() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is cancelled before the SDK logout so that no later tick sends a standby
		// request. unregisterReceiver pairs with the registration made in onCreateView.
		countdowmtimer.cancel();
		getActivity().unregisterReceiver(mBroadcastReceiver);
		SDKCoreHelper.getInstance();
		SDKCoreHelper.logout();
		ECDevice.unInitial();

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The extra "close" or "standby" sets the same display state as a server reply, but
			// sends no request. Any other value is ignored.
			if (action.equals("name")) {
				if (intent.getStringExtra("name").equals("close")) {
					standby_ib.setImageResource(R.drawable.power_close);
					standby_tv.setText("close");
					con_tv.setText(con);
					is_click_standby = false;
				} else if (intent.getStringExtra("name").equals("standby")) {
					standby_ib.setImageResource(R.drawable.power_standby);
					standby_tv.setText("standby");
					con_tv.setText(getActivity().getString(R.string.PTTUSWAS));
					is_click_standby = true;

				}
			}

		}
	};

	/**
	 * Registered on the hosting activity, so the receiver lives from onCreateView until onDestroy
	 * removes it.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("name");

		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

}
