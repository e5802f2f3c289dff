package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for an ad network's SDK, which no registry serves: it starts nothing.
 */
public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
