// Stand-in for the speedtong (Cloopen) video-call cloud SDK (com.speedtong.sdk.ECDevice), which
// cannot be had here. It is an in-process switchboard: each ECDevice is one phone; a phone logs in
// with a VoIP account and password and may call another account logged in in the same process.
// No sound or video is carried. The app uses the process's own device (initial() / unInitial());
// a test plays another phone with new ECDevice(). Credentials are not checked against any account
// list (the switchboard holds none): a login needs a non-empty account and password, and the
// service to be reachable (setReachable; a test plays an outage with it). Switchboard state is
// static, so it lives as long as the class. Listeners are called on the main looper.
package com.speedtong.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECDevice {

	/** onDisconnect reason: the same account logged in on another device. */
	public static final int KICKED_OFF = 1;
	/** onDisconnect reason: the login was refused (empty account or password, or no service). */
	public static final int LOGIN_FAILED = 2;

	public interface OnLoginListener {
		void onConnect();

		void onDisconnect(int reason);
	}

	public interface OnIncomingCallListener {
		/** caller = the caller's VoIP account; userData = the text the caller sent with the call. */
		void onIncomingCall(String callId, String caller, String userData);
	}

	/** Events of one call, for one side of it. */
	public interface OnCallListener {
		/** Caller side: the callee answered. */
		void onAnswered(String callId);

		/** Caller side: the callee refused. */
		void onRefused(String callId);

		/** The other side hung up (or logged out, or was kicked off). */
		void onReleased(String callId);

		/** Caller side: the call could not be placed (caller or callee not logged in). */
		void onFailed(String callId);
	}

	static class Call {
		String id;
		ECDevice caller, callee;
		String callerAccount, userData;
		OnCallListener callerListener, calleeListener;
		boolean answered;
	}

	// account -> logged-in device
	private static final Map<String, ECDevice> online = new HashMap<String, ECDevice>();
	// callId -> call not yet ended
	private static final Map<String, Call> calls = new HashMap<String, Call>();
	private static int lastCallId;
	// the app's own device
	private static ECDevice device;
	private static boolean reachable = true;

	private String account;
	private OnLoginListener loginListener;
	private OnIncomingCallListener incomingListener;

	/** The app's device, created on first use. */
	public static synchronized ECDevice initial() {
		if (device == null) {
			device = new ECDevice();
		}
		return device;
	}

	/** Logs the app's device out and drops it. */
	public static synchronized void unInitial() {
		if (device != null) {
			device.logout();
			device = null;
		}
	}

	/** false: the service cannot be reached, every login fails until it is set back to true. */
	public static synchronized void setReachable(boolean on) {
		reachable = on;
	}

	/**
	 * Logs this device in. Another device logged in as the same account is logged out and told
	 * onDisconnect(KICKED_OFF). The result comes through listener.
	 */
	public void login(String account, String password, final OnLoginListener listener) {
		synchronized (ECDevice.class) {
			loginListener = listener;
			if (!reachable || account == null || account.length() == 0 || password == null
					|| password.length() == 0) {
				logout();
				post(new Runnable() {
					public void run() {
						listener.onDisconnect(LOGIN_FAILED);
					}
				});
				return;
			}
			if (this.account != null && !this.account.equals(account)) {
				logout();
			}
			final ECDevice other = online.get(account);
			if (other != null && other != this) {
				final OnLoginListener otherListener = other.loginListener;
				other.logout();
				if (otherListener != null) {
					post(new Runnable() {
						public void run() {
							otherListener.onDisconnect(KICKED_OFF);
						}
					});
				}
			}
			this.account = account;
			online.put(account, this);
			post(new Runnable() {
				public void run() {
					listener.onConnect();
				}
			});
		}
	}

	/** Logs this device out; its calls end and the other sides get onReleased. */
	public void logout() {
		synchronized (ECDevice.class) {
			if (account == null) {
				return;
			}
			List<Call> mine = new ArrayList<Call>();
			for (Call call : calls.values()) {
				if (call.caller == this || call.callee == this) {
					mine.add(call);
				}
			}
			for (Call call : mine) {
				end(call, this);
			}
			online.remove(account);
			account = null;
		}
	}

	public void setOnIncomingCallListener(OnIncomingCallListener listener) {
		incomingListener = listener;
	}

	/**
	 * Calls the device logged in as callee, which gets onIncomingCall with userData. Returns the
	 * call id; the outcome comes through listener.
	 */
	public String makeCall(String callee, String userData, final OnCallListener listener) {
		synchronized (ECDevice.class) {
			final Call call = new Call();
			call.id = String.valueOf(++lastCallId);
			call.caller = this;
			call.callerAccount = account;
			call.userData = userData;
			call.callerListener = listener;
			call.callee = online.get(callee);
			if (account == null || call.callee == null || call.callee == this) {
				post(new Runnable() {
					public void run() {
						listener.onFailed(call.id);
					}
				});
				return call.id;
			}
			calls.put(call.id, call);
			final OnIncomingCallListener incoming = call.callee.incomingListener;
			if (incoming != null) {
				post(new Runnable() {
					public void run() {
						incoming.onIncomingCall(call.id, call.callerAccount, call.userData);
					}
				});
			}
			return call.id;
		}
	}

	/**
	 * Sets this side's listener of a call (the callee's side, which did not place it). A call
	 * that has already ended reports onReleased at once.
	 */
	public void setCallListener(final String callId, final OnCallListener listener) {
		synchronized (ECDevice.class) {
			Call call = calls.get(callId);
			if (call == null) {
				post(new Runnable() {
					public void run() {
						listener.onReleased(callId);
					}
				});
			} else if (call.callee == this) {
				call.calleeListener = listener;
			} else if (call.caller == this) {
				call.callerListener = listener;
			}
		}
	}

	/** Callee: answers a ringing call; the caller gets onAnswered. */
	public void answer(String callId) {
		synchronized (ECDevice.class) {
			final Call call = calls.get(callId);
			if (call == null || call.callee != this || call.answered) {
				return;
			}
			call.answered = true;
			final OnCallListener listener = call.callerListener;
			if (listener != null) {
				post(new Runnable() {
					public void run() {
						listener.onAnswered(call.id);
					}
				});
			}
		}
	}

	/** Callee: refuses a ringing call; the caller gets onRefused. */
	public void refuse(String callId) {
		synchronized (ECDevice.class) {
			final Call call = calls.get(callId);
			if (call == null || call.callee != this || call.answered) {
				return;
			}
			calls.remove(callId);
			final OnCallListener listener = call.callerListener;
			if (listener != null) {
				post(new Runnable() {
					public void run() {
						listener.onRefused(call.id);
					}
				});
			}
		}
	}

	/** Either side: ends the call (ringing or answered); the other side gets onReleased. */
	public void hangUp(String callId) {
		synchronized (ECDevice.class) {
			Call call = calls.get(callId);
			if (call != null && (call.caller == this || call.callee == this)) {
				end(call, this);
			}
		}
	}

	private static void end(final Call call, ECDevice by) {
		calls.remove(call.id);
		final OnCallListener listener = by == call.caller ? call.calleeListener
				: call.callerListener;
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onReleased(call.id);
				}
			});
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
