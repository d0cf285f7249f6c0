/*
 * Bridges the request task to SignInHandler by turning each callback into a message on the
 * activity's messageHandler. onStart sends 1, and onResponse sends 0 with the body in obj. onError
 * maps the error type to a negative code.
 */
package com.drasator.trafficbox;

import android.os.Message;

import com.cx.cm.task.DefaultResponseHandler;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;

class SignInRequestCallback extends DefaultResponseHandler {

    final SignInActivity activity;

    SignInRequestCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Message message = activity.messageHandler.obtainMessage();
        message.what = 1;
        activity.messageHandler.sendMessage(message);
    }

    @Override
    public void onError(Object error) {
        // Branches run in order: IOException and HttpHostConnectException give -2,
        // URISyntaxException gives -3 and any other Exception gives -1. An error that is not an
        // Exception, including null, sends no message at all.
        if (error instanceof IOException) {
            Message message = activity.messageHandler.obtainMessage();
            message.what = -2;
            activity.messageHandler.sendMessage(message);
        } else if (error instanceof URISyntaxException) {
            Message message = activity.messageHandler.obtainMessage();
            message.what = -3;
            activity.messageHandler.sendMessage(message);
        } else if (error instanceof HttpHostConnectException) {
            Message message = activity.messageHandler.obtainMessage();
            message.what = -2;
            activity.messageHandler.sendMessage(message);
        } else if (error instanceof Exception) {
            Message message = activity.messageHandler.obtainMessage();
            message.what = -1;
            activity.messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onResponse(String response) {
        Message message = activity.messageHandler.obtainMessage();
        message.what = 0;
        message.obj = response;
        activity.messageHandler.sendMessage(message);
    }
}
