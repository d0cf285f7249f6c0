/*
 * Closes the progress dialog if it is showing. Then, only while the visible flag is set, it speaks
 * a fixed cue followed by one line per smsList entry, numbered from 1, with the entry's name and
 * remaining MB. If the list is null or empty, it speaks a not-found message instead.
 */
package com.drasator.trafficbox;

import com.cx.cm.model.usage.UsageRecord;

class ResultReportRunnable implements Runnable {
	final IntelligentAdaptorActivity activity;

	ResultReportRunnable(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
			activity.progressDialog.cancel();
		}
		if (activity.visible) {
			activity.speakText("Bingo!");
		}
		if (activity.smsList != null && activity.smsList.size() > 0) {
			String msgSpeech = "";
			int i = 0;
			for (Object item : activity.smsList) {
				UsageRecord data = (UsageRecord) item;
				i++;
				// Builds one line per package; for example, the first record named A with 20
				// remaining adds 套餐1A剩余20MB.
				msgSpeech += "套餐" + i + data.getName() + "剩余" + data.getRemaining() + "MB\n";
			}
			if (activity.visible) {
				activity.speakText(msgSpeech);
			}
		} else {
			if (activity.visible) {
				activity.speakText("未搜索到套餐呐");
			}
		}
	}
}
