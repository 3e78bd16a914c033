/*
 * Main screen showing a bundled HTML page in a WebView, with a pop-up menu that leads to the audio
 * screen, the about screen or store listings. initialAdmob adds a banner and schedules an
 * interstitial ad. run loads the interstitial after five minutes, onAdLoaded shows it at once, and
 * onAdClosed schedules the next load five minutes later, so ads repeat while the screen lives.
 * onDestroy clears isShow and removes the pending run to end that cycle.
 */
package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalravik.audiomemorylane.quickaction.ActionItem;
import com.dalravik.audiomemorylane.quickaction.QuickAction;
import com.dalravik.audiomemorylane.utils.ConstanceUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	private String[] listImage = { "i1", "i2", "i3", "i4", "i5", "i6", "i8", "i9", "i10", "i11", "i12" };

	private ViewPager viewpagerImage;
	private FrameLayout btnSelect;
	private QuickAction quickAction;

	private AdView adView;
	private AdRequest adRequest;
	private InterstitialAd interstitial;
	private boolean isShow = true;

	/**
	 * Main-thread handler and task that drive the repeating interstitial load. Both are used only
	 * after initialAdmob has created interstitial and adRequest.
	 */
	Handler mHandler = new Handler();
	Runnable run = new Runnable() {
		@Override
		public void run() {
			interstitial.loadAd(adRequest);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);

		initialView();
		initialAdmob();
	}

	private void initialAdmob() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.unit_ad_banner_id));

		LinearLayout layout = findViewById(R.id.mainlayout);
		layout.addView(adView);

		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.unit_ad_fullbanner_id));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// isShow becomes false in onDestroy, which stops a new delay from being posted
				// after the activity is gone. onDestroy also removes a delay that was already
				// posted on mHandler.
				if (isShow)
					mHandler.postDelayed(run, 1000 * 60 * 5);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
		// The first load comes 1000 * 60 * 5 = 300000 ms, that is five minutes, after the screen
		// is created.
		mHandler.postDelayed(run, 1000 * 60 * 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back requests an interstitial load and finishes the screen itself. It returns true so
		// the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			interstitial.loadAd(adRequest);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void initialView() {

		WebView wVBio = findViewById(R.id.wvBio);
		// A plain WebViewClient keeps page links opening inside this WebView instead of handing
		// them to a browser.
		wVBio.setWebViewClient(new WebViewClient());
		wVBio.getSettings().setBuiltInZoomControls(true);
		wVBio.getSettings().setLoadWithOverviewMode(true);
		wVBio.loadUrl("file:///android_asset/bio.html");

		btnSelect = findViewById(R.id.btnselect);
		final String[] title = getResources().getStringArray(R.array.planets_array);

		quickAction = new QuickAction(this, LinearLayout.VERTICAL, true);
		ActionItem nextItem;
		for (int i = 0; i < title.length; i++) {
			nextItem = new ActionItem(i, title[i]);
			quickAction.addActionItem(nextItem);
		}

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Position 0 opens the audio screen and position 5 the about screen, both on top
				// of this one. The remaining positions go to intentApp, which maps position n to
				// packageNameList[n - 1].
				if (pos == 0) {
					Intent intent = new Intent(MainActivity.this, AudioActivity.class);
					startActivity(intent);
				}

				if (pos == 5) {
					Intent intent = new Intent(MainActivity.this, AboutActivity.class);
					startActivity(intent);
				}

				if (pos != 0 && pos != 5) {
					intentApp(pos);
				}
			}
		});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
	}

	private void intentApp(int pos) {
		String pkg = ConstanceUtil.packageNameList[pos - 1];
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
	}

	@SuppressWarnings("deprecation")
	private int getScale() {
		WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		try {
			display.getSize(size);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		int width = size.x;

		Double val = new Double(width) / new Double(612);
		val = val * 100d;
		return val.intValue();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause() {

		if (adView != null)
			adView.pause();

		super.onPause();
	}

	// Called before the activity is destroyed
	@Override
	public void onDestroy() {

		if (adView != null)
			adView.destroy();
		isShow = false;
		mHandler.removeCallbacks(run);
		super.onDestroy();
	}
}
