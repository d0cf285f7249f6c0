/*
 * Adapter that shows the activity's accountList as two-line rows, using each pair's first value as
 * the title and its second value as the content.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class BdAccountListAdapter extends BaseAdapter {
	
	final BdAccountActivity activity;
	
	BdAccountListAdapter(final BdAccountActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// accountList must be non-null whenever the list asks this adapter for its size or items.
		return activity.accountList.size();
	}
	
	@Override
	public Object getItem(final int position) {
		return activity.accountList.get(position);
	}
	
	@Override
	public long getItemId(final int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.bdaccount_row_item, null);
			// The tag records the position only when the row is first inflated, while both text
			// fields are refilled on every call.
			view.setTag(position);
		}
		TextView title = (TextView) view
				.findViewById(R.id.bdaccount_row_item_title);
		TextView content = (TextView) view.findViewById(R.id.bdaccount_row_item_content);
		title.setText(activity.accountList.get(position).first);
		content.setText(activity.accountList.get(position).second);
		return view;
	}
	
}
