/*
 * Reads and writes string values in the app-private preferences file uTeachar; the setters commit
 * synchronously and the getter returns an empty string for a missing key.
 */
package com.elreren.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesSetting {
	
	/**
	 * Activity arguments pick this overload; it behaves the same as the Context one below.
	 */
	public static final void setShareP(Activity ac, String name,String content) {
		SharedPreferences mySharedPreferences= ac.getSharedPreferences("uTeachar",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(name,content);
		editor.commit();
		}
	public static final void setShareP(Context ac, String name,String content) {
		SharedPreferences mySharedPreferences= ac.getSharedPreferences("uTeachar",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(name,content);
		editor.commit();
		}
	public static final String getShareP(Activity ac, String name) {
		SharedPreferences mySharedPreferences = ac.getSharedPreferences("uTeachar",
				Activity.MODE_PRIVATE);
		
		return mySharedPreferences.getString(name,"");
		
	}
}
