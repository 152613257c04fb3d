/*
 * Starts the app at WelcomeActivity against a chosen backend. After each screen settles, it builds
 * and shows whatever activity that screen started, and repeats until a screen starts nothing. It
 * then prints the last screen's class and the text or hint of every visible TextView under its
 * decor view. Finally it draws that view into a bitmap and saves it as a PNG.
 */
package com.elreren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvofen.ConstantHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the host's part: starts the app from its launcher (WelcomeActivity) against the backend
 * given by -Dserver, follows the screen it opens, prints the visible texts and writes
 * target/launch.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// -Dserver overrides the backend address; without it the app talks to port 8080 on the
		// local host.
		ConstantHttp.BaseHttp = System.getProperty("server", "http://127.0.0.1:8080");
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
		settle();
		Intent next;
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			// The started intent names its target only by class name, so the class is loaded and
			// built with that same intent, which keeps its extras.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup().visible().get();
			settle();
		}
		System.out.println("Screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// Both sides are clamped to at least 1 because createBitmap rejects a zero width or
		// height, which a decor view that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality argument of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** Lets timers and HTTP replies run, as the device would in about two seconds. */
	private static void settle() throws InterruptedException {
		// Twenty turns of 100 ms of looper time give two seconds. The 50 ms real sleep between
		// turns lets worker threads post their replies.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty view prints its hint in brackets instead. A view with neither text nor hint
			// prints nothing.
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("  " + text.getClass().getSimpleName() + ": [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
