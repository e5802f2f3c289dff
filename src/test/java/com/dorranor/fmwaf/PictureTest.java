/*
 * Follows a picture through the screens under Robolectric, with the device's media store replaced
 * by MediaProvider, registered before every test. Pictures pass between screens through statics,
 * so each test seeds the one a screen reads before building it and then checks the one that screen
 * fills. Files go to the emulated external storage, and pixels are read back to check placement,
 * blending and saving.
 */
package com.dorranor.fmwaf;

import static com.dorranor.fmwaf.NavigationTest.assertStarted;
import static com.dorranor.fmwaf.NavigationTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdHelperListener;

/**
 * A picture's way: chosen, placed in the square, blended with an animal, saved, shared, browsed.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	@Before
	public void setUpTheDevicesMediaProvider() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void galleryPhotoIsDecodedAtHalfSizeAndAnAnswerWithoutDataDoesNothing() throws Exception {
		final File photo = photo(new File(Environment.getExternalStorageDirectory(), "picked.png"));
		Select_Activity choose = Robolectric.buildActivity(Select_Activity.class).setup().get();
		choose.findViewById(R.id.anivers).performClick();
		Intent pick = shadowOf(choose).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The provider answers any query with this path, so the picked Uri resolves to the file
		// just written.
		MediaProvider.picked = photo.getPath();
		shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The 40 by 30 photo comes back as 20 by 15, half each way.
		assertEquals(20, Select_Activity.selectedBitmap.getWidth());
		assertEquals(15, Select_Activity.selectedBitmap.getHeight());
		assertStarted(choose, SetFaceActivity.class);

		Select_Activity.selectedBitmap = null;
		// A RESULT_OK with no intent leaves the bitmap null and starts no screen.
		shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, null);
		assertNull(Select_Activity.selectedBitmap);
		assertNull(shadowOf(choose).getNextStartedActivity());
	}

	@Test
	public void cameraPhotoSurvivesTheScreensRecreation() throws Exception {
		ActivityController<Select_Activity> controller = Robolectric.buildActivity(Select_Activity.class).setup();
		controller.get().findViewById(R.id.birth).performClick();
		Intent capture = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture is faked by writing UPF.jpg at the storage root, the file this screen reads
		// back.
		photo(new File(Environment.getExternalStorageDirectory(), "UPF.jpg"));

		// The result goes to a new instance, so the camera path has to survive losing the old
		// activity's fields.
		controller.recreate();
		shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(20, Select_Activity.selectedBitmap.getWidth());
		assertStarted(controller.get(), SetFaceActivity.class);
	}

	@Test
	public void dragPinchAndTwistMoveThePhotoThatTheCropCaptures() {
		// A red left half and a blue right half, so after a turn the crop's colours show which way
		// it went.
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(photo).drawRect(160, 0, 320, 320, blue);
		Select_Activity.selectedBitmap = photo;
		SetFaceActivity face = Robolectric.buildActivity(SetFaceActivity.class).setup().get();
		// Lets the posted layout run, so the image has its real height before y is taken from it.
		idle();
		face.findViewById(R.id.img_demo).performClick();
		assertEquals(View.GONE, face.findViewById(R.id.img_demo).getVisibility());

		View frame = face.findViewById(R.id.frame);
		View image = face.findViewById(R.id.img);
		float y = image.getHeight() / 2;
		touch(frame, MotionEvent.ACTION_DOWN, 100, y);
		touch(frame, MotionEvent.ACTION_MOVE, 200, y);
		touch(frame, MotionEvent.ACTION_UP, 200, y);
		// A 100 pixel drag moves the image by 100 while its scale is still 1.
		assertEquals(100, image.getTranslationX(), 0.01);

		// Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP name the second
		// finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(frame, MotionEvent.ACTION_DOWN, 160, y);
		touch(frame, MotionEvent.ACTION_POINTER_DOWN | second, 160, y, 360, y);
		// The pair goes from 200 apart on a horizontal line to 100 apart on a vertical one, so the
		// image is halved and turned 90 degrees.
		touch(frame, MotionEvent.ACTION_MOVE, 260, y - 50, 260, y + 50);
		// The second finger lifts first; the translation stays 100 because two-finger moves only
		// scale and turn.
		touch(frame, MotionEvent.ACTION_POINTER_UP | second, 260, y - 50, 260, y + 50);
		touch(frame, MotionEvent.ACTION_UP, 260, y - 50);
		assertEquals(0.5, image.getScaleX(), 0.01);
		assertEquals(90, image.getRotation(), 0.01);
		assertEquals(100, image.getTranslationX(), 0.01);

		face.findViewById(R.id.crop).performClick();
		Bitmap cropped = SetFaceActivity.croppedBitmap;
		assertEquals(cropped.getWidth(), cropped.getHeight());
		// Halved, turned a quarter clockwise about its centre, 100 to the right: red above blue.
		assertEquals(0xFF202020, cropped.getPixel(100, (int) y));
		assertEquals(Color.RED, cropped.getPixel(300, (int) y - 40));
		assertEquals(Color.BLUE, cropped.getPixel(300, (int) y + 40));
		assertStarted(face, My_Class.class);
	}

	@Test
	public void blendSplitsFaceAndAnimalAndSavesTheResult() throws Exception {
		Bitmap face = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.WHITE);
		SetFaceActivity.croppedBitmap = face;
		My_Class blend = Robolectric.buildActivity(My_Class.class).setup().get();
		// The white face fills the left half of the result and the animal the right, with the
		// split at its starting place.
		assertEquals(Color.WHITE, blend.resultBitmap.getPixel(100, 200));
		assertColour(animal(R.drawable.anim1), blend.resultBitmap.getPixel(300, 200));

		((SeekBar) blend.findViewById(R.id.seekalpha)).setProgress(0);
		// At seekalpha 0, the animal side still keeps an alpha near 100, within 2.
		assertEquals(100, Color.alpha(blend.resultBitmap.getPixel(300, 200)), 2);
		((SeekBar) blend.findViewById(R.id.seekalpha)).setProgress(155);
		((SeekBar) blend.findViewById(R.id.seek)).setProgress(0);
		// With seekalpha back at 155, seek at 0 lets the animal cover x 100 as well.
		assertColour(animal(R.drawable.anim1), blend.resultBitmap.getPixel(100, 200));

		// changeanimal, called directly with a null view, shows the strip; a click on the item
		// tagged 3 hides it and loads anim3.
		blend.changeanimal(null);
		View strip = blend.findViewById(R.id.scrollview);
		assertEquals(View.VISIBLE, strip.getVisibility());
		strip.findViewWithTag("3").performClick();
		assertEquals(View.GONE, strip.getVisibility());
		assertColour(animal(R.drawable.anim3), blend.resultBitmap.getPixel(300, 200));

		blend.captureImage(null);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "AnimalPics").listFiles();
		assertEquals(1, saved.length);
		// The name is picture, then the date as eight digits, then T, then the time as six digits,
		// then .jpg.
		assertTrue(saved[0].getName().matches("picture\\d{8}T\\d{6}\\.jpg"));
		assertColour(animal(R.drawable.anim3), BitmapFactory.decodeFile(saved[0].getPath()).getPixel(300, 200));
		assertEquals("Image Saved in AnimalPics_Folder", ShadowToast.getTextOfLatestToast());
		assertStarted(blend, Share_Image.class);
		// The interstitial's listener shows the ad once it loads.
		assertTrue(blend.adHelper.interstitialAd.getAdListener() instanceof AdHelperListener);

		File album = saved[0].getParentFile();
		saved[0].delete();
		album.delete();
		// A plain file where the AnimalPics folder was makes the next save fail, which the error
		// toast reports.
		album.createNewFile();
		blend.captureImage(null);
		assertEquals("Some Thing Went Worng Please Restart The Application", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesTheFileAndSendsAChooserAndSetMakesTheWallpaper() {
		Bitmap last = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		last.eraseColor(Color.GREEN);
		My_Class.lastBitmap = last;
		Share_Image share = Robolectric.buildActivity(Share_Image.class).setup().get();
		// Share_Image also loads an interstitial that shows once it has loaded.
		assertTrue(share.adHelper.interstitialAd.getAdListener() instanceof AdHelperListener);

		share.findViewById(R.id.share).performClick();
		File sent = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
		assertTrue(BitmapFactory.decodeFile(sent.getPath()).getWidth() > 0);
		// The share button writes temporary_file.jpg at the storage root, and the chooser's send
		// intent carries its file Uri.
		assertEquals(Uri.fromFile(sent), assertChooser(share).getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.set).performClick();
		// Set hands the bitmap to WallpaperManager, and the shadow keeps it under FLAG_SYSTEM,
		// where the green shows.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(share)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(Color.GREEN, wallpaper.getPixel(50, 50));
		assertEquals("Wallpaper Sets Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myImagesShowsTheSavedFilesAndSharesOrDeletesTheTappedOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MyImages none = Robolectric.buildActivity(MyImages.class).setup().get();
		// Unmounted storage leaves the grid empty and shows the toast.
		assertEquals(0, ((GridView) none.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File album = new File(Environment.getExternalStorageDirectory(), "AnimalPics");
		album.mkdirs();
		photo(new File(album, "picture1.jpg"));
		photo(new File(album, "picture2.jpg"));
		MyImages images = Robolectric.buildActivity(MyImages.class).setup().get();
		GridView grid = (GridView) images.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());

		// Position 1 opens the zoom dialog for the second entry of images.filePaths.
		grid.performItemClick(null, 1, 1);
		Dialog zoom = ShadowDialog.getLatestDialog();
		zoom.findViewById(R.id.button_share).performClick();
		File tapped = new File(images.filePaths[1]);
		// Share sends the tapped file itself, by its own Uri.
		assertEquals(Uri.fromFile(tapped), assertChooser(images).getParcelableExtra(Intent.EXTRA_STREAM));
		zoom.findViewById(R.id.button_delete).performClick();
		// Delete removes the file and its grid entry, keeps the other file and closes the dialog.
		assertFalse(tapped.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(new File(images.filePaths[0]).exists());
		assertFalse(zoom.isShowing());
	}

	@Test
	public void angleBetweenGoesFromTheFirstVectorToTheSecond() {
		// The angle is measured from the first vector to the second. From (1, 0) to (0, 1), which
		// points down on screen, it is +90: a clockwise turn, as View.setRotation counts.
		assertEquals(90, Vector2D.angleBetween(vector(1, 0), vector(0, 1)), 0.001);
		assertEquals(-90, Vector2D.angleBetween(vector(0, 1), vector(1, 0)), 0.001);
	}

	@Test
	public void squareLayoutIsAsHighAsItIsWide() {
		SquareRL square = new SquareRL(RuntimeEnvironment.getApplication());
		// Given exactly 200 wide and 500 high, the height follows the width.
		square.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		assertEquals(200, square.getMeasuredHeight());
	}

	/**
	 * The device's media store, as far as the pictures' way asks it: the scan that a camera
	 * intent's file:// output goes through, and the path of a picked image.
	 */
	public static class MediaProvider extends ContentProvider {

		/**
		 * The path every query answers with; null until a test sets it.
		 */
		static String picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private static File photo(File file) throws Exception {
		// A 40 by 30 grey PNG, whatever the file's extension; the decoders go by content, not by
		// name.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GRAY);
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static int animal(int drawable) {
		// The animal's colour is taken as its drawable's top-left pixel.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	private static void assertColour(int expected, int actual) {
		// A tolerance of three levels per channel allows for JPEG loss and blend rounding; alpha
		// is not compared.
		assertEquals(Color.red(expected), Color.red(actual), 3);
		assertEquals(Color.green(expected), Color.green(actual), 3);
		assertEquals(Color.blue(expected), Color.blue(actual), 3);
	}

	/** Returns the intent that the chooser sends. */
	private static Intent assertChooser(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	private static Vector2D vector(float x, float y) {
		Vector2D vector = new Vector2D();
		vector.set(x, y);
		return vector;
	}

	/** Sends one touch event with a finger at each x, y pair. */
	private static void touch(View view, int action, float... xy) {
		// Each x, y pair gives one pointer, with ids 0, 1 and so on in order; an odd last value is
		// ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0 and the source is the touchscreen; dispatched on the view,
		// the event passes through its listeners and children as a real touch would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}
}
