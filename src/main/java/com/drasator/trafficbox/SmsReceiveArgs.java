/*
 * Bundles the context and intent of a received SMS broadcast so SmsReceiverHandler can process it
 * later from msg.obj.
 */
package com.drasator.trafficbox;

import android.content.Context;
import android.content.Intent;

class SmsReceiveArgs {

	Context context;
	Intent intent;
	final SmsReceiver receiver;
	public SmsReceiveArgs(SmsReceiver receiver, Context context, Object intentObject) {
		this.receiver = receiver;
		this.context = context;
		this.intent = (Intent) intentObject;
	}

}
