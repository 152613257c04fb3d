/*
 * Opens DetailsActivity in each of its modes and checks the profile, rating bars, coin icon and
 * comment rows it builds from server data. The role extra picks the mode. A student's long press
 * in the teacher list starts one mode, "address2" shows a teacher as a student's contact,
 * "address1" shows a student to a teacher, and "31" shows a teacher's own page. Each test seeds
 * the server with plain GET calls and sign-ins. The signed-in account decides whose own rating and
 * which comment rows appear.
 */
package com.elreren.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.view.ClassDotTipDialog;
import com.video.ui.CallOutActivity;
import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Profile pages with the picture wall and the comment rows. */
public class DetailsActivityTest extends AppTestCase {

	/**
	 * Seeds the server by GET and discards the body; any failure surfaces as an exception.
	 */
	private void call(String pathAndQuery) throws Exception {
		new URL(server.baseUrl() + pathAndQuery).openStream().readAllBytes();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(DetailsActivity page, int id) {
		// Searches the whole window's view tree for the id.
		return text(page.getWindow().getDecorView(), id);
	}

	private static float rating(DetailsActivity page, int id) {
		return ((RatingBar) page.findViewById(id)).getRating();
	}

	private DetailsActivity open(Intent intent) {
		DetailsActivity page = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		ViewPager wall = (ViewPager) page.findViewById(R.id.pager);
		// A wall count of 3 is taken as the sign that the page has loaded, and every page opened
		// here reaches it.
		waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 3);
		return page;
	}

	/** Comment row i: name, then text. */
	private static String comment(DetailsActivity page, int i) {
		View row = ((LinearLayout) page.findViewById(R.id.all_comment_ll)).getChildAt(i);
		// Joins the row's name and text with ": ". An empty name gives a leading ": ", as in the
		// row for the signed-in teacher's own evaluation.
		return text(row, R.id.name_tv) + ": " + text(row, R.id.con_tv);
	}

	@Test
	public void studentSeesATeacherFromTheListAndCallsFromThere() throws Exception {
		server.createUser("13900000001", "pw", "Tia", "1", "2", "86", "1990-01-01");
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		// Price 2 shows the silver coin; later, price 1 shows the gold coin.
		call("/Teacher/Personal/setCoursePrice?phone=13900000001&course_price=2");
		call("/User/Info/setIntroduction?phone=13900000001&introduction=Patient+teacher");
		call("/Student/Record/onRecord?s_phone=13900000002&t_phone=13900000001&l_time=20");
		call("/Evaluation/Student?student_phone=13900000002&teacher_phone=13900000001&general_score=4&comment=Great");
		call("/Teacher/Homepage/standby?phone=13900000001");
		server.topUp("13900000002", 40);
		signIn("13900000002", "pw");

		// the page opens from a long press in the teacher list
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.chat_1_gv);
		waitFor(() -> grid.getCount() == 1);
		// Calls the listener directly with position 0 and a null view, so only the position
		// selects the teacher.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		DetailsActivity page = open(nextStarted(home));

		assertEquals("13900000001", server.lastRequest("/Upload/Wall/getWall").get("phone"));
		assertEquals("Tia", text(page, R.id.name_tv));
		// Only the tail is checked. Country code 86 shows as China and the 20-minute lesson record
		// as 20min, while the age before it depends on today's date.
		assertEquals(true, text(page, R.id.age_tv).endsWith("| China | 20min"));
		assertEquals("Patient teacher", text(page, R.id.intro_tv));
		assertEquals(R.drawable.cion_silver_on,
				shadowOf(page.findViewById(R.id.money_iv).getBackground()).getCreatedFromResId());
		// The single score of 4 is both the overall average and, because the signed-in student
		// gave it, that student's own rating.
		assertEquals(4f, rating(page, R.id.all_evaluate_rb), 0f);
		assertEquals(4f, rating(page, R.id.my_evaluate_rb), 0f);
		assertEquals(View.GONE, page.findViewById(R.id.level).getVisibility());
		assertEquals("Sam: Great", comment(page, 0));

		page.findViewById(R.id.attend_class_b).performClick();
		// The button raises a ClassDotTipDialog titled with the YAATEA string, and the call screen
		// only starts from its positive button.
		ClassDotTipDialog confirm = (ClassDotTipDialog) ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.YAATEA), confirm.titel_tv.getText().toString());
		confirm.positive_b.performClick();
		Intent call = nextStarted(page);
		assertEquals(CallOutActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000001", call.getStringExtra("srcPhone"));

		// as AddressBookActivity opens it for a student: the silver teacher as a contact
		DetailsActivity contact = open(new Intent().putExtra("role", "address2").putExtra("phone", "13900000001"));
		waitFor(() -> text(contact, R.id.name_tv).equals("Tia"));
		assertEquals(R.drawable.cion_silver_on,
				shadowOf(contact.findViewById(R.id.money_iv).getBackground()).getCreatedFromResId());

		// a student who hasn't rated her still sees her overall rating and Sam's comment
		server.createUser("13900000005", "pw", "Zoe", "2", "2", "86", "2001-01-01");
		// Switching accounts changes only whose own rating is looked up; the overall rating and
		// the comment rows stay the teacher's.
		signIn("13900000005", "pw");
		DetailsActivity unrated = open(new Intent().putExtra("role", "address2").putExtra("phone", "13900000001"));
		waitFor(() -> text(unrated, R.id.name_tv).equals("Tia"));
		assertEquals(4f, rating(unrated, R.id.all_evaluate_rb), 0f);
		assertEquals("Sam: Great", comment(unrated, 0));
		// Signs the first student back in so the list below is seen by the account that holds the
		// balance.
		signIn("13900000002", "pw");

		// at a course price of 1 (gold), her page from the teacher list shows the gold coin
		call("/Teacher/Personal/setCoursePrice?phone=13900000001&course_price=1");
		// A fresh HomeActivity fetches the list again, so the new price of 1 is used.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView list = (GridView) again.findViewById(R.id.chat_1_gv);
		waitFor(() -> list.getCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DetailsActivity gold = open(nextStarted(again));
		assertEquals(R.drawable.cion_gold_on,
				shadowOf(gold.findViewById(R.id.money_iv).getBackground()).getCreatedFromResId());
	}

	@Test
	public void teacherSeesAContactWithTheLevelsGiven() throws Exception {
		server.createUser("13900000001", "pw", "Tia", "1", "2", "86", "1990-01-01");
		server.createUser("13900000003", "pw", "Uma", "1", "2", "86", "1991-01-01");
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		// Two teachers evaluate the same student, at levels 3 and 2, which gives the page two
		// comment rows.
		call("/Evaluation/Teacher?student_phone=13900000002&teacher_phone=13900000001&level=3&comment=Good+listener");
		call("/Evaluation/Teacher?student_phone=13900000002&teacher_phone=13900000003&level=2&comment=Shy");
		signIn("13900000001", "pw");

		// as AddressBookActivity opens it for a teacher
		DetailsActivity page = open(new Intent().putExtra("role", "address1").putExtra("phone", "13900000002"));
		waitFor(() -> text(page, R.id.name_tv).equals("Sam"));
		// comm_level_tv shows the signed-in teacher's own level 3 with its label, while level
		// shows "Lv2", matching the other teacher's evaluation.
		assertEquals("Lv3 Elementary", text(page, R.id.comm_level_tv));
		assertEquals("Lv2", text(page, R.id.level));
		// A student's page shown to a teacher hides the overall rating and the class button.
		assertEquals(View.GONE, page.findViewById(R.id.all_evaluate_ll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.attend_class_b).getVisibility());
		assertEquals(": Lv3 Elementary\n\n\tGood listener", comment(page, 0));
		assertEquals("Uma: Lv2 Beginner\n\n\tShy", comment(page, 1));

		// a teacher who hasn't evaluated Sam still sees the others' evaluations
		server.createUser("13900000004", "pw", "Vic", "1", "1", "86", "1992-01-01");
		signIn("13900000004", "pw");
		DetailsActivity other = open(new Intent().putExtra("role", "address1").putExtra("phone", "13900000002"));
		waitFor(() -> text(other, R.id.name_tv).equals("Sam"));
		// The count of 2 equals the two evaluations by the other teachers.
		assertEquals(2, ((LinearLayout) other.findViewById(R.id.all_comment_ll)).getChildCount());
	}

	@Test
	public void teacherSeesTheOwnPageWithTheStudentsComments() throws Exception {
		server.createUser("13900000001", "pw", "Tia", "1", "2", "86", "1990-01-01");
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		call("/Evaluation/Student?student_phone=13900000002&teacher_phone=13900000001&general_score=3&comment=Fine");
		call("/Teacher/Personal/setCoursePrice?phone=13900000001&course_price=1");
		signIn("13900000001", "pw");

		// "31" opens the own page without a phone extra, and the name shown is the signed-in
		// teacher's.
		DetailsActivity page = open(new Intent().putExtra("role", "31"));
		// The single score of 3 becomes the overall rating.
		waitFor(() -> rating(page, R.id.all_evaluate_rb) == 3f);
		assertEquals("Tia", text(page, R.id.name_tv));
		assertEquals(View.GONE, page.findViewById(R.id.my_evaluate_ll).getVisibility());
		assertEquals("Sam: Fine", comment(page, 0));
		assertEquals(R.drawable.cion_gold_on,
				shadowOf(page.findViewById(R.id.money_iv).getBackground()).getCreatedFromResId());

		// the teacher-only comment query asks for comments, not for a new course price
		String[] style = new String[1];
		// Calls the comment query directly, with a callback that records the style key the reply
		// is delivered under.
		FinalHttpPost post = new FinalHttpPost(page);
		post.setImpl((json, is, s) -> style[0] = s);
		post.Evaluation_Comment("1", "13900000001", "1");
		waitFor(() -> style[0] != null);
		assertEquals(ConstantHttp.Evaluation_Comment, style[0]);
		// The last course price the server saw is still 1 from the setup, so the query posted no
		// new price.
		assertEquals("1", server.lastRequest("/Teacher/Personal/setCoursePrice").get("course_price"));
	}
}
