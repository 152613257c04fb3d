/*
 * Puts teachers on standby on the server, signs in a student with 13 KC and opens HomeActivity,
 * whose chat_1_gv grid lists the teachers. The tests cover each cell's name, money, coin and
 * online shade, the long-press page, and the call flow through ClassDotTipDialog to
 * CallOutActivity. They also cover polling that reshades a teacher who closes or returns and stops
 * once home is destroyed, the first tab's reload, the rating in a recycled row, and the retry bar
 * shown when ECDevice cannot reach the call service.
 */
package com.elreren.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.StudentHomepageBean;
import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.main.DetailsActivity;
import com.elreren.main.HomeActivity;
import com.elreren.view.ClassDotTipDialog;
import com.speedtong.sdk.ECDevice;
import com.video.ui.CallOutActivity;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The student's teacher list, its online shade, the call rules and the call-service login. */
public class StudentChatFragmentTest extends AppTestCase {

	/**
	 * The controller is kept so a test can destroy home part-way through.
	 */
	private ActivityController<HomeActivity> homeRun;
	private HomeActivity home;
	private GridView grid;

	private void call(String pathAndQuery) throws Exception {
		new URL(server.baseUrl() + pathAndQuery).openStream().readAllBytes();
	}

	/**
	 * Standby makes the teacher count as online, so the grid shows the lighter shade.
	 */
	private void teacher(String phone, String name, String price) throws Exception {
		server.createUser(phone, "pw", name, "1", "2", "86", "1990-01-01");
		call("/Teacher/Personal/setCoursePrice?phone=" + phone + "&course_price=" + price);
		call("/Teacher/Homepage/standby?phone=" + phone);
	}

	private void studentHome() throws Exception {
		server.createUser("13900000002", "pw", "Sam", "2", "1", "86", "2000-01-01");
		// 13 KC is one more than the 12 a call must exceed, so calls are allowed until a test
		// lowers the stored balance.
		server.topUp("13900000002", 13);
		signIn("13900000002", "pw");
		homeRun = Robolectric.buildActivity(HomeActivity.class).setup();
		home = homeRun.get();
		grid = (GridView) home.findViewById(R.id.chat_1_gv);
	}

	private View cell(int i) {
		return grid.getAdapter().getView(i, null, grid);
	}

	private int shade(int i) {
		// The shade is black_ll's background: transparent_half while the teacher is online,
		// blak_back after the teacher closes.
		return shadowOf(cell(i).findViewById(R.id.black_ll).getBackground()).getCreatedFromResId();
	}

	private String tap(int i) {
		grid.performItemClick(null, i, 0);
		// The looper runs before the latest toast is read; if a tap shows no toast, an earlier one
		// is returned.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listsTeachersOnStandbyAndCallsOne() throws Exception {
		teacher("13900000001", "Tia", "1");
		studentHome();
		waitFor(() -> grid.getCount() == 1);
		View cell = cell(0);
		assertEquals("Tia", ((TextView) cell.findViewById(R.id.ItemText)).getText().toString());
		assertEquals("12", ((TextView) cell.findViewById(R.id.money_tv)).getText().toString());
		assertEquals(R.drawable.cion_gold_on,
				shadowOf(cell.findViewById(R.id.leaf_iv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.transparent_half, shade(0));

		// a long press opens the teacher's page
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
		Intent page = nextStarted(home);
		assertEquals(DetailsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("42", page.getStringExtra("role"));
		assertEquals("13900000001", ((StudentHomepageBean) page.getSerializableExtra(
				StudentHomepageBean.class.getName())).getInfoBean().getPhone());

		// a call needs more than 12 KC
		setPref("balance", "12");
		assertEquals("Your balance is not enough", tap(0));
		setPref("balance", "13");
		tap(0);
		// titel_tv can still be null right after the dialog appears, so the wait checks both the
		// dialog's type and that field.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ClassDotTipDialog
				&& ((ClassDotTipDialog) ShadowDialog.getLatestDialog()).titel_tv != null);
		ClassDotTipDialog confirm = (ClassDotTipDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.YAATC), confirm.titel_tv.getText().toString());
		confirm.positive_b.performClick();
		Intent call = nextStarted(home);
		assertEquals(CallOutActivity.class.getName(), call.getComponent().getClassName());
		// The call targets the teacher's voip_account as the server holds it.
		assertEquals(server.user("13900000001").get("voip_account"), call.getStringExtra("VoIPInput"));
		assertEquals("13900000001", call.getStringExtra("srcPhone"));
		// money is the course price of 1 set for the teacher.
		assertEquals("1", call.getStringExtra("money"));
	}

	@Test
	public void pollingShadesATeacherWhoClosedAndTabOneRefreshes() throws Exception {
		teacher("13900000001", "Tia", "1");
		studentHome();
		waitFor(() -> grid.getCount() == 1);

		call("/Teacher/Homepage/close?phone=13900000001");
		// Ten seconds of looper time let the polling timer fire; its reply then comes from a
		// worker thread, hence the wait on the shade.
		idleFor(10000);
		waitFor(() -> shade(0) == R.drawable.blak_back);
		assertEquals("The teacher is not online", tap(0));

		call("/Teacher/Homepage/standby?phone=13900000001");
		idleFor(10000);
		waitFor(() -> shade(0) == R.drawable.transparent_half);

		// a tap on the checked first tab reloads the list
		teacher("13900000003", "Ula", "2");
		call("/Evaluation/Student?student_phone=13900000002&teacher_phone=13900000003&general_score=4&comment=ok");
		home.findViewById(R.id.radio1).performClick();
		waitFor(() -> grid.getCount() == 2);

		// Tia, unrated, drawn into the recycled row that showed Ula's stars, shows none
		int ula = ((TextView) cell(0).findViewById(R.id.ItemText)).getText().toString().equals("Ula") ? 0 : 1;
		View row = grid.getAdapter().getView(ula, null, grid);
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.rating_bar_rb)).getRating(), 0f);
		// Passing Ula's row as convertView reuses it, so the rating must be set back to 0 for
		// unrated Tia rather than left at 4.
		row = grid.getAdapter().getView(1 - ula, row, grid);
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.rating_bar_rb)).getRating(), 0f);
	}

	@Test
	public void aPollReplyAfterHomeIsGoneStartsNoNewPoll() throws Exception {
		teacher("13900000001", "Tia", "1");
		studentHome();
		waitFor(() -> grid.getCount() == 1);
		call("/Teacher/Homepage/close?phone=13900000001");
		idleFor(10000);
		// Home is destroyed after the poll was sent but before its reply is handled.
		homeRun.destroy();
		// the poll's reply comes after home is gone: it neither shades the teacher nor polls again
		waitForReplies();
		idleFor(10000);
		// The teacher closed, yet the shade stays the online one, so the late reply was not
		// applied.
		assertEquals(R.drawable.transparent_half, shade(0));
	}

	@Test
	public void failedCallServiceLoginOffersToLogInAgain() throws Exception {
		teacher("13900000001", "Tia", "1");
		View bar;
		// Reachability is restored in finally, so a failing wait doesn't leave ECDevice
		// unreachable for later tests.
		ECDevice.setReachable(false);
		try {
			studentHome();
			bar = home.findViewById(R.id.logon_iv);
			waitFor(() -> bar.getVisibility() == View.VISIBLE);
		} finally {
			ECDevice.setReachable(true);
		}
		// While the retry bar is up, back_b is invisible and the teacher list has not been
		// requested.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.back_b).getVisibility());
		// lastRequest gives null for a path that was never called.
		assertNull(server.lastRequest("/Student/Homepage"));

		bar.performClick();
		// With the service reachable again, a tap on the bar logs in, loads the list and hides the
		// bar.
		waitFor(() -> grid.getCount() == 1);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
