/*
 * Shows the finished picture from My_Class.lastBitmap and offers two actions. Share writes the
 * view's rendered image to a JPEG file in external storage and sends it through a chooser. Set
 * wallpaper passes the bitmap to WallpaperManager. A toggled menu offers rating and more apps.
 * Back records a count through AdHelper and opens Exit in a cleared new task.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdHelper;

public class Share_Image extends Activity{
	
	/**
	 * Taken from My_Class.lastBitmap once, in onCreate, and used only by the set-wallpaper button.
	 */
	Bitmap wallpaperBitmap;
	ImageView finalImageView;
	int menuVisible;
	LinearLayout adView, adContainer, rateMeLayout, moreAppsLayout, groupLayout;
	RelativeLayout touchLayout;
	TextView menuButton;
	 
	AdHelper adHelper = new AdHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//StartApp API
		StartAppSDK.init(this, "207631498", true);
		setContentView(R.layout.share_image);
		
		//Here AdMob Ad Code block Start         
        adContainer = (LinearLayout) findViewById(R.id.admobAD);
        adView=adHelper.createAdView(this);
        adContainer.addView(adView);
      //Here AdMob Ad Code block End         
        
        adHelper.showAd(this);

		
		finalImageView=(ImageView) findViewById(R.id.final_img);
		// My_Class.lastBitmap must be set before this activity starts, because both this line and
		// the next read it.
		finalImageView.setImageBitmap(My_Class.lastBitmap);
		wallpaperBitmap=Bitmap.createBitmap(My_Class.lastBitmap);
		menuVisible = 1;
		rateMeLayout=(LinearLayout) findViewById(R.id.rateme);
		moreAppsLayout=(LinearLayout) findViewById(R.id.moreapps);
		groupLayout=(LinearLayout) findViewById(R.id.group);
		menuButton=(TextView) findViewById(R.id.button);
		touchLayout=(RelativeLayout) findViewById(R.id.touch);
		
		//=====================Share Button Listener================
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The drawing cache holds the image as the view shows it, scaled to the view's
				// bounds, not the full lastBitmap.
				finalImageView.setDrawingCacheEnabled(true);
				finalImageView.buildDrawingCache(true);
				Bitmap b=finalImageView.getDrawingCache();
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				// Quality 100 gives the least lossy JPEG, kept in memory until it is written to
				// the file.
				b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// The name is fixed, so any earlier file is deleted first and each share replaces
				// the last one.
				File mediaFile = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
				if (mediaFile.exists()) {
					mediaFile.delete();
				}
				try {
					// On an IOException the error is only printed, and nothing is sent.
					mediaFile.createNewFile();
					FileOutputStream fo = new FileOutputStream(mediaFile);
					fo.write(baos.toByteArray());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				
				Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("image/jpeg");
			    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			    // The receiving app gets a file URI that points into the external storage root.
			    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
			    share.putExtra(Intent.EXTRA_TITLE, "Face Morph with Animal Face");
			    share.putExtra(Intent.EXTRA_SUBJECT, "Face Morph with Animal Face");
			    share.putExtra(Intent.EXTRA_TEXT, "Face Morph with Animal Face"+ "\n" + "https://play.google.com/store/apps/details?id=com.dorranor.fmwaf");

			    try {
			        // The chooser lets the user pick the target app. If no activity can take the
			        // intent, a toast is shown instead of a crash.
			        startActivity(Intent.createChooser(share, "Share with"));
			    } catch (ActivityNotFoundException ex) {
			        Toast.makeText(getApplicationContext(), " Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
			    }
		
			}
		});
		
		//=====================Set Button Listener================
		findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		        try {
		        	// On an IOException only the stack trace is printed, and no toast appears; the
		        	// success toast shows only after setBitmap returns.
		        	wallpaperManager.setBitmap(wallpaperBitmap);
		        	Toast.makeText(getApplicationContext(), "Wallpaper Sets Successfully", Toast.LENGTH_LONG).show();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
			}
		});
		
        //===================Toggle Button Listener================================
        menuButton.setOnClickListener(new View.OnClickListener() {
      			
      			@Override
      			public void onClick(View arg0) {
      				 // Same toggle as on the selection screen: 1 shows the group and sets 0, and 0
      				 // hides it and sets 1.
      				 if(menuVisible==1){
      		        	 groupLayout.setVisibility(LinearLayout.VISIBLE);
      		        	 menuVisible=0;
      		         }
      		         
      		         else{
      		        	 groupLayout.setVisibility(LinearLayout.INVISIBLE);
      		        	 menuVisible=1;
      		         }
      			}
      		});
      
          
          rateMeLayout.setOnClickListener(new View.OnClickListener() {
      			
      			@Override
      			public void onClick(View v) {
      				AdHelper.rateApp(Share_Image.this);					
      			}
      		});
          
          touchLayout.setOnClickListener(new View.OnClickListener() {
      			
      			@Override
      			public void onClick(View arg0) {
      				// A tap outside always closes the menu and resets the flag.
      				groupLayout.setVisibility(LinearLayout.INVISIBLE);
      				menuVisible=1;
      			}
      		});
          
          moreAppsLayout.setOnClickListener(new View.OnClickListener() {
      			
      			@Override
      			public void onClick(View arg0) {
      				AdHelper.moreApps(Share_Image.this);					
      			}
      		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// The exit is recorded through AdHelper.trackCount before Exit starts.
		AdHelper.trackCount(this, 2, "onetime");
		
		Intent intent=new Intent(getApplicationContext(), Exit.class);
		// NEW_TASK with CLEAR_TASK starts Exit in a fresh task and clears the existing activities,
		// so back from Exit cannot return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		
	}

}
