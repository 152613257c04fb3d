package com.factory;

import android.util.Log;

import com.elreren.KCApplication;
import com.elreren.R;

/**
 * Maps error codes to their messages; the array holds code/message pairs.
 */
public class ErrorFactory {

	public static String CodeError(int code) {
		String[] codeError = KCApplication.CONTEXT.getResources().getStringArray(
				R.array.error_code);
		for (int i = 0; i < codeError.length; i += 2) {
			// Even indexes must hold numeric codes and odd indexes their messages, or parsing
			// throws.
			if (code == Long.valueOf(codeError[i])) {
				Log.e("codeError", code + "");
				return codeError[i + 1];
			}
		}
		// Unknown codes get a 0 appended, e.g. 42 gives "420".
		return code + "0";
	}
}
