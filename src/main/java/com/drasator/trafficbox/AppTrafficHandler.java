/*
 * Drives the app traffic screen's loading state. Code 0 shows the loading image. Code 1 refreshes
 * the adapter, or shows the empty view when appList is null or empty, then hides the image. Codes
 * 2 and 3 show or hide the View carried in msg.obj.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AppTrafficHandler extends Handler {
	final AppTrafficActivity activity;
	AppTrafficHandler(AppTrafficActivity appTrafficActivity) {
		activity = appTrafficActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.gifView.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (activity.appList != null && activity.appList.size() > 0) {
				activity.adapter.notifyDataSetChanged();
				activity.emptyView.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.gifView.setVisibility(View.GONE);
			break;
		case 2:
			((View) msg.obj).setVisibility(View.VISIBLE);
			break;
		case 3:
			((View) msg.obj).setVisibility(View.GONE);
			break;
		}
	}
}
