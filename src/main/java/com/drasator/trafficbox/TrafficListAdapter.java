/*
 * Feeds the plan list on the second page with one row per entry of the activity's planItems,
 * reached through the TrafficLoadTask that created the adapter. Each row shows the plan name, a
 * bar for the remaining share, total and remaining labels, and a detail tip built from usage since
 * the configured start day. Rows with recorded usage get a DetailToggleListener that shows or
 * hides that tip.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cx.cm.log.LogUtil;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;

class TrafficListAdapter extends BaseAdapter {
    final TrafficLoadTask trafficLoadTask;

    TrafficListAdapter(TrafficLoadTask trafficLoadTask) {
        this.trafficLoadTask = trafficLoadTask;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // A null or empty list gives 0 rows, so the ListView never asks getItem or getView for a
        // position.
        if (this.trafficLoadTask.activity.planItems == null || this.trafficLoadTask.activity.planItems.size() <= 0) {
            return 0;
        }
        return this.trafficLoadTask.activity.planItems.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if (this.trafficLoadTask.activity.planItems == null || this.trafficLoadTask.activity.planItems.size() <= 0) {
            return null;
        }
        return this.trafficLoadTask.activity.planItems.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            // Views are recycled. The tag is set only when a row is inflated, while every field
            // below is rewritten on each call so a reused row shows the new record.
            if (view == null) {
                view = LayoutInflater.from(this.trafficLoadTask.activity).inflate(R.layout.traffic_item_record, null);
                view.setTag(getItem(i).toString());
            }
            UsageRecord usageRecord = (UsageRecord) this.trafficLoadTask.activity.planItems.get(i);
            TextView textView = (TextView) view.findViewById(R.id.traffic_item);
            String totalText = String.valueOf(usageRecord.getTotal());
            String remainingText = String.valueOf(usageRecord.getRemaining());
            String textItem = usageRecord.getName();
            // Whole numbers drop their trailing .0, so 100.0 becomes 100, while 12.5 stays as it
            // is.
            if (totalText.endsWith(".0")) {
                totalText = totalText.substring(0, totalText.lastIndexOf(".0"));
            }
            if (remainingText.endsWith(".0")) {
                remainingText = remainingText.substring(0, remainingText.lastIndexOf(".0"));
            }
            // A plan with no positive total but some amount remaining shows ? in place of the
            // total; for example, total 0 with 30 remaining.
            String totalLabel = "包含 " + (usageRecord.getTotal() <= 0.0f && usageRecord.getRemaining() > 0.0f ? "?" : totalText) + "MB";
            String remainingLabel = "剩余 " + remainingText + "MB";
            textView.setText(textItem);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.prog);
            // The bar shows the remaining share, not the used one: remaining 40 of a total of 100
            // gives 40.
            progressBar.setProgress((int) ((usageRecord.getRemaining() * 100.0f) / usageRecord.getTotal()));
            View detailContainer = view.findViewById(R.id.more_detail_container);
            TextView moreDetailText = (TextView) view.findViewById(R.id.more_detail);
            TextView tipDetailText = (TextView) view.findViewById(R.id.tip_detail);
            TextView usedDetailText = (TextView) view.findViewById(R.id.used_detail);
            usedDetailText.setText(totalLabel);
            moreDetailText.setText(remainingLabel);
            String useTip = "已用 " + usageRecord.getUsed() + "MB";
            long currentTimeMillis = System.currentTimeMillis();
            int day1 = Preferences.getInt(this.trafficLoadTask.activity, "start_day", 1);
            // Average daily use is the used MB divided by the day count that DateUtil.daysSinceDay
            // derives from the start day stored in Preferences (default 1). For example, 300 MB
            // over a count of 10 gives 30.
            int toUseDays = DateUtil.daysSinceDay(day1, currentTimeMillis);
            float averageUsed = NumberUtil.divideStringsRounded(String.valueOf(usageRecord.getUsed()), String.valueOf(toUseDays));
            String detailTip = useTip + "，平均每天使用 " + averageUsed + "MB";
            // Only a positive average extends the tip. Remaining divided by the average gives the
            // days left, and a positive daysUntil count adds a daily cap of remaining over those
            // days. With 300 MB remaining, an average of 30 and 15 days, that gives 10 days and 20
            // MB.
            if (averageUsed > 0.0f) {
                String detailTip2 = detailTip + "，预计可用 " + NumberUtil.divideStringsToInt(String.valueOf(usageRecord.getRemaining()), String.valueOf(averageUsed)) + "天";
                int toUseDays2 = DateUtil.daysUntil(day1, System.currentTimeMillis());
                if (toUseDays2 > 0) {
                    detailTip = detailTip2 + "，建议每日使用上限 " + NumberUtil.divideStringsFloat(String.valueOf(usageRecord.getRemaining()), String.valueOf(toUseDays2)) + "MB";
                } else {
                    detailTip = detailTip2;
                }
            }
            tipDetailText.setText(detailTip);
            // The arrow follows the record's visible flag. DetailToggleListener changes only the
            // tip text's visibility and never this flag.
            if (usageRecord.visible) {
                ((ImageView) view.findViewById(R.id.more_dtail_flag)).setImageResource(R.drawable.arrow_down);
            } else {
                ((ImageView) view.findViewById(R.id.more_dtail_flag)).setImageResource(R.drawable.arrow_right);
            }
            // Only rows with used > 0 get the toggle. Other rows have a recycled row's toggle
            // taken off.
            if (!(usageRecord.getUsed() <= 0.0f)) {
                detailContainer.setVisibility(View.VISIBLE);
                detailContainer.setClickable(true);
                detailContainer.setOnClickListener(new DetailToggleListener(this, tipDetailText));
                return view;
            }
            detailContainer.setOnClickListener(null);
            detailContainer.setClickable(false);
            return view;
        } catch (Exception e) {
            LogUtil.writeErrorToFile("task", e);
            return view;
        }
    }
}
