/*
 * Backs a list on ListActivity with one row per entry of the static ListActivity.iconIds array and
 * uses the array index as the item id. Each row is inflated from list_item only when no recycled
 * view is given. Its text comes from passing the entry to TrafficFormatter.getResourceString.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cx.cm.util.TrafficFormatter;

class ListItemAdapter extends BaseAdapter {

	final ListActivity activity;

	public ListItemAdapter(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ListActivity.iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return ListActivity.iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.list_item, null);
			// The tag holds the position the row was first built for, and a recycled row keeps
			// that old tag even when it shows a different entry.
			convertView.setTag(position);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_tv);
		textView.setText(TrafficFormatter.getResourceString(activity.getBaseContext(), ListActivity.iconIds[position]));
		return convertView;
	}
}
