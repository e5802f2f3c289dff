/*
 * Lets the user swipe through two preview images. Each swipe moves an index between 0 and
 * maxIndex, sets the matching drawable as the ImageView's background and steps the ImageSwitcher
 * the same way. A swipe past either end shows a toast instead. Back shows an ad and opens Exit.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.AdHelper;

public class Preview extends Activity {

	ImageSwitcher imageSwitcher;
	float touchStartX;
	private static int [] previewIds={R.drawable.preview_2 ,R.drawable.preview_3};
	private int currentIndex=0;
	/**
	 * Last valid index into previewIds, so it must stay equal to that array's length minus one.
	 */
	private int maxIndex=1;
	ImageView previewView;
	AdHelper adHelper = new AdHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);		

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		previewView = (ImageView)findViewById(R.id.imageView1);
		previewView.setBackgroundResource(previewIds[currentIndex]);
	}	

	public boolean onTouchEvent(MotionEvent touchevent) 
	{
		switch (touchevent.getAction()) 
		{
		case MotionEvent.ACTION_DOWN: 
		{
			touchStartX = touchevent.getX();
			break;
		}

		case MotionEvent.ACTION_UP: 
		{
			float currentX = touchevent.getX();

			// Only the x positions of the down and up events are compared. Ending left of the
			// start moves forward; anything else, even a tap with no movement, moves back.
			if (touchStartX > currentX) 
			{
				if (currentIndex < maxIndex) 
				{
					imageSwitcher.showNext();
					currentIndex++;
					previewView.setBackgroundResource(previewIds[currentIndex]);
				}
				else
					Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();  
			}

			else
			{
				if (currentIndex > 0) 
				{
					imageSwitcher.showPrevious();
					currentIndex--;
					previewView.setBackgroundResource(previewIds[currentIndex]);
				}
				else
					Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();  
			}

			break;
		}
		}

		return false;
	}

	public void onBackPressed() 
	{
		super.onBackPressed();
		// The ad is requested after super.onBackPressed, which has already started finishing this
		// screen.
		AdHelper.showAd(this, 2, "onetime");
		Intent i = new Intent(this,Exit.class);  
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);	
	}

}
