/* Stand-in for the outside image loader's display step: puts a loaded bitmap into its view. */
package com.image.loader.core.display;

import android.graphics.Bitmap;

import com.image.loader.core.assist.LoadedFrom;
import com.image.loader.core.aware.ImageAware;

public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
