/*
 * Runs a three-step sequence through activity.handler. Message 0 shows the progress bar and queues
 * 1. Message 1 runs the SMS checkout, toasts whether it succeeded and queues 2 after 100 ms.
 * Message 2 finishes the activity.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.util.ToastUtil;

class AdjustLoadingHandler extends Handler {

	final AdjustLoadingActivity activity;

	AdjustLoadingHandler(AdjustLoadingActivity adjustLoadingActivity) {
		this.activity = adjustLoadingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Message m;
		switch (msg.what) {
		case 0:
			// 显示进度条
			activity.progressBar.setVisibility(View.VISIBLE);
			// Going back through the handler instead of calling the checkout here lets the
			// visibility change be processed before the checkout runs.
			m = activity.handler.obtainMessage();
			m.what = 1;
			activity.handler.sendMessage(m);
			break;
		case 1:
			if (SmsTrafficHelper.runCheckOut(activity)) {
				ToastUtil.showMessage(activity, "发送成功");
			} else {
				ToastUtil.showMessage(activity, "发送失败");
			}
			m = activity.handler.obtainMessage();
			m.what = 2;
			activity.handler.sendMessageDelayed(m, 100);
			break;
		case 2:
			activity.finish();
			break;
		default:
			break;
		}
	};
}
