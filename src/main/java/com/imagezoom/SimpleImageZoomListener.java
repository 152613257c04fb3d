/*
 * Turns raw touches into changes of a shared ImageZoomState and calls notifyObservers() after each
 * change so the observing view redraws. ACTION_DOWN is never consumed, which lets the view begin
 * its own press handling. Once movement passes the touch slop or a second finger lands, startDrag
 * sends the view a synthetic cancel so that press cannot end as a click. The stored last position
 * and finger spacing make each move apply only the change since the previous event.
 */
package com.imagezoom;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handling for ImageZoomView: a one-finger drag pans the ImageZoomState, two fingers
 * pinch to zoom. A plain tap is left to the view, so its OnClickListener still fires.
 */
public class SimpleImageZoomListener implements View.OnTouchListener {
	private ImageZoomState mState;
	private float mX;
	private float mY;
	private float mSpacing;
	// True once the touch became a drag or a pinch; the rest of the gesture is consumed here.
	private boolean mDragging;
	private boolean mPinching;

	public void setZoomState(ImageZoomState state) {
		mState = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a state, every event passes through to the view unchanged.
		if (mState == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mX = event.getX();
			mY = event.getY();
			mDragging = false;
			mPinching = false;
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger starts a pinch. A third finger leaves the running pinch and
			// its spacing alone.
			if (event.getPointerCount() == 2) {
				mSpacing = spacing(event);
				mPinching = true;
				startDrag(v, event);
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			mPinching = false;
			// The finger that stays pans on from where it is.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mX = event.getX(index);
			mY = event.getY(index);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPinching && event.getPointerCount() >= 2) {
				float spacing = spacing(event);
				// Zoom scales by the ratio of new to old spacing: fingers going from 100 px to 150
				// px apart multiply the zoom by 1.5, and the state then clamps the result. A zero
				// spacing is skipped so it is never divided by.
				if (mSpacing > 0 && spacing > 0) {
					mState.setmZoom(mState.getmZoom() * spacing / mSpacing);
					mState.notifyObservers();
				}
				// Stored on every move so the next ratio is relative to this event, not to the
				// start of the pinch.
				mSpacing = spacing;
				return true;
			}
			float dx = event.getX() - mX;
			float dy = event.getY() - mY;
			// Until the finger has moved the touch slop from the down point, moves are left to the
			// view, so small jitter during a tap does not pan. Squared distances are compared to
			// avoid a square root.
			if (!mDragging) {
				int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
				if (dx * dx + dy * dy < slop * slop) {
					return false;
				}
				startDrag(v, event);
			}
			// Pan adds the finger's movement since the last event in view pixels, so the picture
			// follows the finger one to one at any zoom.
			mState.setmPanX(mState.getmPanX() + dx);
			mState.setmPanY(mState.getmPanY() + dy);
			mState.notifyObservers();
			mX = event.getX();
			mY = event.getY();
			return true;
		default:
			// ACTION_UP and ACTION_CANCEL: a tap goes on to the view's click handling.
			return mDragging;
		}
	}

	/** Cancels the view's own press handling so the gesture does not end in a click. */
	private void startDrag(View v, MotionEvent event) {
		// The guard sends the cancel once per gesture. A copy of the event is used so the original
		// keeps its real action, and the copy is recycled after the view has handled it.
		if (!mDragging) {
			mDragging = true;
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			v.onTouchEvent(cancel);
			cancel.recycle();
		}
	}

	/**
	 * Distance between the first two pointers. Callers only use it when at least two pointers are
	 * down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
