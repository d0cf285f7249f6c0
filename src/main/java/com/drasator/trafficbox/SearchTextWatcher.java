/*
 * TextWatcher shared by two screens. The constructor that is called fixes the target, and only
 * afterTextChanged does work.
 */
package com.drasator.trafficbox;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types: the help titles in HelperActivity, or the senders in
 * SmsMessageSelectActivity.
 */
class SearchTextWatcher implements TextWatcher {
	/**
	 * Each constructor sets exactly one of these two fields, and the other stays null.
	 */
	private HelperActivity helperActivity;
	private SmsMessageSelectActivity smsActivity;

	SearchTextWatcher(HelperActivity activity) {
		helperActivity = activity;
	}

	SearchTextWatcher(SmsMessageSelectActivity activity) {
		smsActivity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Trimming keeps leading and trailing spaces out of the search key.
		String key = s.toString().trim();
		// A null helperActivity means the SMS constructor was used.
		if (helperActivity != null) {
			helperActivity.runTask(key, 0);
		} else {
			// The trimmed key is passed to searchSms unchanged.
			smsActivity.searchSms(key);
		}
	}
}
