/*
 * Spinner adapter over the static AdminActivity.tableNames array. It has one row per name and uses
 * the position as each row's id.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The table spinner of AdminActivity: one row per name in tableNames.
 */
class TableAdapter extends BaseAdapter {
	final AdminActivity activity;

	TableAdapter(AdminActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// The count follows the array length, so an empty array gives an empty spinner.
		return AdminActivity.tableNames.length;
	}

	public Object getItem(int position) {
		return AdminActivity.tableNames[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused and only gets new text. Any other convertView is replaced
		// by a new plain TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setText(AdminActivity.tableNames[position]);
		return view;
	}
}
