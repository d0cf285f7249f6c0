/*
 * Image-loading callback for one row's icon view in the app list. The start and complete hooks
 * only call the base listener. On failure it puts the app's own drawable into the view it was
 * given, or the platform's default app icon when that drawable is null, so the row does not stay
 * empty after a failed load.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cx.cm.model.AppInfo;
import com.image.loader.core.assist.FailReason;
import com.image.loader.core.listener.SimpleImageLoadingListener;

class AppIconLoadListener extends SimpleImageLoadingListener {
	
	final AppListAdapter adapter;
	
	private final AppInfo info;
	private final ImageView iconView;
	
	AppIconLoadListener(final AppListAdapter adapter, final AppInfo info,
			final ImageView iconView) {
		super();
		this.adapter = adapter;
		this.info = info;
		this.iconView = iconView;
	}
	
	@Override
	public void onLoadingStarted(String uri, View view) {
		super.onLoadingStarted(uri, view);
	}
	
	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		super.onLoadingComplete(uri, view, bitmap);
	}
	
	// falls back to the app's own icon when loading fails
	@Override
	public void onLoadingFailed(String uri, View view, FailReason reason) {
		super.onLoadingFailed(uri, view, reason);
		if (info.icon != null) {
			iconView.setImageDrawable(info.icon);
		} else {
			iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		}
	}
}
