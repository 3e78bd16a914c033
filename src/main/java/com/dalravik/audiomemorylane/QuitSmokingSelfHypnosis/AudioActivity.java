/*
 * Screen that remote-controls the audio playback run by MyMediaPlayerService. Each button click
 * sends an intent through startService that carries one boolean flag. The service answers with
 * local broadcasts that set the play/pause icon, the seek bar range and its progress. check() runs
 * at creation so the screen can pick up the state of a track that is already playing. The two
 * receivers are registered only between onResume and onPause, so updates sent while the screen is
 * hidden are lost rather than queued. A vertical pop-up menu built from a string array leads to
 * other screens and store listings, and a banner ad is added to the main layout.
 */
package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dalravik.audiomemorylane.quickaction.ActionItem;
import com.dalravik.audiomemorylane.quickaction.QuickAction;
import com.dalravik.audiomemorylane.utils.ConstanceUtil;
import com.dalravik.audiomemorylane.utils.GifView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AudioActivity extends Activity implements View.OnClickListener {

	private ImageView btnStop, btnRew, btnFF;
	private ImageView btnPlay;
	private FrameLayout btnSelect, btnNote;
	private QuickAction quickAction;
	private SeekBar seek_bar;
	private AdRequest adRequest;
	private InterstitialAd interstitial;
	private AdView adView;
	private GifView gif;

	/**
	 * Length of the track in milliseconds as last reported by the service; it becomes the seek bar
	 * maximum, and it is 0 when the service has no player.
	 */
	private int duration;
	private boolean isPlayed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);

		initialView();
		initialAdmob();
		check();
	}

	/**
	 * Handles "my-event", which the service sends after play, pause, check or track end. The
	 * end-of-track broadcast carries no duration extra, so there the default of 0 resets the seek
	 * bar range to zero and the play icon is shown.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isPlayed = intent.getBooleanExtra("isplay", false);
			duration = intent.getIntExtra("duration", 0);

			seek_bar.setMax(duration);
			
			if(isPlayed)
			{
				btnPlay.setImageResource(android.R.drawable.ic_media_pause);
			}
			else
			{
				btnPlay.setImageResource(android.R.drawable.ic_media_play);
			}
		}
	};

	/**
	 * Handles "my-seekbar", which the service sends about once a second while playing. Setting
	 * progress here fires onProgressChanged with fromUser false, so it does not loop back to the
	 * service as a seek.
	 */
	private BroadcastReceiver mSeekBarReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int positionMedia = intent.getIntExtra("position", 0);
			
			seek_bar.setProgress(positionMedia);
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Register mMessageReceiver to receive messages.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("my-event"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(mSeekBarReceiver, new IntentFilter("my-seekbar"));

		if (adView != null)
			adView.resume();
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();

		// Unregister since the activity is not visible
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSeekBarReceiver);

		super.onPause();
	}

	// Called before the activity is destroyed
	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}

	private void initialView() {
		btnPlay = findViewById(R.id.btnPlay);
		btnRew = findViewById(R.id.btnRew);
		btnFF = findViewById(R.id.btnFF);
		btnStop = findViewById(R.id.btnStop);
		btnSelect = findViewById(R.id.btnselect);
		btnNote = findViewById(R.id.btnnote);

		btnNote.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnRew.setOnClickListener(this);
		btnFF.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnSelect.setOnClickListener(this);

		gif = findViewById(R.id.gif);
		gif.setGif(R.drawable.animation);

		seek_bar = findViewById(R.id.seek_bar);
		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user become SEEK_TO requests. The progress value is in
				// milliseconds because the bar's maximum is the track duration: dragging to the
				// middle of a 60000 ms track sends 30000.
				if (fromUser) {
					Intent support = new Intent(getApplicationContext(), MyMediaPlayerService.class);
					support.putExtra(MyMediaPlayerService.SEEK_TO, true);
					support.putExtra("progress", progress);
					startService(support);
				}
			}
		});

		final String[] title = getResources().getStringArray(R.array.planets_array);

		quickAction = new QuickAction(this, LinearLayout.VERTICAL, true);
		ActionItem nextItem;
		// Each action id equals the item's index in the string array, so the array order fixes
		// which positions the click handler treats as special.
		for (int i = 0; i < title.length; i++) {
			nextItem = new ActionItem(i, title[i]);
			quickAction.addActionItem(nextItem);
		}

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Position 0 is ignored here, position 5 opens AboutActivity and closes this
				// screen, and every other position opens a store listing.
				if (pos != 0 && pos != 5) {
					intentApp(pos);
				}
				
				if (pos == 5) {
					Intent intent = new Intent(AudioActivity.this, AboutActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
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
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	private void intentApp(int pos) {
		// Menu positions are shifted down by one into the package list because position 0 has no
		// package, so position 3 reads packageNameList[2].
		String pkg = ConstanceUtil.packageNameList[pos - 1];
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRew:
			seekBack();
			break;
		case R.id.btnPlay:
			playOrPause();
			break;
		case R.id.btnStop:
			stop();
			break;
		case R.id.btnFF:
			seekNext();
			break;
		case R.id.btnnote:
			finish();
			break;

		case R.id.btnselect:
			// Anchors the pop-up menu to the clicked select button.
			quickAction.show(v);
			break;
		default:
			break;
		}
	}

	private void playOrPause() {
		Intent support = new Intent(getApplicationContext(), MyMediaPlayerService.class);
		support.putExtra(MyMediaPlayerService.START_PLAY, true);
		startService(support);
	}

	/**
	 * Stops the service outright instead of sending a flag. The service's onDestroy releases the
	 * player, so the next play request starts a fresh service and plays the track from the
	 * beginning.
	 */
	private void stop() {
		Intent support = new Intent(getApplicationContext(), MyMediaPlayerService.class);
		stopService(support);
	}

	private void seekNext() {
		Intent support = new Intent(getApplicationContext(), MyMediaPlayerService.class);
		support.putExtra(MyMediaPlayerService.SEEK_NEXT, true);
		startService(support);
	}

	private void seekBack() {
		Intent support = new Intent(getApplicationContext(), MyMediaPlayerService.class);
		support.putExtra(MyMediaPlayerService.SEEK_BACK, true);
		startService(support);
	}

	/**
	 * Asks the service for its state without changing it. If the service was not running, this
	 * starts it, and the answer reports not playing with duration 0.
	 */
	private void check() {
		Intent support = new Intent(getApplicationContext(), MyMediaPlayerService.class);
		support.putExtra(MyMediaPlayerService.CHECK_PLAY, true);
		startService(support);
	}
}
