/*
 * Loads or filters SMS messages off the UI thread and publishes two progress steps. Step 0 shows
 * the progress bar, and step 1 rebinds and refreshes the list adapter and hides the bar. Each
 * AsyncTask callback delegates to a helper, and the task's result is the mode string params[0].
 */
package com.drasator.trafficbox;

import android.os.AsyncTask;
import android.view.View;

import com.cx.cm.log.LogUtil;
import com.cx.cm.util.TrafficFormatter;

class SmsMessageLoadTask extends
		AsyncTask<String, Integer, String> {
	final SmsMessageSelectActivity activity;

	SmsMessageLoadTask(SmsMessageSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * "-1" and any unknown mode load every message. "0" filters by params[1], and blank numbers
	 * show every message again. If loading throws, progress 1 is never published.
	 */
	protected String processInBackground(String... params) {
		try {
			this.publishProgress(0);
			if (params[0].equals("-1")) {
				activity.loadAllSms();
			} else if(params[0].equals("0")){
				String phoneNums = params[1];
				if (!TrafficFormatter.isBlank(phoneNums)) {
					activity.filterSms(phoneNums);
				} else {
					// Blank input becomes the empty string before filtering, so "  " is passed as
					// "".
					activity.filterSms("");
				}
			} else {
				activity.loadAllSms();
			}
			this.publishProgress(1);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("e", e);
		}
		// Returned even when loading threw, so the result does not tell success from failure.
		return params[0];
	}

	protected void finishLoad(String result) {
		super.onPostExecute(result);
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		if (progress[0] == 0) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else if (progress[0] == 1) {
			// Rebinding the adapter also covers a list that had no adapter set yet.
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return processInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		finishLoad(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

}
