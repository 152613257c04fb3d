/*
 * Reports whether the device is online through Wi-Fi, reading the active network from the system
 * connectivity service.
 */
package com.factory;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wi-Fi check before a lesson call.
 */
public class WifiJudge {

	/**
	 * @return true when the active network is a connected Wi-Fi network
	 */
	public static boolean checkNetworkConnection(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without the service the check reports no Wi-Fi instead of throwing.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A connected mobile network, or no active network at all, gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
