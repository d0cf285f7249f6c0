/*
 * Launches `LauncherActivity`, then keeps pumping the main looper until the splash starts its next
 * activity. That next activity is built from the splash's own intent. Both screens go through
 * `show`, which prints the class name and writes a 480×800 PNG rendering.
 */
package com.drasator.trafficbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a tap on its launcher icon would, under Robolectric as the host: the splash,
 * then each activity that comes up, printed and drawn to target/screens/, with the portal stand-in
 * running on this machine. README: how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Called only for its effect: it sets up the SIM and resets the app's shared state; the
		// returned application is not needed here.
		TestSupport.phone("46001");
		portal.PortalServer portal = TestSupport.portal();
		Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		show(activity);
		Intent next;
		// The splash starts the next screen after a delay. Each pass therefore sleeps 20 ms of
		// real time for other threads and advances the looper by 100 ms; the loop ends only once
		// an activity has been started.
		while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The home screen is built from the splash's own intent, so it receives the same extras.
		Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		show(home);
		portal.stop();
	}

	/**
	 * Measures and lays out the decor view at exactly 480×800 and draws it into an ARGB bitmap.
	 * The PNG is named after the activity's simple class name, so a later run overwrites the file
	 * for the same class.
	 */
	static void show(Activity activity) throws Exception {
		System.out.println("activity: " + activity.getClass().getName());
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		view.draw(new Canvas(bitmap));
		// `mkdirs` returns false without failing when the folder already exists.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + activity.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
