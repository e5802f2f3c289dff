package unnamed;

/**
 * Stand-in for an ad network's SDK, which no registry serves: what an InterstitialAd tells.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
