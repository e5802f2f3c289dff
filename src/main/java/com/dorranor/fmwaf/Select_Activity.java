/*
 * Lets the user pick a source picture, either by taking a camera photo into a fixed
 * external-storage file or by choosing one from the media gallery. onActivityResult resolves the
 * result to a file path, decodes it at half size into the static selectedBitmap, and then opens
 * SetFaceActivity, which reads that field. The camera file URI is kept in fileUri and imageUri and
 * saved across instance state, so the result can still be found if the activity is recreated while
 * the camera is open. The screen also hosts banner ads and a menu that is shown and hidden by a
 * toggle.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.revmob.RevMob;

import java.io.File;

import unnamed.AdHelper;

public class Select_Activity extends Activity {

	/**
	 * Static so that SetFaceActivity can read the decoded picture directly. Each successful camera
	 * or gallery result replaces it.
	 */
	public static Bitmap selectedBitmap;
	public static ImageView imageView;

	private AlphaAnimation clickAnimation;

	/**
	 * 1 means the menu group is hidden and the next button press shows it; 0 means the menu is
	 * showing.
	 */
	int menuVisible;

	LinearLayout adView, adContainer, rateMeLayout, moreAppsLayout, groupLayout;
	RelativeLayout touchLayout;
	TextView menuButton;

	/**
	 * fileUri is the camera output target. imageUri is the URI that onActivityResult resolves: it
	 * is copied from fileUri for the camera and taken from the returned data for the gallery.
	 */
	Uri fileUri, imageUri;
	AdHelper adHelper = new AdHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);

		imageView = (ImageView) findViewById(R.id.imgs);

		menuVisible = 1;
		rateMeLayout = (LinearLayout) findViewById(R.id.rateme);
		moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
		groupLayout = (LinearLayout) findViewById(R.id.group);
		menuButton = (TextView) findViewById(R.id.button);
		touchLayout = (RelativeLayout) findViewById(R.id.touch);

		adContainer = (LinearLayout) findViewById(R.id.admobAD);
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
		adHelper.prepareAds(this);

		// Adding RevMob Ad
		adContainer = (LinearLayout) findViewById(R.id.revmob);
		// The same fields are reused for the second container, so after this line adContainer and
		// adView refer only to the second one.
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
		adHelper.revMob = RevMob.start(this);
		adHelper.revMobBanner = adHelper.revMob.createBanner(this);
		adHelper.adLayout.addView(adHelper.revMobBanner);

		// click animation
		clickAnimation = new AlphaAnimation(1F, 0.2F);

		// ===================Toggle Button Listener================================
		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips between the two states of menuVisible, so repeated presses alternate
				// between showing and hiding the group.
				if (menuVisible == 1) {
					groupLayout.setVisibility(LinearLayout.VISIBLE);
					menuVisible = 0;
				}

				else {
					groupLayout.setVisibility(LinearLayout.INVISIBLE);
					menuVisible = 1;
				}
			}
		});

		rateMeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdHelper.rateApp(Select_Activity.this);
			}
		});

		touchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap on the surrounding area always hides the menu and resets the flag, so the
				// next toggle press shows it again.
				groupLayout.setVisibility(LinearLayout.INVISIBLE);
				menuVisible = 1;

			}
		});

		moreAppsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AdHelper.moreApps(Select_Activity.this);
			}
		});

		// =================== Camera Button Listener================================
		findViewById(R.id.birth).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				arg0.startAnimation(clickAnimation);

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is fixed, so each capture overwrites the previous photo. imageUri
				// must be set here because onActivityResult reads imageUri, not fileUri.
				fileUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "UPF.jpg"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

				imageUri = fileUri;

				// 208 marks a camera result in onActivityResult; the gallery uses 188.
				startActivityForResult(intent, 208);

			}
		});

		// ===================Image Button Listener================================
		findViewById(R.id.anivers).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				arg0.startAnimation(clickAnimation);

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 188);
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Without this, imageUri would be null when the camera result arrives after the activity
		// is recreated.
		fileUri = (Uri) savedInstanceState.getParcelable("file_uri");
		imageUri = fileUri;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("file_uri", fileUri);

	}

	/**
	 * If the resolver returns no cursor, the URI's own path is used as is; for a file URI this is
	 * the file path. Otherwise the DATA column of the first row gives the path.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			// Only the first row is read, and the cursor is closed before the path is returned.
			cursor.moveToFirst();
			int index = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String attachedImageFilePath = cursor.getString(index);
			cursor.close();
			return attachedImageFilePath;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 208 && resultCode == RESULT_OK) {

			String selectedImagePath = getRealPathFromUri(imageUri);

			BitmapFactory.Options options = new BitmapFactory.Options();

			// A value of 2 keeps every second pixel in each direction, so a 4000x3000 photo
			// decodes to 2000x1500, a quarter of the memory.
			options.inSampleSize = 2;

			selectedBitmap = BitmapFactory.decodeFile(selectedImagePath,
					options);

			// selectedBitmap is assigned before this start, because SetFaceActivity reads it in
			// its onCreate.
			startActivity(new Intent(Select_Activity.this,
					SetFaceActivity.class));
		}

		// The gallery branch also needs data, since the picked image URI comes from it.
		if (requestCode == 188 && resultCode == RESULT_OK && null != data) {

			imageUri = data.getData();

			String selectedImagePath = getRealPathFromUri(imageUri);

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inSampleSize = 2;

			selectedBitmap = BitmapFactory.decodeFile(selectedImagePath,
					options);

			startActivity(new Intent(Select_Activity.this,
					SetFaceActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// CLEAR_TOP with SINGLE_TOP brings an existing Activity_Select to the front and removes
		// the activities above it, instead of stacking a new copy.
		Intent intent = new Intent(getApplicationContext(),
				Activity_Select.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}

}
