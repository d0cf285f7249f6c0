/*
 * Runs a help list reload or filter off the UI thread and refreshes the list when it finishes.
 * doInBackground turns its arguments into strings and passes them to loadHelp. loadHelp publishes
 * progress 0 before the work and 1 after it. On 1, updateProgress runs on the UI thread, sets the
 * activity's adapter on the result list and notifies it.
 */
package com.drasator.trafficbox;

import android.os.AsyncTask;

import com.cx.cm.log.LogUtil;
import com.cx.cm.util.TrafficFormatter;

class HelpLoadTask extends AsyncTask {
	final HelperActivity activity;

	HelpLoadTask(HelperActivity activity) {
		this.activity = activity;
	}

	/**
	 * "0" filters the help list by urls[1] when not blank; "-1" and any other key reload the items.
	 */
	protected String loadHelp(String... urls) {
		try {
			// updateProgress only acts on 1, so this first report changes nothing on screen.
			publishProgress(new Integer[] { 0 });
			String sublink;
			if (urls[0].equals("-1")) {
				activity.loadItems();
			}
			else if (urls[0].equals("0")) {
				sublink = urls[1];
				if (!(TrafficFormatter.isBlank(sublink))) {
					activity.filterItems(sublink);
				}
			} else {
				activity.loadItems();
			}
			// Reached only when loading or filtering did not throw; after an exception the list is
			// not refreshed.
			publishProgress(new Integer[] { 1 });
		} catch (Exception e) {
			LogUtil.writeErrorToFile("e", e);
		}
		return urls[0];
	}

	protected void postResult(String result) {
		super.onPostExecute(result);
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		if (progress[0] == 1) {
			activity.resultList.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The Object array is copied into a String array; any non-String argument makes the copy
		// throw ArrayStoreException before loadHelp runs.
		return loadHelp(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		postResult((String) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}
}
