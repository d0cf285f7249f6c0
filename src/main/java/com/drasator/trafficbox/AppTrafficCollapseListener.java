/*
 * Switches one app row from its collapsed view to its expanded view, clears the item's hidden flag
 * and redraws the trend view at the item's level. AppTrafficExpandListener does the reverse on the
 * same item and views.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

import com.cx.cm.model.AppInfo;
import com.cx.cm.model.v.abs.TrendView;

class AppTrafficCollapseListener implements OnClickListener {
	final AppTrafficActivity activity;
	private final AppInfo item;
	private final View collapsedView;
	private final View expandedView;
	private final TrendView trendView;
	
	AppTrafficCollapseListener(AppTrafficActivity appTrafficActivity,
			AppInfo item, View collapsedView, View expandedView,
			TrendView trendView) {
		activity = appTrafficActivity;
		this.item = item;
		this.collapsedView = collapsedView;
		this.expandedView = expandedView;
		this.trendView = trendView;
	}
	@Override
	public void onClick(View v) {
		if (item.hidden) {
			item.hidden = false;
		}
		collapsedView.setVisibility(View.GONE);
		expandedView.setVisibility(View.VISIBLE);
		// hidden was just cleared, so fillTrendView receives false from here.
		activity.fillTrendView(item.level, trendView,
				item.hidden);
	}
}
