package unnamed;

/**
 * Stand-in for an ad network's SDK, which no registry serves: a request that carries nothing.
 */
public class AdRequest {

	public static class AdRequestBuilder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
