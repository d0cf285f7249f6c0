package com.drasator.trafficbox;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates ReportActivity's hint view with how many characters remain of a 1000-character allowance
 * as the content field changes.
 */
class CounterTextWatcher implements TextWatcher {

	final ReportActivity activity;
	CounterTextWatcher(final ReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The count comes from the field's current length, not the callback's arguments. For
		// example, 950 characters leaves 50, which is at most 100, so it shows in red. 800
		// characters leaves 200, which shows in gray.
		int num = 1000 - activity.contentEdit.getText().length();
		activity.hintView.setText(num + "");
		if(num <= 100) {
			activity.hintView.setTextColor(Color.RED);
		} else {
			activity.hintView.setTextColor(Color.GRAY);
		}
	}

}
