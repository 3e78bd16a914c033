package com.dalravik.audiomemorylane.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an animated GIF resource. From API 28 on, a GIF drawable loads as an animated drawable,
 * which is started here; older systems show its first frame.
 */
public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGif(int resId) {
		setImageResource(resId);
		Drawable drawable = getDrawable();
		// Older systems load a drawable that is not Animatable, so they keep the still first frame
		// and raise no error.
		if (drawable instanceof Animatable)
			((Animatable) drawable).start();
	}
}
