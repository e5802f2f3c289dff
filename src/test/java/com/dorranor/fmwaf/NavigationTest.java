/*
 * Drives the screens through Robolectric. Each test builds activities with setup, which runs them
 * up to resumed, then clicks views, presses back or dispatches touches. It then reads the intents
 * they started from the shadow. assertStarted consumes one started intent and checks its target
 * class, so consecutive calls walk the intents in order; PictureTest reuses it and idle.
 */
package com.dorranor.fmwaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash, the home and exit screens, the samples, the menu and what back opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * The flags that Exit's no button and back on most screens put on their intent; the tests
	 * compare with equals, so any extra flag fails them.
	 */
	static final int BACK_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

	@Test
	public void splashOpensHomeAfterTwoSecondsAndRequestsItsAdOnTheFirstLaunchOnly() throws Exception {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, adRequests());
		// The second splash in the same test finds the state the first one left, and the count
		// staying at 1 shows it asked for no ad.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, adRequests());
		// Nothing is started before the delay ends.
		assertNull(shadowOf(first).peekNextStartedActivity());

		// The splash waits on its own thread in real time, so only a real sleep, with some margin
		// over two seconds, lets it start the home screen.
		Thread.sleep(2500);
		for (MainActivity splash : new MainActivity[] { first, second }) {
			assertStarted(splash, Activity_Select.class);
			assertTrue(splash.isFinishing());
		}
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		Activity home = Robolectric.buildActivity(Activity_Select.class).setup().get();
		// assertStarted takes each click's intent off the queue before the next click.
		home.findViewById(R.id.new_picture).performClick();
		assertStarted(home, Select_Activity.class);
		home.findViewById(R.id.my_pictures).performClick();
		assertStarted(home, MyImages.class);
		home.findViewById(R.id.samples).performClick();
		assertStarted(home, Preview.class);
	}

	@Test
	public void exitYesEndsTheAppAndNoReturnsHome() {
		Activity leave = Robolectric.buildActivity(Exit.class).setup().get();
		leave.findViewById(R.id.yes).performClick();
		assertTrue(leave.isFinishing());
		assertNull(shadowOf(leave).getNextStartedActivity());

		Activity stay = Robolectric.buildActivity(Exit.class).setup().get();
		stay.findViewById(R.id.no).performClick();
		assertEquals(BACK_FLAGS, assertStarted(stay, Activity_Select.class).getFlags());
		assertTrue(stay.isFinishing());
	}

	@Test
	public void previewSwipesThroughTheSamplesAndStopsAtTheEnds() {
		Preview preview = Robolectric.buildActivity(Preview.class).setup().get();
		ImageView sample = (ImageView) preview.findViewById(R.id.imageView1);
		// Samples are compared by the top-left pixel of the decoded drawable and of the view's
		// background.
		assertEquals(colour(R.drawable.preview_2), colour(sample));

		// At the first sample, a swipe with no sideways travel only shows the end toast.
		swipe(preview, 100, 100);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		assertEquals(colour(R.drawable.preview_2), colour(sample));

		swipe(preview, 250, 50);
		assertEquals(colour(R.drawable.preview_3), colour(sample));
		// The move to preview_3 showed no toast; the next left swipe, past the last sample, shows
		// the second one.
		assertEquals(1, ShadowToast.shownToastCount());
		swipe(preview, 250, 50);
		assertEquals(2, ShadowToast.shownToastCount());

		swipe(preview, 50, 250);
		assertEquals(colour(R.drawable.preview_2), colour(sample));
	}

	@Test
	public void menuTogglesItsPanelAndOpensTheStore() {
		Activity choose = Robolectric.buildActivity(Select_Activity.class).setup().get();
		View panel = choose.findViewById(R.id.group);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		choose.findViewById(R.id.button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		choose.findViewById(R.id.button).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		choose.findViewById(R.id.button).performClick();
		// The touch view also hides the open panel.
		choose.findViewById(R.id.touch).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());

		choose.findViewById(R.id.rateme).performClick();
		Intent rate = shadowOf(choose).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dorranor.fmwaf", rate.getDataString());
		choose.findViewById(R.id.moreapps).performClick();
		Intent more = shadowOf(choose).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/search"));
	}

	@Test
	public void backOpensEachScreensTargetWithItsFlags() {
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Select_Activity.selectedBitmap = picture;
		SetFaceActivity.croppedBitmap = picture;
		My_Class.lastBitmap = picture;
		// The three statics give the picture screens something to show in onCreate, and a mounted
		// card lets the storage screens read it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		assertBack(Select_Activity.class, Activity_Select.class, BACK_FLAGS);
		assertBack(MyImages.class, Activity_Select.class, BACK_FLAGS);
		assertBack(SetFaceActivity.class, Select_Activity.class, BACK_FLAGS);
		assertBack(My_Class.class, Select_Activity.class, BACK_FLAGS);
		assertBack(Preview.class, Exit.class, BACK_FLAGS);
		// Share_Image alone starts Exit in a new, cleared task instead of clearing down to an
		// existing one.
		assertBack(Share_Image.class, Exit.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	private static void assertBack(Class<? extends Activity> screen, Class<? extends Activity> target, int flags) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Drops whatever onCreate started, so the intent checked next is the one back started.
		shadowOf(activity).clearNextStartedActivities();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(flags, assertStarted(activity, target).getFlags());
	}

	static Intent assertStarted(Activity activity, Class<? extends Activity> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// With nothing started, intent is null and this line throws, failing the test.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The ads SDK logs each request that it builds on an emulator, as Robolectric's device is.
	 */
	private static int adRequests() {
		int requests = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			if (item.msg.equals("This request is sent from a test device.")) {
				requests++;
			}
		}
		return requests;
	}

	static void idle() {
		// Runs the tasks posted to the main looper; in Robolectric's paused looper mode, posted
		// work such as layout waits for this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		// A down at fromX and an up at toX 10 ms later, both at y 200, with no moves between. Both
		// are sent through the activity so its own touch handling sees them.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private static int colour(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	private static int colour(ImageView view) {
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
	}
}
