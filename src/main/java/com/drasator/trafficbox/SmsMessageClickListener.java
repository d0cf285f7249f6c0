/*
 * Returns the tapped message's body to the caller. A click puts the map's "body" into a result
 * Intent, sets it with RESULT_OK and finishes the selection activity.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class SmsMessageClickListener implements View.OnClickListener {

    final SmsMessageAdapter adapter;

    private final HashMap sms;

    SmsMessageClickListener(SmsMessageAdapter adapter, HashMap sms) {
        this.adapter = adapter;
        this.sms = sms;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, IntelligentAdaptorActivity.class);
        intent.putExtra("body", (CharSequence) sms.get("body"));
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
