/*
 * Hides the account list and shows the web view. When getValidCookie returns a value, it loads the
 * logout page with the activity's bduss as the sid. When it returns null, it hides the top bar and
 * loads the login page.
 */
package com.drasator.trafficbox;

import android.view.View;

class BdAccountLoginToggleListener implements View.OnClickListener {
	
	final BdAccountActivity activity;
	
	BdAccountLoginToggleListener(final BdAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String bduss = activity.getValidCookie();
		if (bduss != null) {
			activity.listView.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
			activity.webView.loadUrl("http://wappass.baidu.com/passport/?logout&sid=" + activity.bduss);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
			activity.topBar.setVisibility(View.GONE);
			activity.webView.loadUrl("http://wappass.baidu.com/passport/?login");
		}
	}
	
}
