/*
 * Logs a member in through two routes. The native form sends the mobile number and password to
 * PortalUrls.loginUrl on an HttpRequestThread, with the outcome going to LoginCallback. A WebView
 * also loads that URL when the session reports Wi-Fi and allows cookies. The session is fetched
 * from TaskManager, and its cookies are set up before the layout is inflated. onDestroy interrupts
 * any request thread that is still pending.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.cx.cm.util.TrafficFormatter;

@SuppressLint("HandlerLeak") public class LoginActivity extends Activity implements View.OnClickListener{
	View loginButton;
	View backView;
	Button registerButton;
	private CustomWebView webView;
	EditText passwordEdit;
	EditText accountEdit;
	TextView tipsText;
	TextView titleText;
	
	GifView gifView;
	ProgressBar progressBar;
	SessionInfo session;

	private HttpRequestThread loginTask;
	/**
	 * The handler is created when the activity is constructed, so it is bound to the main thread's
	 * looper.
	 */
	final Handler handler = new LoginMessageHandler(this);
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_view:
			this.finish();
			break;
		// Empty or blank input stops here with a toast, and the account is checked before the
		// password. Only when both are present is a new request thread started.
		case R.id.login:
			Editable accountStr = accountEdit.getText();
			Editable passwordStr = passwordEdit.getText();
			if(accountStr == null || TrafficFormatter.isBlank(accountStr.toString())){
				ToastUtil.showMessage(this, "请输入用户名!");
				return;
			}
			if(passwordStr == null || TrafficFormatter.isBlank(passwordStr.toString())){
				ToastUtil.showMessage(this, "请输入用户名和密码!");
				return;
			}
			String mobileNumber = accountStr.toString();
			String password = passwordStr.toString();
			// Name/value pairs sent as request headers. The names come from PortalUrls.
			String[][] parameters = new String[][]{
				new String[]{PortalUrls.loginTypeMobile, mobileNumber},
				new String[]{PortalUrls.loginTypePassword, password}
			};
			// Each tap starts a new thread and replaces loginTask, so onDestroy can interrupt only
			// the most recent one.
			loginTask = new HttpRequestThread(this, PortalUrls.loginUrl, "post", parameters);
			loginTask.setListener(new LoginCallback(this));
			loginTask.start();
			break;
		case R.id.register:
			startActivity(new Intent(this, LoginTipsActivity.class));
			break;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session may be null, in which case cookie setup is skipped, the page is not loaded,
		// and the network toast below is shown.
		session = TaskManager.getInstance().getListener();
		if (session != null) {
			session.initCookies(this);
		}
		setContentView(R.layout.layout_member_login);
		titleText = (TextView)findViewById(R.id.title);
		gifView = (GifView)findViewById(R.id.gif1);
		gifView.setVisibility(View.VISIBLE);
		gifView.setGifImage(R.drawable.progress_blue);
		gifView.setGifImageType(GifImageType.COVER);
		progressBar = (ProgressBar)findViewById(R.id.webviewbar);
		tipsText = (TextView)findViewById(R.id.tips);
		accountEdit = (EditText)findViewById(R.id.mobile);
		passwordEdit = (EditText)findViewById(R.id.password);
		backView = findViewById(R.id.back_view);
		loginButton = findViewById(R.id.login);
		loginButton.setClickable(true);
		loginButton.setOnClickListener(this);
		backView.setClickable(true);
		backView.setOnClickListener(this);
		registerButton = (Button)findViewById(R.id.register);
		// The register button is hidden, but it still gets its listener, so the LoginTipsActivity
		// branch in onClick runs only if the button is made visible elsewhere.
		registerButton.setVisibility(View.GONE);
		registerButton.setOnClickListener(this);
		webView = (CustomWebView)findViewById(R.id.webview);
		// JavaScript is turned on only on the Wi-Fi path. When cookies are not allowed, the page
		// is not loaded and an already-logged-in toast appears.
		if(session != null && session.isWifi()){
			webView.getSettings().setJavaScriptEnabled(true);
	        if(session.isCookieAllowed()){
	        	webView.loadUrl(PortalUrls.loginUrl);
	        }else{
	        	ToastUtil.showMessage(this, "已登录!");
	        }
		}else{
			ToastUtil.showMessage(this, "暂不支持中国联通以外其他网络的号码");
		}
		// The view clients and the "account" JavaScript interface are attached on every path,
		// whether or not a page was loaded.
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.setWebChromeClient(new LoginWebChromeClient(this));
		webView.addJavascriptInterface(new JsBridge(this), "account");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The pending request thread is interrupted and dropped before the superclass tears down
		// the activity.
		if(loginTask != null){
			loginTask.interrupt();
			loginTask = null;
		}
		super.onDestroy();
	}
}
