/*
 * Thread that posts one message to the activity's handler. For codes 2 and 3, the given view goes
 * along as message.obj. A delay of zero or less, such as -250, sends the message at once, while a
 * delay of 250 has it handled 250 ms later.
 */
package com.drasator.trafficbox;

import android.os.Message;
import android.view.View;

class DelayedMessageThread extends Thread {
	
	final AppTrafficActivity activity;
	private final int what;
	private final long delayMs;
	private final View view;
	
	DelayedMessageThread(final AppTrafficActivity activity, final int what, final View view, final long delayMs) {
		super();
		this.activity = activity;
		this.what = what;
		this.view = view;
		this.delayMs = delayMs;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = what;
		switch (what) {
		case 2:
		case 3:
			message.obj = view;
			break;
		}
		if(delayMs <= 0) {
			activity.handler.sendMessage(message);
		} else {
			activity.handler.sendMessageDelayed(message, delayMs);
		}
	}
	
}
