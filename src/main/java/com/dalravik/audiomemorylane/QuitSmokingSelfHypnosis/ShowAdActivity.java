/*
 * Splash screen that opens MainActivity ten seconds after creation and then closes itself. The
 * delay is a Handler message, and onDestroy removes it so that leaving early does not launch
 * MainActivity.
 */
package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ShowAdActivity extends Activity {

	private final int AUTO_START_APPLICATION = 100;
	private final long TIMER_DELAY = 1000 * 10;
	private boolean isStart = false;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTO_START_APPLICATION:
				// isStart guards against starting MainActivity twice if the message arrives more
				// than once.
				if (!isStart) {
					isStart = true;
					
					Intent intent = new Intent(ShowAdActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slashscreen);
		mHandler.sendEmptyMessageDelayed(AUTO_START_APPLICATION, TIMER_DELAY);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeMessages(AUTO_START_APPLICATION);
		super.onDestroy();
	}

	/**
	 * Returns true when getActiveNetworkInfo reports any network and false when it returns null.
	 */
	private Boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}

		return true;
	}
}
