/*
 * Tests the splash delay, the main screen's page and banner, the five-minute interstitial timer,
 * back handling, and the pop-up menus of the main and audio screens. InterstitialAd here posts
 * onAdLoaded after a load and onAdClosed after show, both on the main looper. Idling the looper
 * therefore runs a full load, show and close cycle. Menu rows are picked through pick(), which
 * checks that the pop-up holds six rows and closes after a pick.
 */
package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalravik.audiomemorylane.utils.ConstanceUtil;
import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@Test
	public void splashOpensMainOnceAfterTenSeconds() {
		// Only create() runs here, so the screen never reaches resume.
		ShowAdActivity splash = Robolectric.buildActivity(ShowAdActivity.class).create().get();
		looper.idleFor(Duration.ofMillis(9999));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The extra 1 ms reaches exactly 10000 ms, the first moment the main screen may start.
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Twenty more seconds start nothing, so the delay fires once.
		looper.idleFor(Duration.ofSeconds(20));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// left with back before ten seconds: the main screen does not open
		ActivityController<ShowAdActivity> left = Robolectric.buildActivity(ShowAdActivity.class).setup();
		looper.idleFor(Duration.ofSeconds(5));
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Idling past the original 10 s mark shows that leaving the screen cancelled the pending
		// start.
		looper.idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void mainLoadsLocalPageAndBanner() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("file:///android_asset/bio.html", shadowOf((WebView) main.findViewById(R.id.wvBio)).getLastLoadedUrl());
		try (InputStream page = main.getAssets().open("bio.html")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// page.
			assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>"));
		}
		LinearLayout layout = main.findViewById(R.id.mainlayout);
		// The banner is expected as the last child of mainlayout. A non-null background shows that
		// loadAd ran, since AdView.loadAd sets a background colour.
		AdView banner = (AdView) layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner.getBackground() != null);
	}

	@Test
	public void interstitialEveryFiveMinutesUntilDestroyed() {
		// Taken before setup so that scheduled times can be compared with the moment the screen
		// opened.
		long opened = SystemClock.uptimeMillis();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		looper.idle();
		// 300000 ms is 5 minutes after opening.
		assertEquals(opened + 300000, looper.getNextScheduledTaskTime().toMillis());
		// the load at 5 min is shown and closed, which arms the next one 5 min later
		looper.idleFor(Duration.ofMinutes(5));
		// After one cycle the next run is due 600000 ms after opening, 5 minutes after the first.
		assertEquals(opened + 600000, looper.getNextScheduledTaskTime().toMillis());
		assertTrue(main.mHandler.hasCallbacks(main.run));

		screen.pause().stop().destroy();
		// Destroying the screen removes the pending timer, and five more minutes of idling do not
		// re-post it.
		assertFalse(main.mHandler.hasCallbacks(main.run));
		looper.idleFor(Duration.ofMinutes(5));
		assertFalse(main.mHandler.hasCallbacks(main.run));
	}

	@Test
	public void backLoadsInterstitialAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The initial timer is removed, so only the ad cycle started by back can re-post it.
		main.mHandler.removeCallbacks(main.run);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		looper.idle();
		// the ad loaded, was shown and closed, which arms the timer again
		assertTrue(main.mHandler.hasCallbacks(main.run));
	}

	@Test
	public void mainMenuOpensScreensAndStorePages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(AudioActivity.class.getName(), pick(main, 0).getComponent().getClassName());
		for (int pos = 1; pos <= 4; pos++)
			assertStorePage(pick(main, pos), pos);
		Intent about = pick(main, 5);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertFalse(main.isFinishing());

		// Built from the intent the menu produced, so the About screen receives the same extras.
		Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(main.getString(R.string.about_text), ((TextView) aboutScreen.findViewById(R.id.about_text)).getText().toString());
	}

	@Test
	public void audioMenuOpensStoreAndAboutAndCloses() {
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
		// Row 0 on the audio screen starts no activity.
		assertNull(pick(audio, 0));
		for (int pos = 1; pos <= 4; pos++)
			assertStorePage(pick(audio, pos), pos);
		assertFalse(audio.isFinishing());
		assertEquals(AboutActivity.class.getName(), pick(audio, 5).getComponent().getClassName());
		// Unlike the main screen, the audio screen finishes when About is picked.
		assertTrue(audio.isFinishing());

		AudioActivity other = Robolectric.buildActivity(AudioActivity.class).setup().get();
		other.findViewById(R.id.btnnote).performClick();
		// The note button also finishes the audio screen.
		assertTrue(other.isFinishing());
	}

	/** Opens the menu from btnselect, picks a row, and returns the activity started, if any. */
	private static Intent pick(Activity activity, int row) {
		activity.findViewById(R.id.btnselect).performClick();
		// Takes the pop-up that btnselect has just opened.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ViewGroup list = (ViewGroup) popup.getContentView();
		assertEquals(6, list.getChildCount());
		list.getChildAt(row).performClick();
		assertFalse(popup.isShowing());
		// Returns null when the pick started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertStorePage(Intent intent, int pos) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Row pos maps to packageNameList[pos - 1], so row 1 uses index 0 and row 4 uses index 3.
		assertEquals("market://details?id=" + ConstanceUtil.packageNameList[pos - 1], intent.getDataString());
	}
}
