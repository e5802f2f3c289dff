package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for an ad network's SDK, which no registry serves: it fetches and shows nothing.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
