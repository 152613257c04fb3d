/*
 * Builds HomeActivity for a signed-in user, clicks radio4 to open the person tab and reads the
 * tab's views from home.f4. The student and teacher tests check the profile fields, the rows shown
 * for each role and the activity each row opens. The upload test takes a picture through the
 * wall's popup menu and returns an 8x6 bitmap as the camera result. It then waits until a wall
 * page shows a bitmap 8 pixels wide and checks which page the server was told.
 */
package com.elreren.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.addressbook.AddressBookActivity;
import com.elreren.login.UTreatyActivity;
import com.elreren.main.HomeActivity;
import com.elreren.person.PerClassSteingActivity;
import com.elreren.person.PerDataActivity;
import com.elreren.person.PreferenceActivity;
import com.elreren.setting.SettingActivity;

import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The person tab; a camera picture uploaded to the wall and shown from the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonFramentTest extends AppTestCase {

	/**
	 * Set by personTab; every other helper reads views through it, so personTab must run first in
	 * each test.
	 */
	private HomeActivity home;

	/** Signs in, opens home and its person tab, waits for the wall. */
	private View personTab(String phone, String role) throws Exception {
		server.createUser(phone, "pw", "Sam", role, "1", "86", "2000-01-01");
		// The introduction is set on the server before sign-in, so the profile line shows "Hi".
		new URL(server.baseUrl() + "/User/Info/setIntroduction?phone=" + phone + "&introduction=Hi").openStream().close();
		signIn(phone, "pw");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.radio4).performClick();
		// Runs the click's posted work so the tab switch completes before the wall is awaited.
		ShadowLooper.idleMainLooper();
		// The wall's adapter is set once its reply has been handled, which marks the tab as
		// loaded.
		waitFor(() -> wall().getAdapter() != null);
		return home.f4;
	}

	private ViewPager wall() {
		return (ViewPager) home.f4.findViewById(R.id.pager);
	}

	private String text(int id) {
		return ((TextView) home.f4.findViewById(id)).getText().toString();
	}

	/** Clicks a row and returns the class the app opens. */
	private String open(int row) {
		home.f4.findViewById(row).performClick();
		// Each click consumes one started intent, so rows can be checked one after another.
		return nextStarted(home).getComponent().getClassName();
	}

	@Test
	public void studentTabShowsTheProfileAndItsRowsOpenTheScreens() throws Exception {
		View tab = personTab("13900000002", "2");
		assertEquals("Sam", text(R.id.nick_tv));
		assertEquals("Lv1", text(R.id.level_tv));
		// The age depends on today's date, so only the fixed tail of the line is compared.
		assertTrue(text(R.id.age_tv).endsWith(" years old | China | 0min"));
		assertEquals("Personal profile: Hi", text(R.id.introduction_tv));
		assertEquals(R.drawable.sex_man,
				shadowOf(tab.findViewById(R.id.sex_iv).getBackground()).getCreatedFromResId());
		// There are three wall pages; the upload test's second page is index 1 and is sent as
		// which 2.
		assertEquals(3, wall().getAdapter().getCount());
		assertEquals(View.GONE, tab.findViewById(R.id.per_authentication_ll).getVisibility());
		assertEquals("Course preference", text(R.id.per_class_setting_tv));

		assertEquals(PerDataActivity.class.getName(), open(R.id.per_data_ll));
		assertEquals(PreferenceActivity.class.getName(), open(R.id.per_class_setting_ll));
		assertEquals(AddressBookActivity.class.getName(), open(R.id.per_address_book_ll));
		assertEquals(SettingActivity.class.getName(), open(R.id.per_setting_ll));

		// the points row fetches the balance and switches to the payment tab
		server.topUp("13900000002", 24);
		tab.findViewById(R.id.per_points_ll).performClick();
		// The balance was topped up to 24 after sign-in, so 24KC shows the value was fetched from
		// the server, not read from the cache.
		waitFor(() -> home.f3.getVisibility() == View.VISIBLE);
		assertEquals("24KC", ((TextView) home.f3.findViewById(R.id.money_tv)).getText().toString());
	}

	@Test
	public void teacherTabOpensCoursePriceAndTheRewardPage() throws Exception {
		View tab = personTab("13900000001", "1");
		assertEquals(View.GONE, tab.findViewById(R.id.level_tv).getVisibility());
		assertEquals("Course price", text(R.id.per_class_setting_tv));
		assertEquals(PerClassSteingActivity.class.getName(), open(R.id.per_class_setting_ll));
		tab.findViewById(R.id.per_authentication_ll).performClick();
		Intent reward = nextStarted(home);
		assertEquals(UTreatyActivity.class.getName(), reward.getComponent().getClassName());
		assertTrue(reward.getStringExtra("url").endsWith("/rewardAndPunish.html"));
	}

	/** Waits until no request is in flight and every reply has been handled. */
	private static void settle() {
		// Ends only when the main looper is idle and no FinalHttp thread is alive, so every
		// request in flight has been answered and handled.
		waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("FinalHttp")));
	}

	/** The bitmap an image page shows, null while none has loaded. */
	private Bitmap shownPicture() {
		for (int i = 0; i < wall().getChildCount(); i++) {
			Drawable d = ((ImageView) wall().getChildAt(i).findViewById(R.id.image)).getDrawable();
			// A width of 8 picks out the taken picture from any other bitmap on the wall.
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 8) {
				return ((BitmapDrawable) d).getBitmap();
			}
		}
		return null;
	}

	@Test
	public void aPictureFromTheCameraIsUploadedAndShownOnTheWall() throws Exception {
		personTab("13900000002", "2");
		// the wall asks twice as it opens (onCreateView, onResume); a reply that lands after the
		// upload is queued resets back_wall, and the upload's reply then skips the reload
		settle();
		// on page 2 of the wall
		wall().setCurrentItem(1);
		takePicture();
		waitFor(() -> shownPicture() != null);
		// A height of 6 matches the 8x6 picture returned from the camera.
		assertEquals(6, shownPicture().getHeight());
		Map<String, String> upload = server.lastRequest("/Upload/Wall/uploadWall");
		// which is the 1-based page: current item 1 is sent as 2.
		assertEquals("2", upload.get("which"));
		assertEquals("1", upload.get("type"));

		// the reloaded wall stays on the page uploaded to, and the next picture goes to the page shown
		settle();
		takePicture();
		settle();
		// The left side is the current item plus 1 turned into a string, so current item 1 gives
		// "2".
		assertEquals(wall().getCurrentItem() + 1 + "", server.lastRequest("/Upload/Wall/uploadWall").get("which"));
	}

	/** Takes an 8x6 picture with the camera from the wall's upload menu. */
	private void takePicture() {
		home.f4.findViewById(R.id.uploading).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		// The camera request must be the next intent started for a result. receiveResult finds its
		// request code by matching that intent.
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap taken = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		// The picture travels in the data extra, as ACTION_IMAGE_CAPTURE returns a thumbnail when
		// no output file is given.
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));
	}
}
