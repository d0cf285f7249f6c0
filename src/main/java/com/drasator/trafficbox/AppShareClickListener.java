/*
 * Asks the activity for a confirm dialog titled with the app name and version. It passes action
 * code 0, which AppActionClickListener treats as share, along with the row position.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.AppInfo;

class AppShareClickListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final AppInfo info;
	private final int position;
	AppShareClickListener(final AppListAdapter adapter, final AppInfo info,
			final int position) {
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		String title = info.title;
		title += " ";
		title += info.version;
		adapter.activity.showConfirmDialog(info.icon, title, "分享该应用？",
				0, position);
	}
}
