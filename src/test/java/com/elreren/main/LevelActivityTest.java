/*
 * Follows a student's evaluation in CommentActivity into LevelActivity, after a teacher's
 * evaluation has set the student's level to 3. The test rates with five stars, waits for the tip
 * to show, and advances 3 s so CommentActivity finishes and starts LevelActivity. It then checks
 * the badge, the ranking text, the head image and the text the share chooser carries.
 */
package com.elreren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.elreren.AppTestCase;
import com.elreren.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The student's evaluation after a lesson in which the teacher raised the level opens LevelActivity. */
public class LevelActivityTest extends AppTestCase {

	@Test
	public void aNewLevelShowsItsBadgeAndShares() throws Exception {
		server.createUser("13900000001", "pw", "Tia", "1", "2", "86", "1990-01-01");
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		server.createUser("13900000003", "pw", "Ann", "2", "2", "86", "2001-01-01");
		// the teacher's evaluation gives level 3
		new URL(server.baseUrl() + "/Evaluation/Teacher?student_phone=13900000002&teacher_phone=13900000001"
				+ "&level=3&comment=ok").openStream().readAllBytes();
		signIn("13900000002", "pw");
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("phone", "13900000001")).setup().get();
		comment.comment_rb.setRating(5);
		comment.done_b.performClick();
		waitFor(() -> comment.findViewById(R.id.text_tip_tv).getVisibility() == View.VISIBLE);
		// CommentActivity finishes only after a delay, and 3000 ms is enough for it here.
		idleFor(3000);
		assertTrue(comment.isFinishing());
		Intent next = nextStarted(comment);
		assertEquals(LevelActivity.class.getName(), next.getComponent().getClassName());

		LevelActivity level = Robolectric.buildActivity(LevelActivity.class, next).setup().get();
		// Level 3 shows the lv3 drawable as the badge.
		assertEquals(R.drawable.lv3, shadowOf(level.level_iv.getBackground()).getCreatedFromResId());
		assertEquals("Congratualtion!\nYou've already beaten 100% of the users in nation",
				level.num_tv.getText().toString());
		// The head image is set asynchronously, so the test waits until it is the head0 resource.
		waitFor(() -> level.head_iv.getDrawable() != null
				&& shadowOf(level.head_iv.getDrawable()).getCreatedFromResId() == R.drawable.head0);

		level.share_b.performClick();
		// The started intent is a chooser, and the actual share intent is its EXTRA_INTENT.
		Intent share = nextStarted(level).getParcelableExtra(Intent.EXTRA_INTENT);
		// The p parameter is the student's phone in Base64 without line breaks, then URI-encoded
		// so that characters such as +, / and = survive in the query.
		String p = Uri.encode(Base64.encodeToString("13900000002".getBytes(), Base64.NO_WRAP));
		assertEquals("不服来战\nhttp://203.0.113.10/Student/Share/levelUp?p=" + p,
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
