package com.cx.cm.trafficbox.data;

import android.content.Context;

import com.cx.cm.model.PriceSum;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.usage.UsageRecord;
import com.drasator.trafficbox.SmsReceiver;

import org.json.JSONException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TrafficSummary {
    /**
     * Builds one item per stored plan ("products"), named by its category, in the order
     * province, domestic, idle; price is the used amount and tax the remaining one.
     */
    public static List loadTrafficList(Context context) {
        ArrayList arrayList = new ArrayList();
        try {
            List records = SmsReceiver.loadTrafficStats(context);
            // The products are loaded in reverse of the saved province, domestic, idle order.
            for (int i = records == null ? -1 : records.size() - 1; i >= 0; i--) {
                UsageRecord record = (UsageRecord) records.get(i);
                // The float is widened to double, so the BigDecimal keeps its exact binary value:
                // 0.1f becomes 0.100000001490116..., not 0.1.
                arrayList.add(new PriceSum(record.getName(), new BigDecimal(record.getUsed()), new BigDecimal(record.getRemaining())));
            }
        } catch (JSONException e) {
            LogUtil.writeErrorToFile("summary", e);
        }
        return arrayList;
    }
}
