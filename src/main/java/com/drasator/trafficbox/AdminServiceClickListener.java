/*
 * On click, re-runs the admin query and then broadcasts CoreService.actionTrafficChange to
 * receivers of that action.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class AdminServiceClickListener implements OnClickListener {
	final AdminActivity activity;
	AdminServiceClickListener(AdminActivity adminActivity) {
		activity = adminActivity;
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The query is called before the broadcast is sent.
		activity.queryDatabase();

		Intent intent = new Intent();
		// 设置Action
		intent.setAction(CoreService.actionTrafficChange);
		activity.sendBroadcast(intent);
	}
}
