/*
 * Exposes AlertDialog's context constructor to subclasses in this package or beyond.
 */
package com.factory;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialog_c extends AlertDialog{

	protected AlertDialog_c(Context context) {
		super(context);
	}
}
