/*
 * Forwards the HTTP task's events to the tips activity's handler as message codes: 1 on start, 0
 * with the response in obj, and negative codes on error, which the handler shows as toasts.
 */
package com.drasator.trafficbox;

import android.os.Message;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;

import com.cx.cm.task.DefaultResponseHandler;

class TrafficTipsCallback extends DefaultResponseHandler {
	final TrafficTipsActivity activity;

	TrafficTipsCallback(TrafficTipsActivity trafficTipsActivity) {
		activity = trafficTipsActivity;
	}

	@Override
	public void onStart() {
		Message m = activity.handler.obtainMessage();
		m.what = 1;
		activity.handler.sendMessage(m);
	}

	@Override
	public void onError(Object obj) {
		// For example, an IOException sends -2, a URISyntaxException sends -3, any other Exception
		// sends -1, and a non-Exception object sends nothing.
		if (obj instanceof IOException) {
			Message m = activity.handler.obtainMessage();
			m.what = -2;
			activity.handler.sendMessage(m);
		} else if (obj instanceof URISyntaxException) {
			Message m = activity.handler.obtainMessage();
			m.what = -3;
			activity.handler.sendMessage(m);
		} else if (obj instanceof HttpHostConnectException) {
			Message m = activity.handler.obtainMessage();
			m.what = -2;
			activity.handler.sendMessage(m);
		} else if (obj instanceof Exception) {
			Message m = activity.handler.obtainMessage();
			m.what = -1;
			activity.handler.sendMessage(m);
		}
	}

	@Override
	public void onResponse(String response) {
		Message m = activity.handler.obtainMessage();
		m.what = 0;
		// The raw response travels in obj; TrafficTipsHandler parses it as JSON.
		m.obj = response;
		activity.handler.sendMessage(m);
	}
}
