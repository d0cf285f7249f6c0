/*
 * Mirrors web page loading in the sign-in screen's progress bar, which shows the current value
 * below 100 and is hidden at 100.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SignInWebChromeClient extends WebChromeClient {

    final SignInActivity activity;

    SignInWebChromeClient(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress < 100) {
            // Visibility is set only when the bar is not already shown, so later steps just update
            // the value.
            if (activity.progressBar.getVisibility() != View.VISIBLE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
