/*
 * Installs a touch listener on a button that shows the EditText's text on ACTION_DOWN and masks it
 * again on ACTION_UP.
 */
package com.elreren.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Shows the password while the button is held down.
 */
public class LookPassword {

	public static void LookPassword(Button look_b, final EditText password_et) {
		look_b.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					password_et
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					break;
				case MotionEvent.ACTION_UP:
					password_et
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					break;
				}
				// Returning true consumes every event, so the button gets no ordinary click and
				// the later ACTION_UP still reaches this listener.
				return true;
			}
		});
	}
}
