/*
 * Activity that draws a chart. It shows the custom view, gives it the offsets that
 * TrafficRecordQuery returns for the arguments 0, 0, 1 and the current time, and then asks the
 * view to redraw.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;

import com.cx.cm.model.v.CutsomView;
import com.cx.cm.trafficbox.data.TrafficRecordQuery;

public class Watchdog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_view);
        
        CutsomView view = (CutsomView) findViewById(R.id.custom_view);
        view.setCoordinates(new TrafficRecordQuery(this).queryRecordOffsets(0, 0, 1, System.currentTimeMillis()));
        view.invalidate();
    }

}
