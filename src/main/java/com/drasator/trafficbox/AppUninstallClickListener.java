/*
 * Offers to uninstall the app in one row. It needs platform level ICE_CREAM_SANDWICH or newer and
 * a non-blank summary for that row. When both hold, it asks for a confirm dialog with action code
 * 1, the code AppActionClickListener uses for uninstall. Otherwise it shows a toast instead.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import com.cx.cm.model.AppInfo;
import com.cx.cm.h.a.a.toast.ToastHelper;
import com.cx.cm.util.TrafficFormatter;

class AppUninstallClickListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final int position;
	private final AppInfo info;
	AppUninstallClickListener(final AppListAdapter adapter, final int position,
			final AppInfo info) {
		this.adapter = adapter;
		this.position = position;
		this.info = info;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The summary is read again from appList at the stored position, while the title,
			// version and icon come from the AppInfo captured at bind time.
			if (!TrafficFormatter
					.isBlank(adapter.activity.appList.get(position).summary)) {
				String title = info.title;
				title += " ";
				title += info.version;
				adapter.activity.showConfirmDialog(info.icon, title, "卸载该应用？",
						1, position);
			} else {
				ToastHelper.showToast("该应用已卸载", adapter.activity);
			}
		} else {
			ToastHelper.showToast("系统不支持", adapter.activity);
		}
	}
}
