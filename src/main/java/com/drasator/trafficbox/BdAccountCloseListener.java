/*
 * Click listener that closes the account screen by finishing the BdAccountActivity it holds.
 */
package com.drasator.trafficbox;

import android.view.View;

class BdAccountCloseListener implements View.OnClickListener {
	
	final BdAccountActivity activity;
	
	BdAccountCloseListener(final BdAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
