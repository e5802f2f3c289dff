/*
 * Turns the activity_select layout into a menu: each of its three buttons starts one screen
 * (Select_Activity, MyImages or Preview) with a plain intent. This activity never finishes itself,
 * so back from those screens can return to it.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen that the splash opens and the other screens come back to: a new picture, the
 * saved pictures, or the samples.
 */
public class Activity_Select extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first; before it, findViewById returns null and the listener
		// calls below would throw.
		setContentView(R.layout.activity_select);

		findViewById(R.id.new_picture).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_Select.this, Select_Activity.class));
			}
		});

		findViewById(R.id.my_pictures).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_Select.this, MyImages.class));
			}
		});

		findViewById(R.id.samples).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_Select.this, Preview.class));
			}
		});
	}
}
