/*
 * Shows the picture from Select_Activity.selectedBitmap in an image view that ImageTouchListener
 * lets the user move inside a square frame layout. The crop button shows a fullscreen ad and calls
 * captureImage, which renders the frame's current look into the static croppedBitmap. It then
 * starts My_Class. The StartApp ad object gets onResume and onPause calls, and back returns to
 * Select_Activity.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.revmob.RevMob;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;
import unnamed.ImageTouchListener;

public class SetFaceActivity extends Activity {

	/**
	 * Static so that it stays reachable after this activity starts the next one; only captureImage
	 * sets it.
	 */
	public static Bitmap croppedBitmap;
	FrameLayout frameLayout;
	RelativeLayout squareLayout;
	ImageView imageView;

	AdHelper adHelper = new AdHelper();
	LinearLayout adView, adContainer;
	// StartApp object
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StartApp API
		StartAppSDK.init(this, "207631498", true);
		setContentView(R.layout.activity_main_crop);

		imageView = (ImageView) findViewById(R.id.img);
		frameLayout = (FrameLayout) findViewById(R.id.frame);
		squareLayout = (RelativeLayout) findViewById(R.id.sqRl);

		// Select_Activity.selectedBitmap must already be set; it is read only once, here.
		imageView.setImageBitmap(Select_Activity.selectedBitmap);
		imageView.setOnTouchListener(new ImageTouchListener());

		// Here AdMob Ad Code block Start
		adContainer = (LinearLayout) findViewById(R.id.admobAD);
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
		adHelper.prepareAds(this);
		// Here AdMob Ad Code block End

		findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Here RevMob Ad Code block Start
				adHelper.revMob = RevMob.start(SetFaceActivity.this);
				adHelper.revMob.showFullscreen(SetFaceActivity.this);
				// Here RevMob Ad Code block End

				captureImage();

				// captureImage has already run on the line above, so croppedBitmap holds the new
				// crop when My_Class is launched.
				startActivity(new Intent(getApplicationContext(),
						My_Class.class));
			}
		});

		findViewById(R.id.img_demo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Tapping the demo overlay hides it with GONE, which also frees its space in the
				// layout.
				findViewById(R.id.img_demo).setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Creates an ARGB_8888 bitmap the size of squareLayout and draws the layout, with the image at
	 * its current position, onto it. The layout must already be laid out, because a width or
	 * height of 0 makes createBitmap throw.
	 */
	public void captureImage() {

		croppedBitmap = Bitmap.createBitmap(squareLayout.getWidth(),
				squareLayout.getHeight(), Bitmap.Config.ARGB_8888);

		// The target size equals the source size, so the dimensions stay the same.
		croppedBitmap = ThumbnailUtils.extractThumbnail(croppedBitmap,
				squareLayout.getWidth(), squareLayout.getHeight());

		Canvas canvas = new Canvas(croppedBitmap);
		squareLayout.draw(canvas);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The StartApp ad object receives the activity's resume and pause calls.
		startAppAd.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// CLEAR_TOP with SINGLE_TOP reuses the existing Select_Activity instead of creating a new
		// one.
		Intent intent = new Intent(getApplicationContext(),
				Select_Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}

}
