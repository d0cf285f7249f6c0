/*
 * Shows a two-entry menu list. The static arrays pair a string resource with the activity class it
 * opens, by position. The adapter and the item click listener are each given this activity.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

public class ListActivity extends Activity {
	private ListView listView;
	private ListItemAdapter adapter;

	/**
	 * iconIds and activityClasses are matched by index, so an entry added to one must be added at
	 * the same position in the other.
	 */
	static int[] iconIds = new int[]{R.string.query, R.string.traffic_helper};
	static Class[] activityClasses = new Class[]{
		AdminActivity.class,
		TrafficHelper.class
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		listView = (ListView)findViewById(R.id.listview);
		adapter = new ListItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
