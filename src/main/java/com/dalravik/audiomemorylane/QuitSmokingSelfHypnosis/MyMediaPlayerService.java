/*
 * Background service that owns the single MediaPlayer for the bundled track. It takes commands as
 * startService intents, each carrying one boolean flag, and checks the flags in a fixed order so
 * only the first true flag is acted on. isPlaying and isPause hold the state: neither set means no
 * player, isPlaying means started, and isPause means a player kept for resuming. Play/pause and
 * check answer with a "my-event" broadcast of state and duration, and while playing seekUpdation
 * sends the position as "my-seekbar" every second. Destroying the service releases the player.
 */
package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

public class MyMediaPlayerService extends Service {
	private static int classID = 579;
	
	public static String START_PLAY = "START_PLAY";
	public static String START_PAUSE = "START_PAUSE";
	public static String CHECK_PLAY = "CHECK_PLAY";
	public static String SEEK_TO = "SEEK_TO";
	public static String SEEK_NEXT = "SEEK_NEXT";
	public static String SEEK_BACK = "SEEK_BACK";
	
	private MediaPlayer mediaPlayer = null;
	
	private boolean isPlaying = false;
	private boolean isPause = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent != null && intent.getExtras() != null )
		{
			if(intent.getBooleanExtra(START_PLAY, false))
			{
				if(!isPlaying)
					play();
				else
					pause();
				
				Intent publish = new Intent("my-event");
				publish.putExtra("isplay", isPlaying);
				publish.putExtra("duration", mediaPlayer != null ? mediaPlayer.getDuration() : 0);
				LocalBroadcastManager.getInstance(MyMediaPlayerService.this).sendBroadcast(publish);
				return START_STICKY;
			}
			
			if(intent.getBooleanExtra(CHECK_PLAY, false))
			{
				Intent publish = new Intent("my-event");
				publish.putExtra("isplay", isPlaying);
				publish.putExtra("duration", mediaPlayer != null ? mediaPlayer.getDuration() : 0);
				LocalBroadcastManager.getInstance(MyMediaPlayerService.this).sendBroadcast(publish);
				return START_STICKY;
			}
			
			if(intent.getBooleanExtra(SEEK_TO, false))
			{
				int progress = intent.getIntExtra("progress", 0);
				
				// Seeking needs a live player, so in the stopped state the request is dropped.
				if(mediaPlayer != null && (isPlaying || isPause))
					mediaPlayer.seekTo(progress);
				
				return START_STICKY;
			}
			
			if(intent.getBooleanExtra(SEEK_NEXT, false))
			{
				if(mediaPlayer != null && (isPlaying || isPause))
				{
					int duration = mediaPlayer.getDuration();
					int currentPosition = mediaPlayer.getCurrentPosition();
					// skip a tenth of the track
					int factor = duration / 10;
					// The step is a tenth of the duration using integer division, clamped to the
					// end: with duration 60000 and position 57000 the step is 6000 and the target
					// becomes 60000.
					if(currentPosition + factor > duration)
					{
						currentPosition = duration;
					}
					else
					{
						currentPosition = currentPosition + factor;
					}
					
					mediaPlayer.seekTo(currentPosition);
				}
				
				return START_STICKY;
			}
			
			if(intent.getBooleanExtra(SEEK_BACK, false))
			{
				if(mediaPlayer != null && (isPlaying || isPause))
				{
					int duration = mediaPlayer.getDuration();
					int currentPosition = mediaPlayer.getCurrentPosition();
					// skip back a tenth of the track
					int factor = duration / 10;
					// Clamped at zero: from position 4000 in a 60000 ms track the target would be
					// -2000, so it becomes 0.
					if((currentPosition - factor) < 0)
					{
						currentPosition = 0;
					}
					else
					{
						currentPosition = currentPosition - factor;
					}
					
					mediaPlayer.seekTo(currentPosition);
				}
				
				return START_STICKY;
			}
		}
		
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stop();
	}
	
	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};
	
	Handler seekHandler = new Handler();
	
	/**
	 * Posts itself through seekHandler one second ahead and broadcasts the current position, but
	 * only while isPlaying holds. After a pause or stop the next run finds it false and the chain
	 * ends, and play() starts a new chain.
	 */
	public void seekUpdation() {
        if(isPlaying)
        {
        	seekHandler.postDelayed(run, 1000);
        	
        	Intent publishSeekBar = new Intent("my-seekbar");  
        	publishSeekBar.putExtra("position", mediaPlayer.getCurrentPosition());
        	LocalBroadcastManager.getInstance(MyMediaPlayerService.this).sendBroadcast(publishSeekBar);
        }
    }
	
	private void play()
	{
		if (!isPlaying) {
			isPlaying = true;
			
			// A new player is created only when not resuming from pause. Resume therefore
			// continues from the paused position, while a start after stop or completion begins
			// the track again.
			if(!isPause)
			{
				mediaPlayer = MediaPlayer.create(this, R.raw.riseandshine);
				// At the end of the track the player is released and the screen told, so the
				// next play starts the track over.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stop();
						Intent publish = new Intent("my-event");
						publish.putExtra("isplay", isPlaying);
						LocalBroadcastManager.getInstance(MyMediaPlayerService.this).sendBroadcast(publish);
					}
				});
			}
			
			mediaPlayer.start();
			
			// sent seekbar update
			seekUpdation();

			isPause = false;
		}
	}
	
	private void pause()
	{
		if (isPlaying) {
			isPlaying = false;
			isPause = true;
			
			if(mediaPlayer != null)
			mediaPlayer.pause();
		}
	}
	
	private void stop()
	{
		// Has no effect in the stopped state, so the call from onDestroy after a finished track
		// does nothing.
		if (isPlaying || isPause) {
			isPlaying = false;
			isPause = false;
			
			if(mediaPlayer != null)
			{
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}
