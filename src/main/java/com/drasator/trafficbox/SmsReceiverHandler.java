/*
 * Handles queued SMS broadcasts. Message 0 unpacks SmsReceiveArgs from msg.obj, passes its context
 * and intent to SmsReceiver.onSmsReceived, then broadcasts
 * SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION. Other codes are ignored.
 */
package com.drasator.trafficbox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cx.cm.config.sms.SmsTrafficHelper;

class SmsReceiverHandler extends Handler {
	final SmsReceiver receiver;

	SmsReceiverHandler(SmsReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SmsReceiveArgs args = (SmsReceiveArgs) msg.obj;
			Context context = args.context;
			SmsReceiver.onSmsReceived(context, args.intent);
			Intent intent = new Intent(SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION);
			context.sendBroadcast(intent);
			break;
		}
	}
}
