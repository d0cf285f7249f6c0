/*
 * Screen that shows a tips page in a custom web view, with a loading animation and a close button.
 * onCreate reads the session from TaskManager. When a session exists and its isWifi returns true,
 * it enables JavaScript and starts a GET request to luckDrawUrl with TrafficTipsCallback as the
 * listener. It then either loads the home page or marks the screen as not logged in. In any other
 * case it shows a toast. The web view client and chrome client are set at the end on every path.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.config.PortalUrls;
import com.cx.cm.core.TaskManager;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.model.v.CustomWebView;
import com.cx.cm.task.HttpRequestThread;
import com.cx.cm.util.ToastUtil;

public class TrafficTipsActivity extends Activity implements View.OnClickListener {

	View closeButton;
	TextView statusText;
	GifView loadingGif;
	ProgressBar progressBar;

	SessionInfo session;
	private CustomWebView webView;

	/**
	 * Handler messages from this activity, such as code 2 for the not-logged-in case, are handled
	 * by TrafficTipsHandler.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new TrafficTipsHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_button:
			finish();
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = TaskManager.getInstance().getListener();
		setContentView(R.layout.traffictips_activity_main);
		progressBar = (ProgressBar) findViewById(R.id.senior_loading_bar);
		closeButton = (View) findViewById(R.id.close_button);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.status_text);
		loadingGif = (GifView) findViewById(R.id.loading_gif);
		loadingGif.setGifImage(R.drawable.loading_blue);
		loadingGif.setGifImageType(GifImageType.COVER);
		webView = (CustomWebView) findViewById(R.id.tips_web_view);
		if (session != null && session.isWifi()) {
			WebSettings webSettings;
			webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			HttpRequestThread thread = new HttpRequestThread(
					TrafficTipsActivity.this, PortalUrls.luckDrawUrl, "get",
					null);
			// The home page loads only when initCookies returns false. A true result sets the
			// status text to the not-logged-in message and posts message 2 instead.
			if (session != null && !session.initCookies(this)) {
				webView.loadUrl(PortalUrls.flowRedPacketHomeUrl);
			} else {
				statusText.setText("未登录");
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			// The listener is attached before start, so it is already set when the request thread
			// runs.
			thread.setListener(new TrafficTipsCallback(this));
			thread.start();
		} else {
			ToastUtil.showMessage(this, "暂不支持中国联通以外其他网络的号码");
		}
		webView.setWebViewClient(new TrafficTipsWebViewClient(this));
		webView.setWebChromeClient(new TrafficTipsChromeClient(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
