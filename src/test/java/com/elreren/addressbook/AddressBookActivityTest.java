/*
 * Sets up two teachers and one student on the server, with lessons and evaluations between them,
 * then checks AddressBookActivity from each side. Reporting spans three activities: a long press
 * opens ReportActivity, its con_ll opens ReplenishActivity for extra text, and each result is
 * handed back with receiveResult because every activity is built separately. Afterwards the
 * request the server received is inspected. Rows are built straight from the adapter rather than
 * from the laid-out list.
 */
package com.elreren.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.DetailsActivity;

import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts from lessons; tap opens the contact's page; report and delete drop the row. */
public class AddressBookActivityTest extends AppTestCase {

	private void call(String pathAndQuery) throws Exception {
		// The whole reply is read, so the server has finished the call before setup goes on.
		new URL(server.baseUrl() + pathAndQuery).openStream().readAllBytes();
	}

	private AddressBookActivity open(int rows) {
		AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, new Intent()).setup().get();
		// The row count reaches the expected number only once the contacts reply has been handled.
		waitFor(() -> book.listView.getCount() == rows);
		return book;
	}

	private View row(AddressBookActivity book, int i) {
		// Builds a fresh row with no convertView to recycle.
		return book.adapter.getView(i, null, book.listView);
	}

	private int coin(View row) {
		// Returns the drawable resource the coin's background was created from.
		return shadowOf(row.findViewById(R.id.money_iv).getBackground()).getCreatedFromResId();
	}

	private void longPress(AddressBookActivity book, int i, int item) {
		ListView list = book.listView;
		// the long press is consumed, so the row's tap doesn't open the contact's page as well
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0));
		// item is the index in the long-press dialog's list: the test uses 0 to report and 1 to
		// delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void contactsAreListedOpenedReportedAndDeleted() throws Exception {
		server.createUser("13900000001", "pw", "Gold", "1", "1", "86", "1985-01-01");
		server.createUser("13900000003", "pw", "Silver", "1", "2", "86", "1986-01-01");
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		call("/Teacher/Personal/setCoursePrice?phone=13900000001&course_price=1");
		call("/Teacher/Personal/setCoursePrice?phone=13900000003&course_price=2");
		// Gold's lesson is recorded before Silver's, so Silver's is the latest and it is row 0 for
		// the student. Its l_time of 10 shows as 10min.
		call("/Student/Record/onRecord?s_phone=13900000002&t_phone=13900000001&l_time=20");
		call("/Student/Record/onRecord?s_phone=13900000002&t_phone=13900000003&l_time=10");
		// The student's score of 4 for Gold becomes Gold's rating in the student's list. The
		// teacher's level of 3 for the student shows as Lv3 on the teacher's side.
		call("/Evaluation/Student?student_phone=13900000002&teacher_phone=13900000001&general_score=4&comment=ok");
		call("/Evaluation/Teacher?student_phone=13900000002&teacher_phone=13900000001&level=3&comment=ok");

		// the teacher sees the student's level and no rating
		signIn("13900000001", "pw");
		// open(1) also asserts that the teacher has exactly one contact, the student.
		View t = row(open(1), 0);
		assertEquals("Sam", ((TextView) t.findViewById(R.id.text_chat2_v)).getText().toString());
		assertEquals("Lv3", ((TextView) t.findViewById(R.id.lv_tv)).getText().toString());
		assertEquals(View.GONE, t.findViewById(R.id.MyRatingBar).getVisibility());

		// the student sees both teachers, latest lesson first, with coin and own rating
		signIn("13900000002", "pw");
		AddressBookActivity book = open(2);
		View silver = row(book, 0), gold = row(book, 1);
		assertEquals("10min", ((TextView) silver.findViewById(R.id.time_tv)).getText().toString());
		assertEquals(R.drawable.cion_silver_on, coin(silver));
		assertEquals(R.drawable.cion_gold_on, coin(gold));
		assertEquals(View.VISIBLE, gold.findViewById(R.id.money_iv).getVisibility());
		assertEquals(4f, ((RatingBar) gold.findViewById(R.id.MyRatingBar)).getRating(), 0f);

		// Position 1 is Gold, given the latest-first order checked above.
		book.listView.performItemClick(null, 1, 0);
		Intent details = nextStarted(book);
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("address2", details.getStringExtra("role"));
		assertEquals("13900000001", details.getStringExtra("phone"));

		// report the gold teacher: reasons 1 and 4, extra text from ReplenishActivity
		longPress(book, 1, 0);
		Intent toReport = nextStarted(book);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, toReport).setup().get();
		((CheckBox) report.findViewById(R.id.check_box1)).setChecked(true);
		((CheckBox) report.findViewById(R.id.check_box4)).setChecked(true);
		report.findViewById(R.id.con_ll).performClick();
		Intent toReplenish = nextStarted(report);
		ReplenishActivity replenish = Robolectric.buildActivity(ReplenishActivity.class, toReplenish).setup().get();
		((EditText) replenish.findViewById(R.id.edit_et)).setText("Rude in class");
		replenish.findViewById(R.id.done_b).performClick();
		// The replenish result is passed back by hand, so ReportActivity has the extra text before
		// it sends the report.
		shadowOf(report).receiveResult(toReplenish, shadowOf(replenish).getResultCode(),
				shadowOf(replenish).getResultIntent());
		report.findViewById(R.id.done_b).performClick();
		waitFor(report::isFinishing);
		assertEquals("Report success", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.lastRequest("/AddressBook/Address/report");
		assertEquals("13900000001", sent.get("user_phone"));
		// The expected reason has a 1 in the first and fourth of its five places, matching the two
		// boxes checked above.
		assertEquals("10010", sent.get("reason"));
		assertEquals("Rude in class", sent.get("additional"));
		// Handing ReportActivity's result back to the list removes the reported row, leaving one.
		shadowOf(book).receiveResult(toReport, shadowOf(report).getResultCode(), null);
		assertEquals(1, book.listView.getCount());

		// delete the other
		longPress(book, 0, 1);
		// Unlike the report, the deletion is awaited rather than checked at once.
		waitFor(() -> book.listView.getCount() == 0);
	}

	@Test
	public void emptyExtraTextIsRefused() {
		ReplenishActivity replenish = Robolectric.buildActivity(ReplenishActivity.class,
				new Intent().putExtra("title", "")).setup().get();
		replenish.findViewById(R.id.done_b).performClick();
		assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
		// The refusal keeps the activity open, so no empty text is returned.
		assertEquals(false, replenish.isFinishing());
	}
}
