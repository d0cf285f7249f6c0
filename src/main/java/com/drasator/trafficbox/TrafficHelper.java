/*
 * Hosts two tabs inside this activity through a LocalActivityManager: one runs AppTrafficActivity
 * and the other AdminActivity. onCreate connects the tab host to the manager. The lifecycle
 * methods pass resume, pause and destroy on to the manager, so the embedded activities follow this
 * screen. The back button finishes the activity.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

public class TrafficHelper extends Activity implements View.OnClickListener{

	View backButton;
	TabHost tabHost;
	/** Hosts the tab activities and passes this screen's pause, resume and destroy on to them. */
	LocalActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_helper);
		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);  
        // setup() finds the tab widget and content frame. setup(manager) is also needed because
        // the tabs use intents as content, and the manager must have had dispatchCreate before it.
        tabHost.setup();
        manager = new LocalActivityManager(this, false);  
        manager.dispatchCreate(savedInstanceState);  
        tabHost.setup(manager);
        View view1 = LayoutInflater.from(this).inflate(R.layout.tab_item_traffic_box, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.tab_item_app_usage, null);
        tabHost.addTab(tabHost.newTabSpec("tab1")
        		.setIndicator(view1).setContent(new Intent(this,
                        AppTrafficActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab2")
        		.setIndicator(view2).setContent(new Intent(this, AdminActivity.class)));
        //默认激活的tab  
        tabHost.setCurrentTab(0);
        // The listener is set after the first tab is selected, so that first selection does not go
        // through it.
        tabHost.setOnTabChangedListener(new TrafficHelperTabListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		// Pause and destroy are passed on before super, along with whether this activity is
		// finishing, so the tab activities can tell a final close from a temporary one.
		manager.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}

}
