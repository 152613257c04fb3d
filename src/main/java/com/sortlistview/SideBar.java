/*
 * Draws the 26 letters in equal horizontal bands down the view and maps a finger's vertical
 * position to one of those bands. choose remembers the band last reported, so the listener and the
 * dialog are updated only when the finger crosses into a new band. Every change triggers a redraw
 * that highlights that letter, and lifting or cancelling clears the highlight and hides the
 * dialog.
 */
package com.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z bar beside the country list. Touching a letter reports it to the listener and shows it
 * in the dialog TextView until the finger is lifted.
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String letter);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	private Paint paint = new Paint();
	// Index of the letter under the finger, -1 when not touched.
	private int choose = -1;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets a 26th of the height; a 520 px bar gives 20 px per letter.
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// The text is the smaller of 80% of a band and 12 sp, so it shrinks on a short bar.
		paint.setTextSize(Math.min(singleHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% of the way down the band, which keeps the glyph inside its
			// band.
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 520 px bar a touch at y = 130 gives 130 / 520 * 26 = 6.5, truncated to 6,
		// which is G. A finger dragged below the bar gives 26 or more, which the range check below
		// ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.GONE);
			}
			invalidate();
			break;
		default:
			// Down and move events share this path. Reporting only on a new index avoids repeated
			// callbacks while the finger stays on one letter.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Always consuming the event keeps the whole gesture coming to this view, including moves
		// that leave the bar.
		return true;
	}
}
