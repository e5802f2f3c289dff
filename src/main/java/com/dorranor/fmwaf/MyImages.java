/*
 * Shows every file in the AnimalPics folder on external storage as a grid of decoded images, and
 * opens a dialog on each tap for sharing or deleting that file. onCreate reads the folder into the
 * parallel filePaths and imageNames arrays and hands them to ImageAdapter. It then wires the grid,
 * the dialog buttons and a slide-out panel with rate and more-apps links. Deleting rebuilds both
 * arrays and a new adapter, so the grid, the arrays and selectedIndex have to stay in step. A
 * banner from AdHelper fills the admobAD container, and StartAppAd follows the activity's pause
 * and resume.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AdHelper;

public class MyImages extends Activity 
{
	GridView gridView;
	TextView toggleButton;
	/**
	 * Grid position of the last tapped image. The delete handler reads it to pick both the file
	 * and the array slot to drop.
	 */
	int selectedIndex;
	/**
	 * 1 means the panel is hidden, so the next toggle tap shows it; 0 means it is shown.
	 */
	int panelVisible;
	Bitmap selectedBitmap;
	/**
	 * Starts empty, so with no storage or no folder the adapter reports zero items instead of
	 * working from a null array.
	 */
	String filePaths[] = {};
	RelativeLayout touchLayout;
	LinearLayout rateLayout,moreAppsLayout,groupLayout;

	/**
	 * Kept as a field so that onPause and onResume can forward to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	ImageAdapter adapter;
	File []albumFiles;
	File albumDir = null;
	private String[] imageNames = {};
	LinearLayout adContainer,adView;
	AdHelper adHelper = new AdHelper();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.gridview_main);

		String storageState = Environment.getExternalStorageState();

		// When storage is not mounted, albumDir stays null and the listing below is skipped, which
		// leaves the grid empty.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!",Toast.LENGTH_LONG).show();
		} else {
			File Root = Environment.getExternalStorageDirectory();
			albumDir = new File(Root.getAbsolutePath() + "/AnimalPics/");
			// mkdir creates only the last folder level and returns false when the folder already
			// exists; the result is ignored either way.
			albumDir.mkdir();
		}

		// filePaths and imageNames are filled in listFiles order, so index i in both arrays refers
		// to the same file and to grid position i.
		if(albumDir != null && albumDir.isDirectory())
		{
			// Every entry listFiles returns becomes a grid cell, and nothing here filters by type.
			// A file that cannot be decoded gives a null bitmap and shows as a blank cell.
			albumFiles = albumDir.listFiles();
			filePaths = new String[albumFiles.length];
			imageNames = new String[albumFiles.length];

			for (int i = 0; i < albumFiles.length; i++){
				filePaths[i] = albumFiles[i].getAbsolutePath();   
				imageNames[i] = albumFiles[i].getName();
			}
		}
		panelVisible=1;
		rateLayout = (LinearLayout)findViewById(R.id.rateme);
		moreAppsLayout = (LinearLayout)findViewById(R.id.moreapps);
		groupLayout = (LinearLayout)findViewById(R.id.group);
		toggleButton = (TextView)findViewById(R.id.button);
		touchLayout = (RelativeLayout)findViewById(R.id.touch);
		
		adContainer =(LinearLayout)findViewById(R.id.admobAD);
		// The banner layout comes from adHelper and is attached to the admobAD container before
		// prepareAds runs.
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
		adHelper.prepareAds(this);

		gridView = (GridView)findViewById(R.id.gridview);
		// The adapter keeps the array references it is given, so any later change to filePaths
		// needs a new adapter.
		adapter = new ImageAdapter(MyImages.this, filePaths, imageNames);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				selectedIndex = position;
				final String path = filePaths[position];
				final Dialog dialog = new Dialog(MyImages.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setContentView(R.layout.image_zoomdialog);
				ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView1);
				// Decodes the file at full size. The share handler reuses this bitmap instead of
				// decoding the file again.
				selectedBitmap = BitmapFactory.decodeFile(path);
				imageView.setImageBitmap(selectedBitmap);

				Button share = (Button) dialog.findViewById(R.id.button_share);
				Button delete = (Button) dialog.findViewById(R.id.button_delete);

				share.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Each share adds another copy of the image to the media store under the
						// title MyTattoo. The stream attached below is the file's own URI, not
						// that new entry.
						MediaStore.Images.Media.insertImage(getContentResolver(), selectedBitmap, "MyTattoo",null);
						// position belongs to the tap that opened this dialog, so it matches
						// selectedIndex while the dialog is open.
						Uri uri = Uri.fromFile(new File(filePaths[position]));
						Intent share = new Intent(Intent.ACTION_SEND);
						// The NEW_TASK flag goes on the send intent, which createChooser then
						// wraps.
						share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						share.putExtra(Intent.EXTRA_STREAM, uri);
						share.setType("image/jpeg");
						share.putExtra(Intent.EXTRA_TITLE, "Face Morph with Animal Face");
						share.putExtra(Intent.EXTRA_SUBJECT,"Face Morph with Animal Face");
						share.putExtra(Intent.EXTRA_TEXT, "Face Morph with Animal Face"+ "\n" +"https://play.google.com/store/apps/details?id=com.dorranor.fmwaf");
						startActivity(Intent.createChooser(share, "share"));
					}
				});

				delete.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						String path = filePaths[selectedIndex];
						File file = new File(path);
						// If the delete fails, the arrays and the adapter stay as they were and
						// the grid is just reset.
						if (file.delete())
						{
							// Both arrays drop the deleted index, so they stay aligned with the grid.
							ArrayList<String> paths = new ArrayList<String>(Arrays.asList(filePaths));
							ArrayList<String> names = new ArrayList<String>(Arrays.asList(imageNames));
							// Example: with three files and index 1 deleted, both arrays shrink to
							// two entries and the file that was at index 2 moves to index 1.
							paths.remove(selectedIndex);
							names.remove(selectedIndex);
							filePaths = paths.toArray(new String[paths.size()]);
							imageNames = names.toArray(new String[names.size()]);
							adapter = new ImageAdapter(MyImages.this, filePaths, imageNames);
						}
						gridView.setAdapter(adapter);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		toggleButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(panelVisible==1)
				{
					groupLayout.setVisibility(View.VISIBLE);
					panelVisible=0;
				}
				else
				{
					groupLayout.setVisibility(View.INVISIBLE);
					panelVisible=1;
				}
			}
		});

		rateLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				AdHelper.rateApp(MyImages.this);
			}
		});

		// Tapping this area hides the panel, so the next toggle tap shows it again.
		touchLayout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				groupLayout.setVisibility(View.INVISIBLE);
				panelVisible=1;
			}
		});
		
		moreAppsLayout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AdHelper.moreApps(MyImages.this);
			}
		});
	}

	/**
	 * Feeds the path array to the grid. Each item and each id is just its position, and the count
	 * is the number of paths.
	 */
	public final class ImageAdapter extends BaseAdapter 
	{
		Context context;
		private String[] paths;
		String[] names;

		public ImageAdapter(Context c, String[] path , String[] names) 
		{
			context = c;
			this.paths = path;
			this.names = names ;
		}

		@Override
		public int getCount() {
			return paths.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Each call decodes the image file again at full size, for a new cell and a recycled
			// one alike. A recycled view only skips the inflation.
			LayoutInflater li = (LayoutInflater) MyImages.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) 
			{
				convertView = li.inflate(R.layout.img, null);

				ImageView imageview = (ImageView) convertView.findViewById(R.id.image);
				Bitmap bitmap = BitmapFactory.decodeFile(paths[position]);
				imageview.setImageBitmap(bitmap);
			}
			
			else 
			{
				ImageView imageview = (ImageView) convertView.findViewById(R.id.image);
				Bitmap bitmap = BitmapFactory.decodeFile(paths[position]);
				imageview.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}  // ImageAdapter Class Closed

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	/**
	 * super.onBackPressed finishes this screen first. The intent then returns to Activity_Select,
	 * and CLEAR_TOP with SINGLE_TOP reuses an instance already in the task instead of stacking a
	 * new one.
	 */
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(),Activity_Select.class);	
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i); 
	}

}
