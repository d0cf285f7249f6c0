/*
 * Turns the request lifecycle of a DefaultResponseHandler into Message codes posted to the tips
 * activity's handler, so LoginTipsHandler updates the views on its looper rather than inside the
 * callback. onStart posts 1, onResponse posts 0 carrying the response text in obj, and onError
 * posts a negative code chosen by the error type.
 */
package com.drasator.trafficbox;

import android.os.Message;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;

import com.cx.cm.task.DefaultResponseHandler;

class LoginTipsCallback extends DefaultResponseHandler {
	final LoginTipsActivity activity;

	LoginTipsCallback(LoginTipsActivity tipsActivity) {
		this.activity = tipsActivity;
	}

	@Override
	public void onStart() {
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onError(Object tag) {
		// IOException maps to -2, URISyntaxException to -3 and any other Exception to -1; a tag
		// that is not an Exception, including null, posts nothing.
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
		response.obj = responseText;
		activity.handler.sendMessage(response);
	}

}
