/*
 * Gathers one screen's ad state and the static helpers around it. The instance path is
 * showAd(activity): prepareAds makes a new interstitial and starts its load, and an
 * AdHelperListener shows it from onAdLoaded. The static showAd runs that path only when trackCount
 * reports that the stored count for its key has just reached n.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;

/**
 * The ads and store links that every screen shares: banner holders, interstitials, the count of
 * steps that decides when an interstitial shows, and the store's pages.
 */
public class AdHelper {

	public RevMob revMob;
	public View revMobBanner;
	public LinearLayout adLayout;
	public InterstitialAd interstitialAd;
	public String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";

	/**
	 * Makes the banner holder, keeps it in adLayout and returns it.
	 */
	public LinearLayout createAdView(Activity activity) {
		// Each call replaces adLayout with a new, empty layout.
		adLayout = new LinearLayout(activity);
		return adLayout;
	}

	/**
	 * Loads an interstitial into interstitialAd; nothing shows it.
	 */
	public void prepareAds(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Loads an interstitial that shows once it has loaded.
	 */
	public void showAd(Activity activity) {
		prepareAds(activity);
		// Loading finishes later, on a callback, so setting the listener after loadAd still
		// catches onAdLoaded.
		interstitialAd.setAdListener(new AdHelperListener(this));
	}

	/**
	 * Shows an interstitial when the count under key has just reached n.
	 */
	public static void showAd(Activity activity, int n, String key) {
		if (trackCount(activity, n, key)) {
			new AdHelper().showAd(activity);
		}
	}

	/**
	 * Adds one to the count kept under key and tells whether it has just reached n.
	 */
	public static boolean trackCount(Activity activity, int n, String key) {
		// The count lives in the app's private AdHelper preferences, so it carries over across
		// screens and launches. With n = 3, the first two calls return false, the third returns
		// true, and all later ones return false again because the count keeps rising; an n of 0 or
		// less never matches.
		SharedPreferences preferences = activity.getSharedPreferences("AdHelper", Context.MODE_PRIVATE);
		int count = preferences.getInt(key, 0) + 1;
		preferences.edit().putInt(key, count).commit();
		return count == n;
	}

	public static void rateApp(Activity activity) {
		// The link is built from the running package name, giving details?id=com.dorranor.fmwaf
		// here; startActivity throws ActivityNotFoundException when no app can open it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
	}

	public static void moreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/search?q=pub:dorranor")));
	}
}
