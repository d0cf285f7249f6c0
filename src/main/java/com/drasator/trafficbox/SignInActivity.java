/*
 * Sign-in screen that loads the sign-in page in a web view and fires an HTTP request for the same
 * URL. It reads the SessionInfo from TaskManager. Only when it is present and isWifi() is true
 * does it enable JavaScript and build the request. If initCookies returns false, it loads the page
 * and starts the request with a callback; otherwise it sets the status text and posts message 2 to
 * messageHandler. Otherwise a toast is shown, and in every case the web view and chrome clients
 * are attached.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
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

public class SignInActivity extends Activity implements View.OnClickListener {

	View backButton;
	Button tipsButton;
	protected TextView statusText;

	private CustomWebView webView;

	GifView loadingGif;
	ProgressBar progressBar;
	
	/**
	 * Messages posted from onCreate with what = 2 are handled by SignInHandler, which is built
	 * with this activity.
	 */
	@SuppressLint("HandlerLeak")
	final Handler messageHandler = new SignInHandler(this);
	
	@Override
	public void onClick(View view) {
		
		switch(view.getId()){	
		case R.id.cm_settings_button_back:this.finish();break;
		case R.id.sign_in_got_tip_button:
			
			startActivity(new Intent(this, SignInTipsActivity.class));
			break;
		default:
			break;
			
		}
		
	}
	
	

	SessionInfo carrierAccount;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null; every branch that uses it checks for null first.
		this.carrierAccount = TaskManager.getInstance().getListener();
		setContentView(R.layout.sign_in_widget);	
		progressBar = (ProgressBar) findViewById(R.id.sign_in_progress_bar);
		
		backButton = findViewById(R.id.cm_settings_button_back);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		
		tipsButton = (Button)this.findViewById(R.id.sign_in_got_tip_button);
		// The tips button starts hidden but is already wired to open SignInTipsActivity when
		// clicked.
		tipsButton.setVisibility(View.GONE);
		tipsButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.sign_in_status_text);

		loadingGif = (GifView) findViewById(R.id.sign_in_loading_gif);
		loadingGif.setGifImage(R.drawable.loading_gif);
		loadingGif.setGifImageType(GifImageType.COVER);
		
		
		this.webView = (CustomWebView) this.findViewById(R.id.cm_show_sign_in_web_view);

		if (carrierAccount != null && carrierAccount.isWifi()) {
			WebSettings mWebSettings = webView.getSettings();
			mWebSettings.setJavaScriptEnabled(true);

			HttpRequestThread request = new HttpRequestThread(this, PortalUrls.signInUrl, "get", null);

			// initCookies runs here for its result. Only a false return leads to loading the page
			// and starting the request; true falls to the status-text branch.
			if (carrierAccount != null && !carrierAccount.initCookies(this)) {
					
				webView.loadUrl(PortalUrls.signInUrl);
				request.setListener(new SignInRequestCallback(this));
				request.start();
				
				
			} else {
					statusText.setText("未登录");
					// obtainMessage takes a pooled Message already targeted at messageHandler, so
					// sendMessage delivers it there.
					Message msg = messageHandler.obtainMessage();
					msg.what = 2;
					messageHandler.sendMessage(msg);
			}

		} else {
			ToastUtil.showMessage(this, "暂不支持中国联通以外其他网络的号码");
		}

		// The clients are set after the wifi check, so they are attached whether or not a page
		// load was started.
		webView.setWebViewClient(new SignInWebViewClient(this));

		webView.setWebChromeClient(new SignInWebChromeClient(this));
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
