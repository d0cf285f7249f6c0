/*
 * Builds a multi-line details message for the tapped row of appList. It passes the message to the
 * activity's info dialog, together with the app icon and a title made of the app name and version.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.AppInfo;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.TrafficFormatter;

class AppInfoClickListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final int position;
	
	AppInfoClickListener(final AppListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		AppInfo info = adapter.activity.appList.get(position);
		String message = "";
		// A null entry or a blank summary shows no dialog at all, and the message is built only
		// when the summary is present.
		if ((info != null) && !TrafficFormatter.isBlank(info.summary)) {
			message += "包名：";
			message += info.summary;
			message += "\n安装时间：";
			// rxBytes and txBytes are formatted here as date and time values, and level is printed
			// on the UID line.
			message += DateUtil.formatTimeAndDate(info.rxBytes);
			message += "\nUID：";
			message += info.level;
			message += "\n类名：";
			message += info.label;
			message += "\n权限：";
			message += info.packageName;
			message += "\n更新时间：";
			message += DateUtil.formatTimeAndDate(info.txBytes);
			message += "\n源目录：";
			message += info.source;
			message += "\n版权：";
			message += info.category;
			String title = info.title;
			title += " 版本：";
			title += info.version;
			adapter.activity.showInfoDialog(info.icon, title, message, null);
		}
	}
	
}
