/*
 * Opens a login tips screen that takes the shared session from TaskManager. With no session, or a
 * session not on wifi, it only shows a toast. Otherwise it sends a GET to the task award URL. What
 * initCookies returns decides the next step: a not-logged-in status with message 2 posted to the
 * handler, or the user center page loaded in a JavaScript-enabled web view. LoginTipsCallback
 * receives the request result.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class LoginTipsActivity extends Activity implements View.OnClickListener {
	View backButton;
	SessionInfo account;
	ProgressBar progressBar;
	TextView statusText;
	GifView loadingGif;
	private CustomWebView webView;

	@SuppressLint("HandlerLeak")
	final Handler handler=new LoginTipsHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back_button:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session is the one MainActivity or MainActivity3 registered with setListener; a null
		// value is handled below.
		account=TaskManager.getInstance().getListener();
		setContentView(R.layout.activity_loginout_tip);

		progressBar = (ProgressBar) findViewById(R.id.fullscreen_progress_bar);
		backButton = findViewById(R.id.header_back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);

		statusText=(TextView)findViewById(R.id.form_status);
		loadingGif=(GifView)findViewById(R.id.loading_gif);
		loadingGif.setGifImage(R.drawable.almost3);
		loadingGif.setGifImageType(GifImageType.COVER);
		webView=(CustomWebView)findViewById(R.id.fullscreen_webview);

		if (account==null||!account.isWifi()) {
			ToastUtil.showMessage(this, "暂不支持中国联通以外其他网络的号码");
		} else {
			// The request is built before the cookie check and started only after its callback is
			// attached, so it runs whichever branch is taken.
			HttpRequestThread request=new HttpRequestThread(this, PortalUrls.taskAwardUrl28, "get", null);
			if(account==null||account.initCookies(this)){
				statusText.setText("未登录");
				Message message=handler.obtainMessage();
				message.what=2;
				handler.sendMessage(message);
			}else{
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(PortalUrls.userCenterUrl);
			}
			request.setListener(new LoginTipsCallback(this));
			request.start();
		}

		webView.setWebViewClient(new LoginTipsWebViewClient(this));
		webView.setWebChromeClient(new LoginTipsChromeClient(this));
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
