/*
 * Updates the admin screen from queued codes: 0 shows the loading image, and 1 installs a new
 * AdminAdapter over the current records and hides the image.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdminHandler extends Handler {

	final AdminActivity activity;
	AdminHandler(AdminActivity adminActivity) {
		activity = adminActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingGif.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.listView.setAdapter(new AdminAdapter(this));
			activity.loadingGif.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
