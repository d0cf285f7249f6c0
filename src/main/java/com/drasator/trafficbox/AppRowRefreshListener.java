/*
 * On a row refresh click, it first posts message 2 with the row view at once, since a negative
 * delay means no wait. It then opens the trend dialog for the row's app. Last, it posts message 3
 * to run 250 ms later.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.AppInfo;

class AppRowRefreshListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final View rowView;
	private final AppInfo info;
	
	AppRowRefreshListener(final AppListAdapter adapter, final View rowView,
			final AppInfo info) {
		this.adapter = adapter;
		this.rowView = rowView;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.startUpdateThread(2, -250l,
				rowView);
		adapter.activity.showTrendDialog(info);
		adapter.activity.startUpdateThread(3,
				250l, rowView);
	}
	
}
