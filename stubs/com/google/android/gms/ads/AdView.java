// Stand-in for the Google Mobile Ads SDK, which is not on Maven Central: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: shows a plain grey placeholder of its AdSize once an ad is loaded. */
public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only turns the view grey and fetches nothing, unlike the SDK, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFF9E9E9E);
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize == null ? 0 : Math.round(adSize.widthDp * density);
		int height = adSize == null ? 0 : Math.round(adSize.heightDp * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
