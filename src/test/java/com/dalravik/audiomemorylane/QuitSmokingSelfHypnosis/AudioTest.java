/*
 * Tests AudioActivity together with MyMediaPlayerService under Robolectric, using a 30-second
 * track registered for the riseandshine resource. Robolectric only records service starts and
 * stops, so deliver() plays the system's part. It destroys the service on a stop, feeds each start
 * intent to one service instance, then idles the main looper. Each test presses buttons through
 * press() and reads the service's player by reflection. All timing runs on the paused main looper.
 */
package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalravik.audiomemorylane.utils.GifView;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	/**
	 * 30000 ms makes a tenth 3000 ms, so fast-forward from 0 lands on 3000 and from 28000 is
	 * clamped to 30000.
	 */
	private static final int DURATION = 30000;

	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private ShadowApplication app;
	private ServiceController<MyMediaPlayerService> service;
	private AudioActivity audio;
	private SeekBar seekBar;

	@Before
	public void openAudioScreen() {
		app = shadowOf(RuntimeEnvironment.getApplication());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The second MediaInfo argument is the preparation delay, so preparing this URI completes
		// with no wait.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.riseandshine),
				new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		open();
	}

	private void open() {
		audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
		seekBar = audio.findViewById(R.id.seek_bar);
		deliver();
	}

	/** Hands the service what the screen asked of it, as the system would. */
	private void deliver() {
		// getNextStoppedService is called before the null check, so the stop record is taken off
		// the queue even when no service exists.
		while (app.getNextStoppedService() != null && service != null) {
			service.destroy();
			service = null;
		}
		Intent intent;
		// Every start intent goes to the one existing service, as the system routes starts to a
		// running service.
		while ((intent = app.getNextStartedService()) != null) {
			if (service == null)
				service = Robolectric.buildService(MyMediaPlayerService.class, intent).create();
			service.withIntent(intent).startCommand(0, 1);
		}
		// Runs whatever the activity and service posted, so the screen reflects the player state
		// before assertions.
		looper.idle();
	}

	private void press(int id) {
		audio.findViewById(id).performClick();
		deliver();
	}

	private MediaPlayer player() {
		// Stays null until the first play creates a player.
		return ReflectionHelpers.getField(service.get(), "mediaPlayer");
	}

	private int playIcon() {
		// Identifies the button's current icon by the resource id its drawable came from.
		return shadowOf(((ImageView) audio.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playTogglesPauseAndIcon() {
		press(R.id.btnPlay);
		assertTrue(player().isPlaying());
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
		assertEquals(DURATION, seekBar.getMax());

		press(R.id.btnPlay);
		assertFalse(player().isPlaying());
		assertEquals(android.R.drawable.ic_media_play, playIcon());
	}

	@Test
	public void seekBarFollowsPlayerAndUserDragSeeks() {
		press(R.id.btnPlay);
		// The player's position advances with the looper clock, so 3000 ms of idling moves both
		// the seek bar and the player to 3000.
		looper.idleFor(Duration.ofMillis(3000));
		assertEquals(3000, seekBar.getProgress());
		assertEquals(3000, player().getCurrentPosition());
		// the broadcast's setProgress sent no seek
		assertNull(app.getNextStartedService());

		// fromUser true marks this as a drag, which the screen turns into a seek request for
		// deliver() to hand on.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 20000, true);
		deliver();
		assertEquals(20000, player().getCurrentPosition());
	}

	@Test
	public void fastForwardAndRewindMoveATenthClamped() {
		// Before any play there is no player, and these presses do not create one.
		press(R.id.btnFF);
		press(R.id.btnRew);
		assertNull(player());

		press(R.id.btnPlay);
		press(R.id.btnPlay);
		press(R.id.btnFF);
		assertEquals(3000, player().getCurrentPosition());
		press(R.id.btnRew);
		// The second rewind would give 3000 - 3000 - 3000 = -3000 and is clamped to 0.
		press(R.id.btnRew);
		assertEquals(0, player().getCurrentPosition());

		player().seekTo(28000);
		looper.idle();
		// 28000 + 3000 = 31000 exceeds DURATION, so the position stops at 30000.
		press(R.id.btnFF);
		assertEquals(DURATION, player().getCurrentPosition());
	}

	@Test
	public void stopOrTrackEndReleasesAndPlayStartsOver() {
		press(R.id.btnPlay);
		looper.idleFor(Duration.ofSeconds(5));
		MediaPlayer first = player();
		press(R.id.btnStop);
		// deliver() clears the field only after destroying the service for a stop request.
		assertNull(service);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		press(R.id.btnPlay);
		assertTrue(player().isPlaying());
		// A fresh player after stop starts from 0, not from the 5000 ms reached before.
		assertEquals(0, player().getCurrentPosition());

		// the track plays to its end: the icon shows play, and play starts it over
		looper.idleFor(Duration.ofMillis(DURATION));
		assertEquals(android.R.drawable.ic_media_play, playIcon());
		press(R.id.btnPlay);
		assertTrue(player().isPlaying());
		assertEquals(0, player().getCurrentPosition());
	}

	@Test
	public void reopenedScreenShowsPlayingTrack() {
		press(R.id.btnPlay);
		audio.finish();
		// The service keeps running after the screen finishes, so the new screen must take its
		// icon and seek bar maximum from it.
		open();
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
		assertEquals(DURATION, seekBar.getMax());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gifAnimationRuns() {
		GifView gif = audio.findViewById(R.id.gif);
		// GifView.setGif starts the drawable when it is Animatable, so a running animation shows
		// that path was taken.
		assertTrue(((Animatable) gif.getDrawable()).isRunning());
	}
}
