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

/**
 * Exposes activity.planItems through the load task. A null or empty list gives a count of 0 and
 * null items.
 */
class TrafficListAdapter extends BaseAdapter {
    final TrafficLoadTask trafficLoadTask;

    TrafficListAdapter(TrafficLoadTask trafficLoadTask) {
        this.trafficLoadTask = trafficLoadTask;
    }

    @Override // android.widget.Adapter
    public int getCount() {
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
            if (view == null) {
                view = LayoutInflater.from(this.trafficLoadTask.activity).inflate(R.layout.traffic_item_record, null);
                // The tag is set only when a row is inflated. Recycled rows keep the tag of the
                // item they were first made for.
                view.setTag(getItem(i).toString());
            }
            UsageRecord usageRecord = (UsageRecord) this.trafficLoadTask.activity.planItems.get(i);
            TextView textView = (TextView) view.findViewById(R.id.traffic_item);
            String c = String.valueOf(usageRecord.getTotal());
            String u = String.valueOf(usageRecord.getRemaining());
            String textItem = usageRecord.getName();
            // Drops a trailing ".0" so whole amounts show as "5" rather than "5.0". "10.5" is left
            // unchanged.
            if (c.endsWith(".0")) {
                c = c.substring(0, c.lastIndexOf(".0"));
            }
            if (u.endsWith(".0")) {
                u = u.substring(0, u.lastIndexOf(".0"));
            }
            // A plan with no total but some remaining shows "?" as its size.
            String c2 = "包含 " + (usageRecord.getTotal() <= 0.0f && usageRecord.getRemaining() > 0.0f ? "?" : c) + "MB";
            String u2 = "剩余 " + u + "MB";
            textView.setText(textItem);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.prog);
            // Float division does not throw. With a total of 0, 0/0 casts to 0 and a positive
            // remaining casts to Integer.MAX_VALUE.
            progressBar.setProgress((int) ((usageRecord.getRemaining() * 100.0f) / usageRecord.getTotal()));
            View findViewById = view.findViewById(R.id.more_detail_container);
            TextView findViewById2 = (TextView) view.findViewById(R.id.more_detail);
            TextView textView2 = (TextView) view.findViewById(R.id.tip_detail);
            TextView textView3 = (TextView) view.findViewById(R.id.used_detail);
            textView3.setText(c2);
            findViewById2.setText(u2);
            String useTip = "已用 " + usageRecord.getUsed() + "MB";
            long currentTimeMillis = System.currentTimeMillis();
            // The cycle start day defaults to 1. The daily average divides used by the days since
            // that day.
            int day1 = Preferences.getInt(this.trafficLoadTask.activity, "start_day", 1);
            int toUseDays = DateUtil.daysSinceDay(day1, currentTimeMillis);
            float averageUsed = NumberUtil.divideStringsRounded(String.valueOf(usageRecord.getUsed()), String.valueOf(toUseDays));
            String detailTip = useTip + "，平均每天使用 " + averageUsed + "MB";
            // Example: remaining 300 at 20 MB a day gives 15 days. With 10 days left in the cycle,
            // the cap is 30 MB a day.
            if (averageUsed > 0.0f) {
                String detailTip2 = detailTip + "，预计可用 " + NumberUtil.divideStringsToInt(String.valueOf(usageRecord.getRemaining()), String.valueOf(averageUsed)) + "天";
                int toUseDays2 = DateUtil.daysUntil(day1, System.currentTimeMillis());
                if (toUseDays2 > 0) {
                    detailTip = detailTip2 + "，建议每日使用上限 " + NumberUtil.divideStringsFloat(String.valueOf(usageRecord.getRemaining()), String.valueOf(toUseDays2)) + "MB";
                } else {
                    detailTip = detailTip2;
                }
            }
            textView2.setText(detailTip);
            if (usageRecord.visible) {
                ((ImageView) view.findViewById(R.id.more_dtail_flag)).setImageResource(R.drawable.arrow_down);
            } else {
                ((ImageView) view.findViewById(R.id.more_dtail_flag)).setImageResource(R.drawable.arrow_right);
            }
            // Only rows with used > 0 get the toggle. Other rows have a recycled row's toggle
            // taken off.
            if (!(usageRecord.getUsed() <= 0.0f)) {
                findViewById.setVisibility(0);
                findViewById.setClickable(true);
                findViewById.setOnClickListener(new DetailToggleListener(this, textView2));
                return view;
            }
            findViewById.setOnClickListener(null);
            findViewById.setClickable(false);
            return view;
        } catch (Exception e) {
            LogUtil.writeErrorToFile("task", e);
            return view;
        }
    }
}
