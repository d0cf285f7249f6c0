/*
 * Feeds the activity's shownSms list to a list view, one row per message map. Each row shows the
 * map's "address", "body" and "date" values, with the date formatted by DateUtil. Each row also
 * gets a SmsMessageClickListener bound to its map. The list is read on every call, so a changed
 * shownSms appears once the adapter is refreshed.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cx.cm.util.DateUtil;

import java.util.HashMap;

class SmsMessageAdapter extends BaseAdapter {

    final SmsMessageSelectActivity activity;

    public SmsMessageAdapter(SmsMessageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (activity.shownSms != null && activity.shownSms.size() > 0) {
            return activity.shownSms.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives the string "null" rather than a map.
        if (activity.shownSms != null && activity.shownSms.size() > position) {
            return activity.shownSms.get(position);
        } else {
            return "null";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; a recycled row keeps its
            // layout and has its three texts overwritten below.
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_sms_message_item, null);
            convertView.setTag(position);
        }

        HashMap sms = null;
        if (activity.shownSms != null && activity.shownSms.size() > position) {
            sms = (HashMap) activity.shownSms.get(position);
        }

        if (sms != null) {
            TextView sender = (TextView) convertView.findViewById(R.id.sender);
            TextView body = (TextView) convertView.findViewById(R.id.body);
            TextView date = (TextView) convertView.findViewById(R.id.date);

            // The casts need "address" and "body" to be CharSequence values and "date" to be a
            // Long; any other type throws ClassCastException.
            sender.setText((CharSequence) sms.get("address"));
            body.setText((CharSequence) sms.get("body"));
            date.setText(DateUtil.formatTimeAndDate((Long) sms.get("date")));

            convertView.setOnClickListener(new SmsMessageClickListener(this, sms));
        }

        return convertView;
    }
}
