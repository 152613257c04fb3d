/*
 * Clips its whole drawing, background included, to a circle: onSizeChanged rebuilds the path for
 * the new size, and draw applies it around super.draw.
 */
package com.elreren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle: the image and the background are both clipped to the
 * largest circle centred in the view.
 */
public class CircleImageView extends ImageView {
	private final Path circle = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		// For example, a 200x100 view gives centre (100, 50) and radius 50, so a non-square view
		// shows a circle touching its shorter sides.
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(circle);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
