/*
 * Sets the app's hidden flag, then runs the same steps as a row refresh. Message 2 is posted at
 * once, the trend dialog opens for this app, and message 3 follows after 250 ms, each message
 * carrying the row view.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.AppInfo;

class AppSelectOnListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final View rowView;
	private final AppInfo info;
	
	AppSelectOnListener(final AppListAdapter adapter, final AppInfo info,
			final View rowView) {
		this.adapter = adapter;
		this.info = info;
		this.rowView = rowView;
	}
	
	@Override
	public void onClick(View v) {
		if (!info.hidden) {
			info.hidden = true;
		}
		adapter.activity.startUpdateThread(2, -250l,
				rowView);
		adapter.activity.showTrendDialog(info);
		adapter.activity.startUpdateThread(3,
				250l, rowView);
	}
	
}
