package com.revmob;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for an ad network's SDK, which no registry serves: it fetches nothing; the banner is an
 * empty view and the full screen ad is only logged.
 */
public class RevMob {

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public View createBanner(Activity activity) {
		return new View(activity);
	}

	public void showFullscreen(Activity activity) {
		Log.i("RevMob", "showFullscreen");
	}
}
