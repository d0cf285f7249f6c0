/*
 * Checks the two dialog fields on submit. A blank command or a blank receiver number shows a toast
 * and leaves the dialog open so the user can correct it. When both are filled, it cancels the
 * dialog, stores the pair in the activity's checkOutCommand and serviceCenter fields, saves them
 * through saveSettings, and then posts step 1.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

class CommandSubmitClickListener implements View.OnClickListener {

	final IntelligentAdaptorActivity activity;
	private final EditText commandInput;
	private final EditText phoneInput;
	private final Dialog dialog;

	CommandSubmitClickListener(IntelligentAdaptorActivity activity, EditText input1, EditText input2, Dialog dialog) {
		this.activity = activity;
		commandInput = input1;
		phoneInput = input2;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String command = commandInput.getText().toString();
		if (TrafficFormatter.isBlank(command)) {
			ToastUtil.showMessage(activity, "指令为空");
		} else {
			String receiver = phoneInput.getText().toString();
			if (TrafficFormatter.isBlank(receiver)) {
				ToastUtil.showMessage(activity, "号码为空");
			} else {
				dialog.cancel();
				activity.checkOutCommand = command;
				activity.serviceCenter = receiver;

				// saveSettings gets the fields that were just assigned, so the stored settings and
				// the in-memory values match.
				activity.saveSettings(activity.checkOutCommand, activity.serviceCenter);

				activity.postStep(1);
			}
		}
	}

}
