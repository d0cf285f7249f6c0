/*
 * Stand-in for the outside image loader: displayImage(uri, view, displayer, listener) decodes the
 * image file at a file:// URI into the view through the displayer and tells the listener it
 * loaded or failed.
 */
package com.image.loader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.image.loader.core.assist.FailReason;
import com.image.loader.core.assist.LoadedFrom;
import com.image.loader.core.aware.ImageAware;
import com.image.loader.core.display.BitmapDisplayer;
import com.image.loader.core.listener.SimpleImageLoadingListener;

public class ImageLoader {
	public void displayImage(String uri, ImageView view, BitmapDisplayer displayer, SimpleImageLoadingListener listener) {
		listener.onLoadingStarted(uri, view);
		String path = Uri.parse(uri).getPath();
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			listener.onLoadingFailed(uri, view, new FailReason(new java.io.IOException("cannot decode " + uri)));
			return;
		}
		displayer.display(bitmap, new ImageAware(view), LoadedFrom.DISC_CACHE);
		listener.onLoadingComplete(uri, view, bitmap);
	}
}
