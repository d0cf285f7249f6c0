/*
 * Runs a logout screen that reads the shared session, loads its cookies and starts a GET to the
 * logout submit URL with LogoutCallback as listener, whether or not a session exists. The status
 * line and handler message 2 depend on what initCookies returns. When the session is on wifi, the
 * stored cookie is shown and the logout page may load in a web view that exposes JsBridge to its
 * script as account.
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
import com.cx.cm.model.bridge.JsBridge;
import com.cx.cm.model.v.CustomWebView;
import com.cx.cm.task.HttpRequestThread;
import com.cx.cm.util.ToastUtil;

public class LogoutActivity extends Activity implements View.OnClickListener {
	View backButton;
	SessionInfo account;
	ProgressBar progressBar;
	TextView statusText,accountText;
	GifView loadingGif;
    private CustomWebView webView;

	@SuppressLint("HandlerLeak")
	final Handler handler=new LogoutHandler(this);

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

		account=TaskManager.getInstance().getListener();
        // Cookies are loaded before the layout is set; the check further down calls initCookies
        // again and uses that result.
        if (account != null) {
            account.initCookies(this);
        }
		setContentView(R.layout.activity_loginout_out);

		progressBar = (ProgressBar) findViewById(R.id.fullscreen_progress_bar);
		loadingGif=(GifView)findViewById(R.id.loading_gif);
		loadingGif.setGifImage(R.drawable.almost3);
		loadingGif.setGifImageType(GifImageType.COVER);
		
		backButton = findViewById(R.id.header_back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		statusText=(TextView)findViewById(R.id.form_status);
		accountText=(TextView)findViewById(R.id.txtViewAccount);
		
		HttpRequestThread request=new HttpRequestThread(this, PortalUrls.logoutSubmitUrl, "get", null);

		// A null session takes the same path as a true result, so the handler gets message 2
		// without initCookies being called.
		if(account==null||account.initCookies(this)){
			statusText.setText("未登录");
			Message message=handler.obtainMessage();
			message.what=2;
			handler.sendMessage(message);
		}else{
			statusText.setText("注销");
		}
		
		if (request!=null) {
			request.setListener(new LogoutCallback(this));
			request.start();
		}
		
		webView=(CustomWebView)findViewById(R.id.fullscreen_webview);
		
		if (account==null||!account.isWifi()) {
			ToastUtil.showMessage(this, "暂不支持中国联通以外其他网络的号码");
		} else {
			webView.getSettings().setJavaScriptEnabled(true);
			String cookie=account.getCookie();
			if (cookie!=null) {
				accountText.setText(cookie);
			}
			// The web view is given the logout URL only when isCookieAllowed is false; otherwise
			// this method loads nothing into it.
			if(!account.isCookieAllowed()){
				webView.loadUrl(PortalUrls.logoutSubmitUrl);
			}
		}

		webView.setWebViewClient(new LogoutWebViewClient(this));
		webView.setWebChromeClient(new LogoutChromeClient(this));
		webView.addJavascriptInterface(new JsBridge(this), "account");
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
