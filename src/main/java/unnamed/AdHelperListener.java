/*
 * Reads adHelper.interstitialAd when the load ends, so it shows whatever ad that field holds then.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the helper's interstitial once it has loaded.
 */
public class AdHelperListener extends AdListener {

	AdHelper adHelper;

	public AdHelperListener(AdHelper adHelper) {
		this.adHelper = adHelper;
	}

	@Override
	public void onAdLoaded() {
		adHelper.interstitialAd.show();
	}
}
