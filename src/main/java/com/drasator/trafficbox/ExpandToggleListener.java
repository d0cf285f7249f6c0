/*
 * Toggles a row's detail panel and records the new state in info.enabled, which AppListAdapter
 * reads on the next bind. A hidden panel becomes visible and sets enabled to true. A visible panel
 * is hidden and sets enabled to false.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.AppInfo;

class ExpandToggleListener implements View.OnClickListener {
	
	final AppListAdapter adapter;
	
	private final View detailPanel;
	private final AppInfo info;
	
	ExpandToggleListener(final AppListAdapter adapter, final View detailPanel,
			final AppInfo info) {
		this.adapter = adapter;
		this.detailPanel = detailPanel;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		if (detailPanel.getVisibility() != View.VISIBLE) {
			detailPanel.setVisibility(View.VISIBLE);
			if (!info.enabled) {
				info.enabled = true;
			}
		} else {
			if (info.enabled) {
				info.enabled = false;
			}
			detailPanel.setVisibility(View.GONE);
		}
	}
}
