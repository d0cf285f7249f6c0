package com.drasator.trafficbox;

import android.view.View;
import android.widget.TextView;

/**
 * Click handler for a list row's detail area. It shows the given tip text when hidden and hides it
 * with GONE, which frees its space, when visible.
 */
class DetailToggleListener implements View.OnClickListener {
    final TrafficListAdapter trafficListAdapter;
    private final TextView tip_detail_tv;

    DetailToggleListener(TrafficListAdapter trafficListAdapter, TextView textView) {
        this.trafficListAdapter = trafficListAdapter;
        this.tip_detail_tv = textView;
    }

    public void onClick(View view) {
        if (this.tip_detail_tv.getVisibility() == View.VISIBLE) {
            this.tip_detail_tv.setVisibility(View.GONE);
        } else {
            this.tip_detail_tv.setVisibility(View.VISIBLE);
        }
    }
}
