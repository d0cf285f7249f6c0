/*
 * Stand-in for the outside GIF view com.ant.liao.GifView, which no registry serves: it shows
 * the image resource it is given (the first frame; animation is the library's and not rebuilt).
 */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
	private GifImageType imageType = GifImageType.COVER;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setGifImageType(GifImageType type) {
		imageType = type;
	}

	public GifImageType getGifImageType() {
		return imageType;
	}
}
