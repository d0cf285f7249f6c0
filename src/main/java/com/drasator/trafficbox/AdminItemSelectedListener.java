/*
 * Re-runs the admin database query whenever a list selection is made; clearing the selection does
 * nothing.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class AdminItemSelectedListener implements OnItemSelectedListener {
	final AdminActivity activity;
	AdminItemSelectedListener(AdminActivity adminActivity) {
		activity = adminActivity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position and id are not passed on; queryDatabase takes no arguments.
		activity.queryDatabase();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
