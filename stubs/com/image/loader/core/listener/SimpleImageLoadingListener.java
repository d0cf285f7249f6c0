/*
 * Stand-in for the outside image loader's listener: each callback does nothing here; subclasses
 * act.
 */
package com.image.loader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.image.loader.core.assist.FailReason;

public class SimpleImageLoadingListener {
	public void onLoadingStarted(String uri, View view) {
	}

	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
	}

	public void onLoadingFailed(String uri, View view, FailReason reason) {
	}
}
