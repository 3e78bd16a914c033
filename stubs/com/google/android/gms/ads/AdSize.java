// Stand-in for the Google Mobile Ads SDK, which is not on Maven Central: no ads are fetched.
package com.google.android.gms.ads;

/** Size of a banner in dp. */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
