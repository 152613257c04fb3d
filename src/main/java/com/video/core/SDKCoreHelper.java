/*
 * Keeps one process-wide helper that holds the application context and the current SokectImpl.
 * init must run first: it stores the context, registers the incoming-call listener and starts the
 * login. The login outcome arrives through loginListener and goes to whichever impl is set at that
 * moment. Incoming calls open CallInActivity from the stored context.
 */
package com.video.core;

import android.content.Context;
import android.content.Intent;

import com.bean.LoginBean;
import com.elreren.implemet.SokectImpl;
import com.speedtong.sdk.ECDevice;
import com.video.ui.CallInActivity;

/**
 * Logs the user in to the call service (ECDevice) with the login's voip account and password,
 * reports the connection to the SokectImpl given to setImpl, and opens CallInActivity for an
 * incoming call.
 */
public class SDKCoreHelper {

	private static SDKCoreHelper instance;

	private Context context;
	private SokectImpl impl;

	public static SDKCoreHelper getInstance() {
		if (instance == null) {
			instance = new SDKCoreHelper();
		}
		return instance;
	}

	public static void init(Context context, LoginBean bean) {
		SDKCoreHelper helper = getInstance();
		// The application context is stored so the singleton never holds an Activity, and it can
		// still start screens from the call listener.
		helper.context = context.getApplicationContext();
		ECDevice device = ECDevice.initial();
		device.setOnIncomingCallListener(helper.incomingListener);
		device.login(bean.getVoip_account(), bean.getVoip_password(),
				helper.loginListener);
	}

	/**
	 * onConnect when logged in; onDisconnect(1) when the account logged in elsewhere, another type
	 * when the login failed.
	 */
	public void setImpl(SokectImpl impl) {
		// Only one impl is held: setting another replaces it, and null makes the login reports go
		// nowhere.
		this.impl = impl;
	}

	public static void logout() {
		ECDevice.initial().logout();
	}

	/**
	 * The listener fields are created with the instance, before init runs, so init can hand them
	 * to ECDevice.
	 */
	private ECDevice.OnLoginListener loginListener = new ECDevice.OnLoginListener() {

		@Override
		public void onConnect() {
			if (impl != null) {
				impl.onConnect();
			}
		}

		@Override
		public void onDisconnect(int reason) {
			if (impl != null) {
				impl.onDisconnect(reason);
			}
		}
	};

	// An incoming call opens the answer screen with the call id, the caller's voip account and
	// the caller's "nickname*level*phone*icon" text.
	private ECDevice.OnIncomingCallListener incomingListener = new ECDevice.OnIncomingCallListener() {

		@Override
		public void onIncomingCall(String callId, String caller, String userData) {
			// Relies on init having stored the context.
			Intent intent = new Intent(context, CallInActivity.class);
			// NEW_TASK is needed because the application context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("callId", callId);
			intent.putExtra("caller", caller);
			intent.putExtra("userData", userData);
			context.startActivity(intent);
		}
	};
}
