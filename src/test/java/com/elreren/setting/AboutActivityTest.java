/*
 * Drives the about screen: the version label, the two pages that open UTreatyActivity, and the
 * update check. The check is run against an up-to-date version, an unsigned newer package, a
 * failed download and a number-by-number version comparison. acceptUpdate accepts an offered
 * update and uses httpWorkers to wait until the download threads it started have ended.
 */
package com.elreren.setting;

import static com.elreren.setting.SettingActivityTest.click;
import static com.elreren.setting.SettingActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.elreren.AppTestCase;
import com.elreren.R;
import com.elreren.login.UTreatyActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The about page, its links and the update check. */
public class AboutActivityTest extends AppTestCase {

	/**
	 * Collects the live threads named "FinalHttp". The set taken before a click, subtracted from
	 * the set taken after, leaves the threads that click started.
	 */
	private static Set<Thread> httpWorkers() {
		Set<Thread> workers = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("FinalHttp")) {
				workers.add(t);
			}
		}
		return workers;
	}

	/**
	 * Both links must start UTreatyActivity with a non-empty "url" extra.
	 */
	private static void opensTreatyPage(AboutActivity about, int button) {
		click(about, button);
		Intent page = nextStarted(about);
		assertEquals(UTreatyActivity.class.getName(), page.getComponent().getClassName());
		assertFalse(page.getStringExtra("url").isEmpty());
	}

	@Test
	public void upToDateThenANewerUnsignedApkIsNeverOffered() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version update:1.0", ((Button) about.findViewById(R.id.versions_b)).getText().toString());
		opensTreatyPage(about, R.id.function_intro_b);
		opensTreatyPage(about, R.id.treaty_b);
		click(about, R.id.versions_b);
		// The check replies asynchronously, so the test waits for the toast.
		waitFor(() -> "You are using the latest version 1.0".equals(toast()));

		// aapt's unsigned package of this app: the right package name, no signature. It is downloaded
		// into the app's own folder, checked there, deleted and never offered.
		server.setLatestVersion("1.1", new File("target/resources.ap_").getAbsolutePath());
		Dialog loading = acceptUpdate(about);
		assertFalse(loading.isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
		assertEquals("You are using the latest version 1.0", toast());
		assertFalse(new File(about.getFilesDir(), "ElreRen.apk").exists());

		// the download fails: the loading dialog closes and the error shows
		server.setLatestVersion("1.2", null);
		loading = acceptUpdate(about);
		assertFalse(loading.isShowing());
		assertTrue(toast().endsWith(":404"));

		// versions compare number by number: an installed 1.10 is newer than 1.9
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo("com.elreren").versionName = "1.10";
		server.setLatestVersion("1.9", null);
		click(about, R.id.versions_b);
		waitFor(() -> "You are using the latest version 1.10".equals(toast()));
	}

	/** Taps the version button, accepts the update offered and waits for the download to end. */
	private Dialog acceptUpdate(AboutActivity about) {
		click(about, R.id.versions_b);
		// A one-element array lets the lambda store the dialog it found.
		Dialog[] update = new Dialog[1];
		// Waits for the offer dialog. It has positive_b but no loding_long, which keeps it apart
		// from the loading dialog shown later.
		waitFor(() -> (update[0] = ShadowDialog.getLatestDialog()).isShowing()
				&& update[0].findViewById(R.id.positive_b) != null && update[0].findViewById(R.id.loding_long) == null);
		// Takes the worker snapshot before the click, so only the download's threads remain after
		// removeAll.
		Set<Thread> before = httpWorkers();
		update[0].findViewById(R.id.positive_b).performClick();
		// The dialog shown right after the click is the loading dialog that the caller checks.
		Dialog loading = ShadowDialog.getLatestDialog();
		// Runs the main-thread work the click posted, which starts the download.
		ShadowLooper.idleMainLooper();
		Set<Thread> download = httpWorkers();
		download.removeAll(before);
		waitFor(() -> download.stream().noneMatch(Thread::isAlive));
		// Runs the results the finished download posted back to the main thread, such as closing
		// the dialog and the toast.
		ShadowLooper.idleMainLooper();
		return loading;
	}
}
