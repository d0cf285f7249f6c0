package com.cx.cm.trafficbox.data;

import android.content.Context;

import com.cx.cm.model.PriceSum;
import com.cx.cm.util.Preferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TrafficSummary {
    /**
     * Builds one item per category in the order province, domestic, idle; a missing preference
     * reads as 0.
     */
    public static List loadTrafficList(Context context) {
        ArrayList arrayList = new ArrayList();
        // Each pair is {left key, used key}, and the label is chosen from the left key only.
        for (String[] keys : new String[][]{new String[]{"sn_left_traffic", "sn_used_traffic"}, new String[]{"gn_left_traffic", "gn_used_traffic"}, new String[]{"xs_left_traffic", "used_leisure_time_traffic"}}) {
            String label;
            if (keys[0].contains("gn")) {
                label = "国内";
            } else if (keys[0].contains("sn")) {
                label = "省内";
            } else if (keys[0].contains("xs") || keys[0].contains("leisure")) {
                label = "闲时";
            } else {
                label = "未知";
            }
            // The float is widened to double, so the BigDecimal keeps its exact binary value: 0.1f
            // becomes 0.100000001490116..., not 0.1.
            BigDecimal usedTraffic = new BigDecimal(Preferences.getFloat(context, keys[1], 0.0f));
            BigDecimal leftTraffic = new BigDecimal(Preferences.getFloat(context, keys[0], 0.0f));
            arrayList.add(new PriceSum(label, usedTraffic, leftTraffic));
        }
        return arrayList;
    }
}
