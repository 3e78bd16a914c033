// Stand-in for the Google Mobile Ads SDK, which is not on Maven Central: no ads are fetched.
package com.google.android.gms.ads;

/** A request for an ad; the stand-in carries nothing in it. */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
