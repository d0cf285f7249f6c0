/*
 * Backs the help result list with the activity's filteredItems, which it reads on every call
 * instead of holding its own copy. A changed list therefore shows once notifyDataSetChanged runs.
 * Each row inflates a title layout and gets a click listener that opens that item's help dialog.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class HelpListAdapter extends BaseAdapter {
	final HelperActivity activity;

	public HelpListAdapter(HelperActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// A null list and an empty list both give zero rows.
		int count = 0;
		if (activity.filteredItems != null) {
			if (activity.filteredItems.size() > 0) {
				count = activity.filteredItems.size();
			}
		}
		return count;
	}

	public Object getItem(int position) {
		// Without a list, a placeholder string is returned in place of a HelpItem.
		if (activity.filteredItems != null) {
			if (activity.filteredItems.size() >= position) {
				return activity.filteredItems.get(position);
			} else {
				return "null";
			}
		} else {
			return "null";
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows are tagged, so a recycled row keeps the position it was first
		// created for.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.helper_list_item, null);
			// tag the view with its position
			convertView.setTag(position);
		}
		HelpItem item = null;
		if (activity.filteredItems != null) {
			if (activity.filteredItems.size() >= position) {
				item = activity.filteredItems.get(position);
			}
		}
		// The title and click listener are set on every call, recycled rows included, so a reused
		// row shows and opens the item at its current position.
		if (item != null) {
			((TextView) convertView.findViewById(R.id.helper_title))
					.setText(item.title);
			convertView.setOnClickListener(new HelpItemClickListener(this, item));
		}
		return convertView;
	}
}
