/* Stand-in for the outside image loader's view wrapper, here over an ImageView. */
package com.image.loader.core.aware;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageAware {
	private final ImageView view;

	public ImageAware(ImageView view) {
		this.view = view;
	}

	public void setBitmap(Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}

	public View getWrappedView() {
		return view;
	}
}
