/*
 * Shows a loaded bitmap in its view and fades it in from transparent to opaque, but only for the
 * load sources the constructor enabled.
 */
package com.image.loader.core.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.image.loader.core.assist.LoadedFrom;
import com.image.loader.core.aware.ImageAware;

/** 逐渐显示出图片的ImageViewDisplayer */
public class FadeBitmapDisplayer implements BitmapDisplayer {

	private final int duration;
	private final boolean fadeFromNetwork;
	private final boolean fadeFromDisc;
	private final boolean fadeFromMemory;
	
	
	public FadeBitmapDisplayer(int durationMillis, boolean fadeFromNetwork, boolean fadeFromDisc, 
			boolean fadeFromMemory) {
		this.duration = durationMillis;
		this.fadeFromNetwork = fadeFromNetwork;
		this.fadeFromDisc = fadeFromDisc;
		this.fadeFromMemory =fadeFromMemory;  
	}

	public static void animate(View imageView, int durationMillis) {
		if (imageView != null) {
			// Alpha goes from 0 to 1 over durationMillis on a decelerating curve, so most of the
			// change happens early; a null view is skipped.
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			imageView.startAnimation(fadeImage);
		}
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The bitmap is set first so that the fade runs on the new image. With (300, true, false,
		// false), only network loads fade over 300 ms, and cached images appear at once.
		imageAware.setBitmap(bitmap);

		if ((fadeFromNetwork && loadedFrom == LoadedFrom.NETWORK)
				||(fadeFromDisc && loadedFrom == LoadedFrom.DISC_CACHE)
				|| (fadeFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
			animate(imageAware.getWrappedView(), duration);
		}
	}
}
