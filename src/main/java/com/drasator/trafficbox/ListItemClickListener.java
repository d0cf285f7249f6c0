/*
 * Opens the activity class stored at the tapped position in ListActivity.activityClasses, so that
 * array's order must line up with the rows the list shows.
 */
package com.drasator.trafficbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListActivity activity;

	ListItemClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ListActivity.activityClasses[position]);
		activity.startActivity(intent);
	}

}
