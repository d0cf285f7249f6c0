/*
 * Forwards request callbacks to the tips screen's signInHandler as messages. onStart sends 1, and
 * onResponse sends 0 with the body in obj. onError sends a negative code chosen by error type,
 * which SignInTipsHandler turns into a toast.
 */
package com.drasator.trafficbox;

import android.os.Message;

import com.cx.cm.task.DefaultResponseHandler;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;

class SignInTipsRequestCallback extends DefaultResponseHandler {

    final SignInTipsActivity activity;

    SignInTipsRequestCallback(SignInTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Message message = activity.signInHandler.obtainMessage();
        message.what = 1;
        activity.signInHandler.sendMessage(message);
    }

    @Override
    public void onError(Object error) {
        // Branches are tried in order: IOException and HttpHostConnectException give -2,
        // URISyntaxException gives -3 and any other Exception gives -1. An error that is not an
        // Exception, including null, sends nothing.
        if (error instanceof IOException) {
            Message message = activity.signInHandler.obtainMessage();
            message.what = -2;
            activity.signInHandler.sendMessage(message);
        } else if (error instanceof URISyntaxException) {
            Message message = activity.signInHandler.obtainMessage();
            message.what = -3;
            activity.signInHandler.sendMessage(message);
        } else if (error instanceof HttpHostConnectException) {
            Message message = activity.signInHandler.obtainMessage();
            message.what = -2;
            activity.signInHandler.sendMessage(message);
        } else if (error instanceof Exception) {
            Message message = activity.signInHandler.obtainMessage();
            message.what = -1;
            activity.signInHandler.sendMessage(message);
        }
    }

    @Override
    public void onResponse(String response) {
        Message message = activity.signInHandler.obtainMessage();
        message.what = 0;
        message.obj = response;
        activity.signInHandler.sendMessage(message);
    }
}
