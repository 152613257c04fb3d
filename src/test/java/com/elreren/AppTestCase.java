/*
 * Base class for the app's Robolectric tests. Before each test it starts a BackendServer and
 * points ConstantHttp.BaseHttp at it, so the app's requests reach that server. After each test it
 * lets in-flight replies finish, uninitialises ECDevice and stops the server. Subclasses call
 * signIn to get the preferences a logged-in app holds, build activities, and use waitFor,
 * waitForReplies, idleFor and nextStarted to let replies from worker threads run on the main
 * looper.
 */
package com.elreren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.speedtong.sdk.ECDevice;
import com.welvofen.ConstantHttp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendServer;

/**
 * Starts the backend stand-in for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// The address is taken from the started server rather than fixed. BaseHttp must be set
		// before any activity is built, because the app builds its request URLs from it.
		server = BackendServer.start(0);
		ConstantHttp.BaseHttp = server.baseUrl();
	}

	@After
	public void stopServer() {
		// Outstanding replies run first, so none is handled after ECDevice and the server are torn
		// down, where it could spill into the next test.
		waitForReplies();
		ECDevice.unInitial();
		server.stop();
	}

	/** Logs in on the backend and stores what LoginActivity stores: the login JSON, role, balance. */
	protected void signIn(String phone, String password) throws Exception {
		// With doOutput set, HttpURLConnection sends a POST, and the form-encoded body below is
		// its payload.
		HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/User/Login").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("phone=" + URLEncoder.encode(phone, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// The reply's data object is the user record. getString throws if role or balance is
		// missing, so a malformed login fails the test here.
		JSONObject user = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getJSONObject("data");
		setPref("login", user.toString());
		setPref("role", user.getString("role"));
		setPref("balance", user.getString("balance"));
	}

	protected static SharedPreferences prefs() {
		// Every helper reads and writes this one preferences file named uTeachar in the test
		// application.
		return RuntimeEnvironment.getApplication().getSharedPreferences("uTeachar", Context.MODE_PRIVATE);
	}

	protected static void setPref(String name, String value) {
		// commit writes synchronously, so an activity built right afterwards already sees the
		// value.
		prefs().edit().putString(name, value).commit();
	}

	protected static String pref(String name) {
		// A key that was never set reads as the empty string, never null.
		return prefs().getString(name, "");
	}

	/** Runs the main looper until the condition holds; HTTP replies arrive from a worker thread. */
	protected static void waitFor(BooleanSupplier condition) {
		// The 10-second limit is wall-clock time, not looper time, because the awaited work runs
		// on real worker threads.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// The condition is checked before the first idle, so one that already holds returns at
			// once. Each turn runs what the workers have posted to the main looper, then sleeps 10
			// ms to give them time.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no HTTP request is in flight and the replies they posted have run. */
	protected static void waitForReplies() {
		// The app's requests run on threads named FinalHttp. The wait ends only when none of them
		// is alive and the main looper is idle, so a reply posted just before its thread ends
		// still gets handled.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("FinalHttp"))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	protected static void idleFor(long millis) {
		// This advances the main looper's clock, so delayed posts and timers due within the span
		// run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity activity) {
		// A one-element array lets the lambda hand back the intent it found. Each poll takes the
		// next started intent off the shadow, so an intent is returned only once.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
