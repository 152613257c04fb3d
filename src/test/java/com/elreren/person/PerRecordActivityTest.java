package com.elreren.person;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreren.AppTestCase;
import com.elreren.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The class record fills its five rows and ten growth items; the achievement row opens AchievementActivity. */
public class PerRecordActivityTest extends AppTestCase {

	/** Posts form fields (name, value, ...) to the backend stand-in, as the app's other screens would. */
	static void post(String baseUrl, String path, String... fields) throws Exception {
		// Fields come as name, value pairs, so an odd count throws at fields[i + 1]. Only values
		// are URL-encoded. For example, "s_phone", "139…", "l_time", "60" gives
		// s_phone=139…&l_time=60.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		// With output enabled, HttpURLConnection sends the body as a POST when getOutputStream is
		// used.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode waits for the reply, and any status other than 200 fails the test at
		// once.
		assertEquals(200, http.getResponseCode());
		// The reply body is not needed; closing its stream ends the exchange.
		http.getInputStream().close();
	}

	/**
	 * Reads the first row of a container as "label: value", adding " unit" only when text_3 is
	 * visible; this gives "Longest time with: Tom" but "Total class time: 1.5 h".
	 */
	private static String row(PerRecordActivity activity, int container) {
		View row = ((ViewGroup) activity.findViewById(container)).getChildAt(0);
		TextView unit = (TextView) row.findViewById(R.id.text_3);
		return ((TextView) row.findViewById(R.id.text_1)).getText() + ": " + ((TextView) row.findViewById(R.id.text_2)).getText()
				+ (unit.getVisibility() == View.VISIBLE ? " " + unit.getText() : "");
	}

	@Test
	public void classRecordsFillTheRowsAndAchievementOpens() throws Exception {
		server.createUser("13900000001", "secret", "Tom", "1", "1", "86", "1990-05-01");
		server.createUser("13900000002", "secret", "Amy", "1", "2", "86", "1991-05-01");
		server.createUser("13900000003", "secret", "Kid", "2", "1", "86", "2010-05-01");
		post(server.baseUrl(), "/Student/Record/onRecord", "s_phone", "13900000003", "t_phone", "13900000001", "l_time", "60");
		post(server.baseUrl(), "/Student/Record/onRecord", "s_phone", "13900000003", "t_phone", "13900000002", "l_time", "10");
		post(server.baseUrl(), "/Student/Record/onRecord", "s_phone", "13900000003", "t_phone", "13900000002", "l_time", "20");
		signIn("13900000003", "secret");

		PerRecordActivity activity = Robolectric.buildActivity(PerRecordActivity.class).setup().get();
		// The growth items are there right after setup. The record rows come later, so the test
		// waits for a row in record_teachar_2_rl before reading any of them.
		assertEquals(10, ((LinearLayout) activity.findViewById(R.id.grow_into_ll)).getChildCount());
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.record_teachar_2_rl)).getChildCount() == 1);

		// The lessons total 60 + 10 + 20 = 90 min, shown as 1.5 h; the average is 90 / 3 = 30 min.
		assertEquals("Total class time: 1.5 h", row(activity, R.id.record_time_1_rl));
		assertEquals("Average class time: 30 min", row(activity, R.id.record_time_2_rl));
		assertEquals("Teachers in class: 2 teachers", row(activity, R.id.record_time_3_rl));
		// Tom has one 60 min lesson; Amy has two lessons totalling 30 min, so Tom leads on time
		// and Amy on count.
		assertEquals("Longest time with: Tom", row(activity, R.id.record_teachar_1_rl));
		assertEquals("Favourite teacher: Amy", row(activity, R.id.record_teachar_2_rl));

		activity.findViewById(R.id.achievement_ll).performClick();
		// nextStarted returns the intent the click started, and the achievement screen is built
		// from it.
		AchievementActivity achievement = Robolectric.buildActivity(AchievementActivity.class, nextStarted(activity)).setup().get();
		achievement.findViewById(R.id.back_b).performClick();
		assertEquals(true, achievement.isFinishing());
	}
}
