/*
 * Keeps the running Application instance in a static field for app-wide Context access.
 */
package com.elreren;

import android.app.Application;
import android.content.Context;

public class KCApplication extends Application {

	public static Context CONTEXT=null;

	@Override
	public void onCreate() {
		super.onCreate();
		CONTEXT=this;
	}
}
