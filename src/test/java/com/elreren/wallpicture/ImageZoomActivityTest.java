/*
 * Opens ImageZoomActivity with a red 40×40 bitmap in the "back_wall" extra. The view is drawn to a
 * bitmap and its left edge is sampled to see whether the picture reaches it after fitting, zooming
 * out and zooming in. Two taps then hide and show the zoom controls. Native graphics mode makes
 * the drawing produce real pixels.
 */
package com.elreren.wallpicture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The "back_wall" bitmap shows zoomed by the zoom buttons; a tap hides and shows the buttons. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageZoomActivityTest extends AppTestCase {

	/** The colour the view draws near its left edge, halfway down. */
	private static int leftEdge(View view) {
		// The bitmap matches the view's size, so a pixel of the bitmap is the same pixel of the
		// view.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Samples x = 2 at half height, just inside the left edge.
		return shot.getPixel(2, view.getHeight() / 2);
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at (20, 20) form a tap. Idling then runs any handler the
		// tap posted.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void zoomButtonsResizeTheWallPictureAndATapTogglesThem() {
		Bitmap wall = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		wall.eraseColor(Color.RED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageZoomActivity.class).putExtra("back_wall", wall);
		ImageZoomActivity activity = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
		View zoomView = activity.findViewById(R.id.zoomView);
		ZoomControls controls = (ZoomControls) activity.findViewById(R.id.zoomCtrl);
		// fitted, the square picture fills the view's width
		assertEquals(Color.RED, leftEdge(zoomView));

		controls.getChildAt(0).performClick(); // zoom out
		// Zoomed out, the picture no longer reaches the left edge, so the pixel there is
		// transparent.
		assertEquals(0, Color.alpha(leftEdge(zoomView)));
		controls.getChildAt(1).performClick(); // zoom in
		// Zooming in once returns the picture to the edge.
		assertEquals(Color.RED, leftEdge(zoomView));

		tap(zoomView);
		assertEquals(View.GONE, controls.getVisibility());
		tap(zoomView);
		assertEquals(View.VISIBLE, controls.getVisibility());
	}
}
