/*
 * Holds the zoom factor and pan offsets that a touch listener writes and a view draws with. Each
 * setter flags a change only when the value really differs, so a caller can apply several setters
 * and then call notifyObservers() once. Observers are told only if at least one value moved.
 */
package com.imagezoom;

import java.util.Observable;

/**
 * Zoom and pan of an ImageZoomView. Setters mark the state changed; notifyObservers() then redraws
 * the observing view.
 */
public class ImageZoomState extends Observable {
	private static final float MIN_ZOOM = 0.25f;
	private static final float MAX_ZOOM = 8f;

	// 1 shows the whole picture fitted into the view.
	private float mZoom = 1f;
	// Offset of the picture's centre from the view's centre, in pixels.
	private float mPanX = 0f;
	private float mPanY = 0f;

	public float getmZoom() {
		return mZoom;
	}

	/** Keeps the zoom between 0.25 and 8. */
	public void setmZoom(float zoom) {
		// Clamped before the comparison: 10 becomes 8, and if the zoom is already 8 no change is
		// flagged.
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getmPanX() {
		return mPanX;
	}

	public void setmPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getmPanY() {
		return mPanY;
	}

	public void setmPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
