/*
 * Shows a traffic exchange web page chosen by the session's carrier checks. The SessionInfo held
 * by TaskManager has its cookies initialized before the layout is set. When isWifi() passes, one
 * page loads, but only if a cookie exists and isCookieAllowed() is false. When isMobile() passes,
 * another page loads with no cookie check, and otherwise a toast is shown. With no session at all,
 * only an init-failure toast appears.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.config.Urls;
import com.cx.cm.core.TaskManager;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.model.v.CustomWebView;
import com.cx.cm.util.ToastUtil;

public class TrafficExchangeActivity extends Activity implements View.OnClickListener{
	
	@Override
	protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
    	
    	super.onResume();
    }

    TextView statusText;
    private CustomWebView webView;
    View backButton;
    SessionInfo carrierInfo;
    GifView loadingGif;
    ProgressBar progressBar;
    
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carrierInfo = TaskManager.getInstance().getListener();
		if (carrierInfo != null) {
			// Cookies are initialized first because the checks below read getCookie and
			// isCookieAllowed.
			carrierInfo.initCookies(this);
		}
		setContentView(R.layout.activity_account_traffic_exchange);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		loadingGif = (GifView) findViewById(R.id.loading_gif); 
		loadingGif.setGifImage(R.drawable.apk_search);
		loadingGif.setGifImageType(GifImageType.COVER);
		statusText = (TextView) findViewById(R.id.status_view);
		webView = (CustomWebView) findViewById(R.id.empty_view);
		if (carrierInfo != null) {
			// JavaScript is enabled for every session first, and turned off again only in the
			// unsupported-carrier branch.
			webView.getSettings().setJavaScriptEnabled(true);
			if (carrierInfo.isWifi()) {
				if (carrierInfo.getCookie() != null && !carrierInfo.isCookieAllowed()) {
					statusText.setText("");
					webView.loadUrl(Urls.EXCHANGE_PAGE);
				} else {
					statusText.setText("未登录");
					// When there is no page to load, the loading animation is hidden and the
					// status shows not signed in.
					loadingGif.setVisibility(View.GONE);
				}
			} else if (carrierInfo.isMobile()) {
				webView.loadUrl(Urls.MOBILE_EXCHANGE_PAGE);
			} else {
				webView.getSettings().setJavaScriptEnabled(false);
				ToastUtil.showMessage(this, "暂不支持中国联通、移动以外其他网络的号码");
			}
		} else {
			ToastUtil.showMessage(this, "初始化失败");
		}
		// The clients are attached after any loadUrl call, in every branch, including those where
		// nothing was loaded.
		webView.setWebViewClient(new TrafficExchangeWebViewClient(this));
		webView.setWebChromeClient(new TrafficExchangeChromeClient(this));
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
