/*
 * Sends the stored check command by SMS when clicked. Until a flag in Preferences marks the
 * command as set up, it opens TrafficAdapterActivity instead. Otherwise it reads the command and
 * the stored service center, picks a number from the session state and passes both to
 * SmsTrafficHelper.sendSms.
 */
package com.drasator.trafficbox;

import android.content.Intent;
import android.view.View;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.core.TaskManager;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

class CheckOutClickListener implements View.OnClickListener
{
	final MainActivity3 activity;

	CheckOutClickListener(MainActivity3 mainActivity3)
	{
		this.activity = mainActivity3;
	}

	public void onClick(View view)
	{
		// A missing flag counts as false, so a fresh install goes to setup first, with
		// cmd_initialized set to false in the intent.
		if (!Preferences.getBoolean(this.activity, "check_out_command_initialized", false))
		{
			Intent intent = new Intent(this.activity, TrafficAdapterActivity.class);
			intent.putExtra("cmd_initialized", false);
			this.activity.startActivity(intent);
			return;
		}
		String checkOutCommand = Preferences.getString(this.activity, "check_out_command", "");
		String checkOutServiceCenter = Preferences.getString(this.activity, "service_center", "");
		String checkOutCommand2 = Preferences.getString(this.activity, "check_out_command", "");
		Preferences.getString(this.activity, "service_center", "");
		if (TrafficFormatter.isBlank(checkOutCommand2))
		{
		}
		SessionInfo sessionInfo = TaskManager.getInstance().getListener();
		// Carrier service number that the check command is sent to
		String serviceNumber = null;
		if (sessionInfo.isMobile())
		{
			serviceNumber = "10086";
		}
		else if (sessionInfo.isWifi())
		{
			serviceNumber = "10010";
		}
		else if (sessionInfo.isOffline())
		{
			serviceNumber = "10000";
		}
		// Both the chosen number and the stored center must be non-blank. A session that matches
		// none of the three checks leaves the number null and stops here with a toast.
		if (TrafficFormatter.isBlank(serviceNumber) || TrafficFormatter.isBlank(checkOutServiceCenter))
		{
			ToastUtil.showMessage(this.activity, "校验短信匹配失败，请重新设置");
			return;
		}
		// A stored center that differs from the chosen number replaces it.
		if (!serviceNumber.trim().equals(checkOutServiceCenter.trim()))
		{
			serviceNumber = checkOutServiceCenter;
		}
		// After the replacement, the recipient always equals the stored center, up to surrounding
		// whitespace.
		SmsTrafficHelper.sendSms(this.activity, checkOutCommand, serviceNumber);
	}
}
