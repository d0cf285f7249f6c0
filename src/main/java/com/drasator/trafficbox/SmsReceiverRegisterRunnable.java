/*
 * Sends the stored check-out command to the stored service center number. Only when sendSmsSafely
 * reports success does it create an SmsBroadcastReceiver and register it for the deliver, received
 * and rejected actions. On failure it toasts and registers nothing. Each successful run registers
 * a new receiver object.
 */
package com.drasator.trafficbox;

import android.content.IntentFilter;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.util.ToastUtil;

class SmsReceiverRegisterRunnable implements Runnable {

	final IntelligentAdaptorActivity activity;

	SmsReceiverRegisterRunnable(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean sendStatus = SmsTrafficHelper.sendSmsSafely(activity, activity.checkOutCommand, activity.serviceCenter);
		if (sendStatus) {
			activity.smsReceiver = new SmsBroadcastReceiver(activity);
			activity.smsFilter = new IntentFilter();
			activity.smsFilter.addAction("android.provider.Telephony.SMS_DELIVER");
			activity.smsFilter.addAction(SmsTrafficHelper.SMS_RECEIVED_ACTION);
			activity.smsFilter.addAction("android.provider.Telephony.SMS_REJECTED");
			activity.registerReceiver(activity.smsReceiver, activity.smsFilter);
		} else {
			ToastUtil.showMessage(activity, "发送失败");
		}
	}

}
