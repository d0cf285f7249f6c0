/*
 * Supplies rows for the admin list: the constructor snapshots activity.records, and getView
 * inflates or reuses a row, gives it the even or odd background by position and fills its title,
 * summary and detail text. Rows report disabled and observers are not kept, so a refresh comes
 * only from AdminHandler setting a new adapter.
 */
package com.drasator.trafficbox;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Read-only list over a copy of activity.records, which must hold AdminEntry objects.
 */
class AdminAdapter extends BaseAdapter {

	final AdminHandler adminHandler;
	/** The rows of the query that just finished; the next query refills records on its thread. */
	private final java.util.List entries;

	AdminAdapter(AdminHandler adminHandler) {
		this.adminHandler = adminHandler;
		// The copy keeps getCount and getView consistent while the next query changes records.
		this.entries = new java.util.ArrayList(adminHandler.activity.records);
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		// A new adapter is set after every query, so the count changes only with it.
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View content;
		if (convertView == null) {
			content = LayoutInflater.from(adminHandler.activity).inflate(
					R.layout.admin_list_item, null);
			convertView = content;
			// The tag holds the position the view was first inflated for and is not updated on
			// reuse.
			convertView.setTag(Integer.valueOf(position));
		} else {
			content = convertView;
		}
		convertView.setFocusable(true);
		convertView.setClickable(true);
		// For example, positions 0 and 2 get the even background, and 1 and 3 get the odd one.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.selective_bg_even);
		} else {
			convertView.setBackgroundResource(R.drawable.selective_bg_odd);
		}
		// Every record must be an AdminEntry; any other type throws ClassCastException.
		AdminEntry item = (AdminEntry) entries.get(position);
		((TextView) content.findViewById(R.id.admin_item_title)).setText(item.title);
		((TextView) content.findViewById(R.id.admin_item_summary)).setText(item.summary);
		((TextView) content.findViewById(R.id.admin_item_detail)).setText(item.detail);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

};
