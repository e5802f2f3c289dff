/*
 * Builds the splash and captures it, waits past its delay, then builds whichever activity the
 * splash started from that very intent and captures that too. screen idles the main looper first,
 * so posted layout and drawing have run before the decor view is drawn into a bitmap.
 */
package com.dorranor.fmwaf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as the device: the splash, then after its two seconds the
 * screen it asked for. Writes target/screens/<Activity>.png of each and prints their names.
 * Run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		screen(splash);
		// The splash waits two real seconds on its own thread.
		Thread.sleep(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class comes from the intent, so the test follows whatever screen the splash picked;
		// asSubclass throws if it is not an Activity.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the intent gives the new screen the extras the splash sent.
		screen(Robolectric.buildActivity(screen, next).setup().get());
	}

	private static void screen(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the idle above must have laid the
		// window out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File screens = new File("target/screens");
		screens.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(screens, activity.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(activity.getClass().getSimpleName());
	}
}
