/*
 * Drives VideoCallActivity's countdown with the test clock and checks time_tv at each step, then
 * checks that coming back to the screen after the count has reached zero finishes the activity.
 */
package com.elreren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Time_tv counts the ten seconds down; coming back after the end closes the screen. */
public class VideoCallActivityTest extends AppTestCase {

	@Test
	public void countsDownAndClosesOnReturnAfterTheEnd() {
		// Only create has run so far, so no tick has happened and the label still shows its
		// starting value.
		ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class).create();
		TextView time = (TextView) controller.get().findViewById(R.id.time_tv);
		assertEquals("00:00:10", time.getText().toString());
		// the first tick comes at once; FormattingTime's -1 and the tick's own decrement show 8
		controller.start().resume().visible();
		// Starting the screen runs the first tick at once and takes off two seconds, so 10 becomes
		// 8 with no clock time passing.
		assertEquals("00:00:08", time.getText().toString());
		idleFor(1000);
		assertEquals("00:00:07", time.getText().toString());
		idleFor(7000);
		// Seven more seconds after the reading of 7 bring the count to zero; the "over" toast
		// comes only on the tick one second later.
		assertEquals("00:00:00", time.getText().toString());
		idleFor(1000);
		assertEquals("over", ShadowToast.getTextOfLatestToast());

		// After the end, a pause followed by a resume is the return that makes the activity
		// finish.
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
	}
}
