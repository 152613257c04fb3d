// Stand-in for ShareSDK (cn.sharesdk), a social sharing service SDK that no registry serves.
// Written from the app's callers (FavorableActivity, TeacharPaymentFrament, LevelActivity).
package cn.sharesdk.framework;

import android.content.Context;

/**
 * The real SDK registers the app with the sharing service here. This stand-in shares through
 * Android's own share sheet (see OnekeyShare), which needs no registration, so there is nothing
 * to set up.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
