/*
 * Turns request lifecycle callbacks into messages on LoginActivity's handler, so that the UI work
 * runs on the handler's thread. Start posts what 1, and a response posts what 0 with the response
 * string as obj. An IOException posts -2, a URISyntaxException posts -3, and any other Exception
 * posts -1.
 */
package com.drasator.trafficbox;

import android.os.Message;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;

import com.cx.cm.task.DefaultResponseHandler;

class LoginCallback extends DefaultResponseHandler {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onError(Object error) {
		if (error instanceof IOException) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -2;
			activity.handler.sendMessage(msg);
		} else if (error instanceof URISyntaxException) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -3;
			activity.handler.sendMessage(msg);
		} else if (error instanceof HttpHostConnectException) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -2;
			activity.handler.sendMessage(msg);
		} else if (error instanceof Exception) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onResponse(String response) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		msg.obj = response;
		activity.handler.sendMessage(msg);
	}
}
