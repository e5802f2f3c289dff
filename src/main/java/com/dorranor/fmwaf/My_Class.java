/*
 * Blends the cropped face left by SetFaceActivity with one of thirteen animal drawables, then
 * saves the result. blendAnimal scales the chosen animal to the face's size and draws it over the
 * face from a split column onward, with alpha and a blurred edge. The two seek bars set that
 * column and the alpha, getimg picks the animal, and each of these redraws at once. captureImage
 * paints resultBitmap over the face, stores the result in the static lastBitmap, writes it as a
 * JPEG under AnimalPics and opens Share_Image. Back leads to Select_Activity.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AdHelper;
import unnamed.AdHelperListener;

public class My_Class extends Activity {
	private Bitmap sourceBitmap;
	HorizontalScrollView scrollView;
	ImageView imageView;
	SeekBar offsetSeekBar;
	SeekBar alphaSeekBar;	
	
	/**
	 * getimg turns a view's tag into an index here: a tag of n selects entry n - 1.
	 */
	Integer[] animalIds = { R.drawable.anim1,R.drawable.anim2,R.drawable.anim3,R.drawable.anim4,R.drawable.anim5,R.drawable.anim6,R.drawable.anim7,R.drawable.anim8,R.drawable.anim9,R.drawable.anim10,R.drawable.anim11,R.drawable.anim12,R.drawable.anim13};
	/**
	 * When true, blendAnimal skips its first drawing pass. It is not changed anywhere in this
	 * class.
	 */
	Boolean maskDisabled = false;
	/**
	 * The bitmap the latest blend was drawn into. captureImage draws it on top of the face.
	 */
	Bitmap resultBitmap = null;	
	int animalIndex = 0;
	/**
	 * Split position as a percent of the width. It starts at 50 no matter where the seek bar
	 * starts.
	 */
	int offsetPercent = 50;
	/**
	 * Paint alpha for the animal draw. The alpha bar maps progress p to p + 100.
	 */
	int alphaValue = 255;
	int reserved = 0;
	/**
	 * Static, so another screen can read the last saved composite without it being passed in an
	 * intent.
	 */
	public static Bitmap lastBitmap;
	
	AdHelper adHelper = new AdHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getface);
				
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollview);
		
		// Read from a static field, so SetFaceActivity must set it before this screen starts. If
		// it is null, each blend throws inside its try and the exception is caught.
		sourceBitmap = SetFaceActivity.croppedBitmap;
		
		offsetSeekBar= (SeekBar) findViewById(R.id.seek);
		alphaSeekBar = (SeekBar)findViewById(R.id.seekalpha);
		
		offsetSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				offsetPercent = progress;
				blendAnimal();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		// This runs before the listener is attached, so it triggers no blend and alphaValue stays
		// 255. Progress 155 maps back to 255.
		alphaSeekBar.setProgress(alphaValue-100);
		alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				// Example: progress 55 gives alpha 155.
				alphaValue = progress + 100;
				blendAnimal();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageBitmap(sourceBitmap);
		imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), sourceBitmap));
		blendAnimal();	
	}
	 
	public void changeanimal(View v)
	{		
		scrollView.setVisibility(View.VISIBLE);
	}
	
	public void getimg(View v)
	 {  
		  // A tag of 1 selects animalIds[0]. The animal strip is hidden again once an animal is
		  // picked.
		  animalIndex=Integer.parseInt(v.getTag().toString())-1;
		  scrollView.setVisibility(View.GONE);
		  blendAnimal();
		  
	 }	
	
	private Bitmap blendAnimal() {
		try {
			Bitmap result = null;
			Canvas canvas = null;
			
			Bitmap backgroundBitmap = sourceBitmap;
			Bitmap animalBitmap = BitmapFactory.decodeResource(getResources(), animalIds[animalIndex]);
			// The animal is scaled to exactly the face's width and height. The width test below
			// therefore never takes its empty branch, and both bitmaps share one coordinate space.
			animalBitmap = Bitmap.createScaledBitmap(animalBitmap, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), true);

			int minWidth, minHeight;
			if((backgroundBitmap.getWidth() < animalBitmap.getWidth()))
			{
			}
			else
			{
				minWidth = animalBitmap.getWidth();
				minHeight = animalBitmap.getHeight();

				Bitmap.Config config = backgroundBitmap.getConfig();
				if (config == null) {
					config = Bitmap.Config.ARGB_8888;
				}

				result = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), config);
				canvas = new Canvas(result);

				if (!maskDisabled) {
					// (minWidth * 100) / 100 equals minWidth, so this rectangle covers the whole
					// animal.
					Rect srcRect = new Rect(0, 0, (minWidth * 100) / 100, minHeight);
					Rect backgroundSrcRect = new Rect((backgroundBitmap.getWidth() * offsetPercent) / 100 + 1, 0, minWidth,backgroundBitmap.getHeight());
					Paint paint = new Paint();
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					paint.setAlpha(alphaValue);					
					BlurMaskFilter blurMaskFilter = new BlurMaskFilter(50,BlurMaskFilter.Blur.NORMAL);
					paint.setMaskFilter(blurMaskFilter);
					// This pass draws the whole animal and then the face right of the split. The
					// second pass below starts by drawing the full face across the whole canvas.
					canvas.drawBitmap(animalBitmap, srcRect, srcRect, null);
					canvas.drawBitmap(backgroundBitmap, backgroundSrcRect,backgroundSrcRect, paint);
				}
			}
			
			imageView.setImageBitmap(result);
			// resultBitmap is the same object the canvas draws into, so the second pass below
			// still changes what it holds.
			resultBitmap = result;

			Rect srcRect = new Rect(0, 0, (backgroundBitmap.getWidth() * 100) / 100, backgroundBitmap.getHeight());
			// The left edge is the split column plus one. Example: width 400 and offset 50 give
			// 201, so the animal covers x 201 to 400 and the face stays on the left. Offset 0
			// gives 1, and offset 100 gives 401, past the right edge.
			Rect animalSrcRect = new Rect((animalBitmap.getWidth() * offsetPercent) / 100 + 1, 0, animalBitmap.getWidth(),animalBitmap.getHeight());
			Paint paint = new Paint();
			// The alpha and the radius-50 normal blur apply only to this animal draw and soften
			// its edge against the face.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			paint.setAlpha(alphaValue);
			BlurMaskFilter blurMaskFilter = new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL);
			paint.setMaskFilter(blurMaskFilter);
			canvas.drawBitmap(backgroundBitmap, srcRect, srcRect, null);
			canvas.drawBitmap(animalBitmap, animalSrcRect, animalSrcRect, paint);

			// Returns the source bitmap, not the blend. Every caller in this class ignores the
			// value.
			return backgroundBitmap;
		} catch (Exception e) { e.printStackTrace();}

		return null;
	}
	 
	 public void captureImage(View V) 
	 {
		 // A fresh interstitial is created and loaded on every capture, with its listener built
		 // from AdHelperListener.
		 adHelper.interstitialAd = new InterstitialAd(this);
	        adHelper.interstitialAd.setAdUnitId(adHelper.adUnitId);
	        AdRequest adRequest = new AdRequest.Builder()
			        .build();
	        adHelper.interstitialAd.loadAd(adRequest);
	        adHelper.interstitialAd.setAdListener(new AdHelperListener(adHelper));
		 
		 try {
			 Bitmap backgroundBitmap = sourceBitmap;
			 // The copy takes the face's size and config. The face is drawn first, then the blend
			 // on top at the origin.
			 Bitmap result = Bitmap.createBitmap(backgroundBitmap.getWidth(),backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
			 Canvas canvas = new Canvas(result);
			 canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
			 canvas.drawBitmap(resultBitmap, 0, 0, null);    
			 resultBitmap=result;
			 lastBitmap = resultBitmap;

			 // File names are picture, then a yyyyMMdd'T'HHmmss stamp, then .jpg. Two saves in the
			 // same second share a name, so the older file is deleted first.
			 SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
			 String formattedDate = df.format(new Date());

			 String fname = "picture";
			 String fext = ".jpg";

			 // The same AnimalPics folder that MyImages lists.
			 String root = Environment.getExternalStorageDirectory().getAbsolutePath();
			 String fullPath = root + "/AnimalPics/";

			 try {
				 File dir = new File(fullPath);
				 if (!dir.exists()) {
					 dir.mkdirs();
				 }

				 File file = new File(fullPath,fname + formattedDate + fext);
				 if (file.exists()) {
					 file.delete();
				 }
				 file.createNewFile();
				 FileOutputStream fOut = new FileOutputStream(file);
				 // 100 is the highest JPEG quality
				 resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				 fOut.flush();
				 fOut.close();

			 } catch (Exception e) {
				 // A save failure is logged and handed to the outer catch, whose toast says it
				 // failed. Share_Image still opens, as it works from lastBitmap.
				 Log.e("saveToExternalStorage()", e.getMessage());
				 throw e;
			 }

			 Toast.makeText(getApplicationContext(), "Image Saved in AnimalPics_Folder", Toast.LENGTH_LONG).show();
		 } catch (Exception e) { Toast.makeText(getApplicationContext(), "Some Thing Went Worng Please Restart The Application", Toast.LENGTH_SHORT).show(); }

		 Intent i = new Intent(getApplicationContext(), Share_Image.class);	 
		 startActivity(i);
	 }								
		 
	 
	/**
	 * Back finishes this screen and then opens Select_Activity, reusing an instance already in the
	 * task through CLEAR_TOP with SINGLE_TOP.
	 */
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(),Select_Activity.class);  
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
	 
}
