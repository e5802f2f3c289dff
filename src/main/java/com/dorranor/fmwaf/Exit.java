/*
 * Binds the two buttons of the exit layout; the only state they touch is the task's back stack.
 */
package com.dorranor.fmwaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave: yes ends the app, no returns to Activity_Select.
 */
public class Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);

		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finishAffinity finishes this activity and the ones right below it in the task
				// that share its affinity, so nothing is left to come back to.
				finishAffinity();
			}
		});

		findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						Activity_Select.class);
				// With CLEAR_TOP and SINGLE_TOP, an Activity_Select already in the task is brought
				// forward and the screens above it are finished; it gets this intent in
				// onNewIntent instead of being made again.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
