/*
 * Shows a full-screen splash image, asks AdHelper for a one-time ad, then after a two-second pause
 * opens Activity_Select and finishes itself.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.AdHelper;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.splash);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(imageView);

		new AdHelper();
		AdHelper.showAd(this, 1, "onetime");
		// The pause runs on its own thread so the splash can draw. An exception inside the try,
		// such as an interrupted sleep, is caught silently, and the switch to Activity_Select is
		// then skipped.
		Thread mythread = new Thread() {
			@Override
			public void run() {																							
				try {						
					sleep(2000);
					Intent i = new Intent (getApplicationContext(), Activity_Select.class);
					startActivity(i);											
					finish();	
					} 
				catch (Exception e) {}
				}	
		};

		mythread.start();
	}		
}
