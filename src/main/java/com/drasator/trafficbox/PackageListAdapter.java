/*
 * Lists the activity's smsList entries, each cast to UsageRecord, as rows with a name, a size text
 * and a bar showing the share remaining. A null or empty list gives zero rows, and getItem then
 * returns null.
 */
package com.drasator.trafficbox;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cx.cm.model.usage.UsageRecord;

class PackageListAdapter extends BaseAdapter {

	final IntelligentAdaptorActivity activity;

	PackageListAdapter(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		if (activity.smsList != null && activity.smsList.size() > 0) {
			return activity.smsList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (activity.smsList != null && activity.smsList.size() > 0) {
			return activity.smsList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.packsms_list_item, null);
			// Only a freshly inflated row gets a tag, taken from the item's toString, and a
			// recycled row keeps the tag of the item it was first built for.
			convertView.setTag(getItem(position).toString());
		}

		UsageRecord usageInfo = (UsageRecord) activity.smsList.get(position);

		TextView textView = (TextView) convertView.findViewById(R.id.packsms_tv);
		textView.setTextColor(Color.parseColor("#ef0f0f0f"));

		// A total of zero or less with some data remaining shows ? for the total; for example,
		// total 0 and remaining 50 gives 包含?MB，剩余50MB.
		String packageDesc = "包含" + (usageInfo.getTotal() <= 0 && usageInfo.getRemaining() > 0 ? "?" : "" + usageInfo.getTotal()) + "MB，剩余" + usageInfo.getRemaining() + "MB";

		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
		// Percent remaining, cut to an int, where a total of zero or less shows 0; for example, 30
		// remaining of 120 gives 25.
		progressBar.setProgress(usageInfo.getTotal() > 0 ? ((int) (100 * usageInfo.getRemaining() / usageInfo.getTotal())) : 0);
		textView.setText(usageInfo.getName() + " " + packageDesc);
		return convertView;
	}
}
