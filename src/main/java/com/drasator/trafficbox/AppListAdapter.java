/*
 * List adapter that draws each entry of the activity's shared appList as an expandable row. It
 * fills in the title, the traffic figures and the icon. It attaches new listeners for selection,
 * refresh, info, share, uninstall and expanding the detail panel. Those listeners capture the
 * row's position and AppInfo at bind time. Any exception thrown during binding is logged to a
 * file, and the view is still returned even if it is only partly filled.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.cm.log.LogUtil;
import com.cx.cm.model.AppInfo;
import com.cx.cm.util.TrafficFormatter;

class AppListAdapter extends BaseAdapter {
	
	final AppTrafficActivity activity;
	
	public AppListAdapter(final AppTrafficActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return activity.appList == null ? 0 : activity.appList.size();
	}
	
	@Override
	public Object getItem(final int position) {
		if ((activity.appList != null)
				&& (activity.appList.size() > position)) {
			return activity.appList.get(position).title;
		} else {
			// A null list or an out-of-range position gives a placeholder string instead of an
			// exception. For example, position 3 gives null3.
			return "null" + position;
		}
	}
	
	@Override
	public long getItemId(final int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		try {
			// Rows are recycled. A new row is inflated only when convertView is null, and its tag
			// is set only then, so a reused row keeps the tag from the position it was first
			// inflated for.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				view = inflater.inflate(R.layout.appdetail_row_item,
						null);
				view.setTag(getItem(position));
			}
			if ((activity.appList != null)
					&& (activity.appList.size() > position)) {
				final AppInfo appInfo = activity.appList.get(position);
				if (appInfo != null) {
					TextView title = (TextView) view
							.findViewById(R.id.appdetail_row_title);
					title.setText(appInfo.title + ":" + appInfo.level);
					TextView subTitle = (TextView) view
							.findViewById(R.id.appdetail_row_subtitle);
					subTitle.setText(TrafficFormatter.formatTrafficHalfUp(
							appInfo.lastUpdateTime, 2));
					
					final TextView timeMemo = (TextView) view
							.findViewById(R.id.appdetail_row_time);
					final View detailPanel = view
							.findViewById(R.id.appdetail_detail_layout);
					
					final View selectOff = view
							.findViewById(R.id.appdetail_row_select_off);
					final View selectOn = view
							.findViewById(R.id.appdetail_row_select_on);
					final View info = view
							.findViewById(R.id.appdetail_row_info);
					final View share = view
							.findViewById(R.id.appdetail_row_share);
					final View uninstall = view
							.findViewById(R.id.appdetail_row_uninstall);
					final View refresh = view
							.findViewById(R.id.appdetail_row_refresh);
					final View appdetailToggleView = view
							.findViewById(R.id.appdetail_row_toogle);
					final View appDetailRowView = view
							.findViewById(R.id.appdetail_row_main_layout);
					// Listeners are replaced on every bind, so a recycled row acts on the AppInfo
					// of its current position rather than an earlier one.
					selectOff.setOnClickListener(new AppSelectOffListener(this, appInfo, appDetailRowView));
					selectOn.setOnClickListener(new AppSelectOnListener(this, appInfo, appDetailRowView));
					refresh.setOnClickListener(new AppRowRefreshListener(this, appDetailRowView, appInfo));
					info.setOnClickListener(new AppInfoClickListener(this, position));
					share.setOnClickListener(new AppShareClickListener(this, appInfo, position));
					uninstall.setOnClickListener(new AppUninstallClickListener(this, position, appInfo));
					// appInfo.enabled decides whether the panel is shown, and ExpandToggleListener
					// flips that flag, so the expanded state survives scrolling and row reuse.
					detailPanel
							.setVisibility(appInfo.enabled ? View.VISIBLE
									: View.GONE);
					// The shown value is firstInstallTime minus lastUpdateTime. A result of zero
					// or less, such as 100 minus 250, is printed as 0B instead of being formatted.
					long value = appInfo.firstInstallTime - appInfo.lastUpdateTime;
					timeMemo.setText(value <= 0 ? "0B"
							: TrafficFormatter.formatTrafficHalfUp(value, 2));
					TextView date = (TextView) view.findViewById(R.id.date_text_view);
					date.setText(TrafficFormatter.formatTrafficHalfDown(appInfo.startTime, 2));
					TextView time = (TextView) view.findViewById(R.id.time_text_view);
					time.setText(TrafficFormatter.formatTrafficHalfUp(appInfo.endTime, 2));
					ImageView image = (ImageView) view.findViewById(R.id.appdetail_row_icon);
					// Every row asks the loader for the same fixed URI. If that load fails,
					// AppIconLoadListener puts in the app's own drawable.
					activity.imageLoader.displayImage("file:///",
							image, activity.imageOptions, new AppIconLoadListener(this, appInfo, image));
					appdetailToggleView
							.setOnClickListener(new ExpandToggleListener(
									this, detailPanel, appInfo));
				}
			}
		} catch (Exception e) {
			LogUtil.writeErrorToFile("", e);
		}
		return view;
	}
	
}
