/*
 * Asks the upgrade activity to refresh its update check when the attached view is clicked.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class UpgradeCheckListener implements OnClickListener {
	final UpgradeActivity activity;
	UpgradeCheckListener(UpgradeActivity upgradeActivity) {
		activity = upgradeActivity;
	}
	@Override
	public void onClick(View v) {
		activity.requestRefresh();
	}
};
