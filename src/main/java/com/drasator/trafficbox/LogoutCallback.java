/*
 * Posts the logout request's lifecycle to the logout activity's handler as Message codes, so
 * LogoutHandler changes the views on its looper. onStart posts 1 and onResponse posts 0 without
 * the response text, because LogoutHandler judges the outcome from the account cookies alone.
 */
package com.drasator.trafficbox;

import android.os.Message;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;

import com.cx.cm.task.DefaultResponseHandler;

class LogoutCallback extends DefaultResponseHandler {
	final LogoutActivity activity;

	LogoutCallback(LogoutActivity logoutActivity) {
		this.activity = logoutActivity;
	}

	@Override
	public void onStart() {
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onError(Object tag) {
		// Errors map by type: IOException to -2, URISyntaxException to -3, any other Exception to
		// -1; a null or non-Exception tag posts nothing.
		if (tag instanceof IOException) {
			Message message = activity.handler.obtainMessage();
			message.what = -2;
			activity.handler.sendMessage(message);
		} else if (tag instanceof URISyntaxException) {
			Message message = activity.handler.obtainMessage();
			message.what = -3;
			activity.handler.sendMessage(message);
		} else if (tag instanceof HttpHostConnectException) {
			Message message = activity.handler.obtainMessage();
			message.what = -2;
			activity.handler.sendMessage(message);
		} else if (tag instanceof Exception) {
			Message message = activity.handler.obtainMessage();
			message.what = -1;
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onResponse(String responseText) {
		Message response = activity.handler.obtainMessage();
		response.what = 0;
		activity.handler.sendMessage(response);
	}

}
