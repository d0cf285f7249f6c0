/*
 * Handler that switches the account screen's views according to the message code. Code -1 shows
 * the top bar. Code 0 hides the web view and the top bar, shows the list and attaches a new
 * adapter over accountList. Any other code is ignored.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BdAccountHandler extends Handler {

	final BdAccountActivity activity;
	
	BdAccountHandler(final BdAccountActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.topBar.setVisibility(View.VISIBLE);
			break;
		case 0:
			activity.webView.setVisibility(View.GONE);
			activity.topBar.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			BdAccountListAdapter adapter = new BdAccountListAdapter(activity);
			activity.listView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	
}
