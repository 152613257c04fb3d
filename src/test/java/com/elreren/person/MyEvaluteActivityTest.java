/*
 * Tests that one evaluation, posted by a student for the teacher through
 * PerRecordActivityTest.post, shows as the only row of MyEvaluteActivity's list with the student's
 * nickname and comment, and that back closes the screen.
 */
package com.elreren.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A teacher's own evaluations, listed by MyevaluteAdapter; back closes the screen. */
public class MyEvaluteActivityTest extends AppTestCase {

	@Test
	public void listsTheStudentsEvaluationsOfTheTeacher() throws Exception {
		server.createUser("13900000001", "secret", "Tom", "1", "1", "86", "1990-05-01");
		server.createUser("13900000003", "secret", "Kid", "2", "1", "86", "2010-05-01");
		PerRecordActivityTest.post(server.baseUrl(), "/Evaluation/Student", "student_phone", "13900000003",
				"teacher_phone", "13900000001", "general_score", "4.5", "comment", "Great lesson");
		signIn("13900000001", "secret");

		MyEvaluteActivity activity = Robolectric.buildActivity(MyEvaluteActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_lv);
		// The list fills from an asynchronous reply, so the test waits until the count reaches 1.
		waitFor(() -> list.getAdapter().getCount() == 1);
		ListAdapter adapter = list.getAdapter();
		// The row view is built straight from the adapter, so no layout pass is needed to read its
		// text.
		View row = adapter.getView(0, null, list);
		assertEquals("Kid", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("Great lesson", ((TextView) row.findViewById(R.id.con_tv)).getText().toString());

		activity.findViewById(R.id.back_b).performClick();
		assertTrue(activity.isFinishing());
	}
}
