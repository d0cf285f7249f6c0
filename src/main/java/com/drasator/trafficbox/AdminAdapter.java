package com.drasator.trafficbox;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Read-only list over activity.records, which must hold AdminEntry objects.
 */
class AdminAdapter extends BaseAdapter {

	final AdminHandler adminHandler;

	AdminAdapter(AdminHandler adminHandler) {
		this.adminHandler = adminHandler;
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
		// Counts the live list, so changes show on the next layout.
		return adminHandler.activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return adminHandler.activity.records.get(position);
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
			convertView.setTag(Integer.valueOf(position));
		} else {
			content = convertView;
		}
		convertView.setFocusable(true);
		convertView.setClickable(true);
		// Set on every call because recycled views keep the previous row's background. Row 0 uses
		// the even background.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.selective_bg_even);
		} else {
			convertView.setBackgroundResource(R.drawable.selective_bg_odd);
		}
		AdminEntry item = (AdminEntry) adminHandler.activity.records.get(position);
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
