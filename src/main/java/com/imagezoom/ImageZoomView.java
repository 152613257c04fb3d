/*
 * Renders one bitmap centred in the view, scaled first so it fits entirely inside and then by the
 * state's zoom, and shifted by the state's pan. It registers as an observer of whichever
 * ImageZoomState it is given and only invalidates on each notification, so all the drawing math
 * lives in onDraw.
 */
package com.imagezoom;

import java.util.Observable;
import java.util.Observer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bitmap fitted into the view, scaled by the ImageZoomState's zoom and moved by its pan.
 * It observes the state and redraws when the state notifies.
 */
public class ImageZoomView extends View implements Observer {
	private Bitmap mBitmap;
	private ImageZoomState mState;
	private final Matrix mMatrix = new Matrix();
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled.
	 */
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ImageZoomView(Context context) {
		super(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	/**
	 * Unregisters from any previous state first, so an old state can no longer trigger redraws of
	 * this view. The new state must be non-null.
	 */
	public void setImageZoomState(ImageZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until both a bitmap and a state are set and the view has been laid out
		// to a nonzero size.
		if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int bw = mBitmap.getWidth();
		int bh = mBitmap.getHeight();
		// Example: a 400x200 bitmap in a 200x200 view gives min(0.5, 1) = 0.5, so at zoom 1 the
		// whole width fits and the image is drawn 200x100.
		float fit = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
		float scale = fit * mState.getmZoom();
		mMatrix.reset();
		// Order matters. Moving the bitmap's centre to the origin first makes the scale act around
		// that centre, and the last translate places the centre at the view centre plus the pan.
		mMatrix.postTranslate(-bw / 2f, -bh / 2f);
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(getWidth() / 2f + mState.getmPanX(),
				getHeight() / 2f + mState.getmPanY());
		canvas.drawBitmap(mBitmap, mMatrix, mPaint);
	}
}
