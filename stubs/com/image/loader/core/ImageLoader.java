/*
 * Stand-in for the outside image loader under its short name com.a.a.b.d: a(uri, view,
 * displayer, listener) decodes the image file at a file:// URI into the view through the
 * displayer and tells the listener it loaded or failed.
 */
package com.a.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.b.a.b_2;
import com.a.a.b.f.c;
import com.image.loader.core.assist.LoadedFrom;
import com.image.loader.core.aware.ImageAware;
import com.image.loader.core.display.BitmapDisplayer;

public class d {
	public void a(String uri, ImageView view, BitmapDisplayer displayer, c listener) {
		listener.a(uri, view);
		String path = Uri.parse(uri).getPath();
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			listener.a(uri, view, new b_2(new java.io.IOException("cannot decode " + uri)));
			return;
		}
		displayer.display(bitmap, new ImageAware(view), LoadedFrom.DISC_CACHE);
		listener.a(uri, view, bitmap);
	}
}
