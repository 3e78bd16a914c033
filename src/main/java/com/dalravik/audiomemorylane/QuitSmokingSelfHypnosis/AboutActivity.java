package com.dalravik.audiomemorylane.QuitSmokingSelfHypnosis;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen: the app's name and a short text.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout holds the about_text view that ScreensTest reads back.
		setContentView(R.layout.activity_about);
	}
}
