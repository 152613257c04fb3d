/*
 * Subclasses RatingBar with the three standard view constructors, each passing its arguments
 * straight to the superclass, so layouts can declare it.
 */
package com.elreren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class RatingbarView extends RatingBar {

	public RatingbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RatingbarView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RatingbarView(Context context) {
		super(context);

	}

}
