/*
 * Closes the upgrade activity when the attached view is clicked.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class UpgradeCloseListener implements OnClickListener {
	final UpgradeActivity activity;

	UpgradeCloseListener(UpgradeActivity upgradeActivity) {
		activity = upgradeActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
};
