/*
 * Shows a sign-in web page for the current session, using the SessionInfo that TaskManager holds
 * when the screen is created. The page loads only when the session passes isWifi() and has a
 * cookie that initCookies does not reject. In that case an HttpRequestThread also calls the
 * sign-in API and reports to SignInTipsRequestCallback. Otherwise the screen ends at a toast, or
 * at a not-signed-in status with the loading animation hidden. The back button finishes the
 * activity.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.config.Urls;
import com.cx.cm.core.TaskManager;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.model.v.CustomWebView;
import com.cx.cm.task.HttpRequestThread;
import com.cx.cm.util.ToastUtil;

public class SignInTipsActivity extends Activity implements View.OnClickListener {
	
	  @Override
	  protected void onPause() {
	        super.onPause();
	    }

	    @Override
	    protected void onResume() {
	    	
	    	super.onResume();
	    }

    View backButton;
    ProgressBar progressBar;
    GifView loadingGif;
    TextView statusText;
    private CustomWebView webView;
    SessionInfo carrierInfo;
    
    @SuppressLint("HandlerLeak")
    final Handler signInHandler = new SignInTipsHandler(this);

    @SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when no listener has been set yet; the branch below handles that case with a
		// toast and loads nothing.
		carrierInfo = TaskManager.getInstance().getListener();
		setContentView(R.layout.activity_empty);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.status_view);
		loadingGif = (GifView) findViewById(R.id.loading_gif); 
		loadingGif.setGifImage(R.drawable.apk_search);
		loadingGif.setGifImageType(GifImageType.COVER);
		webView = (CustomWebView) findViewById(R.id.empty_view);
		// The web view client is attached before any loadUrl, so the first page load already goes
		// through it.
		webView.setWebViewClient(new SignInTipsWebViewClient(this));
		if (carrierInfo == null || !carrierInfo.isWifi()) {
			ToastUtil.showMessage(this, "暂不支持中国联通以外其他网络的号码");
		} else {
			webView.getSettings().setJavaScriptEnabled(true);
			// The page loads only when a cookie exists and initCookies returns false. A null
			// cookie short-circuits the test, so initCookies is not called at all.
			if (carrierInfo.getCookie() == null || carrierInfo.initCookies(this)) {
				statusText.setText("未登录");
				loadingGif.setVisibility(View.GONE);
			} else {
				statusText.setText("");
				webView.loadUrl(Urls.SIGN_IN_PAGE);
				// The API request runs on its own thread alongside the page load; its result goes
				// to the callback, not back to this method.
				HttpRequestThread request = new HttpRequestThread(this, Urls.SIGN_IN_API, "get", null);
				request.setListener(new SignInTipsRequestCallback(this));
				request.start();
			}
		}
		webView.setWebChromeClient(new SignInTipsWebChromeClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}

}
