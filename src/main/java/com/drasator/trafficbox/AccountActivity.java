/*
 * Shows the signed-in user's account details and sends users without a usable session to the login
 * screen. onCreate builds a SessionInfo, registers it as the shared TaskManager listener and opens
 * LoginActivity when initCookies returns true. onResume starts a fresh AccountRefreshThread.
 * loadAccountInfo either posts the stored phone values straight to AccountInfoHandler, or first
 * fetches them with a GET answered through AccountInfoCallback, and it announces each path with a
 * message code.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cx.cm.config.PortalUrls;
import com.cx.cm.config.logging.LogSettings;
import com.cx.cm.log.LogUtil;
import com.cx.cm.core.TaskManager;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.task.HttpRequestThread;
import com.cx.cm.util.TrafficFormatter;

public class AccountActivity extends Activity {
	@SuppressLint("HandlerLeak")
	final Handler handler = new AccountInfoHandler(this);
	TextView statusText;
	String userName;
	String userPhone;
	SessionInfo accountModel;
	private View backButton;
	private Button loginButton;
	private Thread userInfoThread;

	/**
	 * Posts code 1 to the handler before launching LoginActivity. This activity is not finished,
	 * so it stays on the back stack.
	 */
	final void goToLogin() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Interrupting only sets the old thread's interrupt flag. The field then tracks only the new
	 * thread, so each resume replaces the tracked one.
	 */
	private void restartUserInfoThread() {
		if (userInfoThread != null)
			userInfoThread.interrupt();
		userInfoThread = new AccountRefreshThread(this);
		userInfoThread.start();
	}

	/**
	 * Returns early with no message when there is no session or initCookies returns true. Example:
	 * a stored number "12345678901" has 11 characters, so code 0 is posted; " 1234 " trims to 4
	 * characters, so code -1 is posted and the GET to myZoneUrl starts.
	 */
	final void loadAccountInfo() {
		if (accountModel == null || accountModel.initCookies(this))
			return;
		userName = accountModel.getPhoneNumber();
		userPhone = accountModel.getExtra();
		String urlAddress = PortalUrls.myZoneUrl;
		// Without a full phone number the account info is requested from the server
		if (TrafficFormatter.isBlank(userName)
				|| userName.trim().length() < 11) {
			try {
				HttpRequestThread requestThread = new HttpRequestThread(this,
						urlAddress, "get");
				Message msg = handler.obtainMessage();
				msg.what = -1;
				handler.sendMessage(msg);
				AccountInfoCallback callback = new AccountInfoCallback(this);
				requestThread.setListener(callback);
				requestThread.start();
			} catch (Exception e) {
				if (LogSettings.debugMode) {
					e.printStackTrace();
				}
			}
		} else {
			userName = accountModel.getPhoneNumber();
			userPhone = accountModel.getExtra();
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
			LogUtil.logInfo("", "已获取用户信息");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The first activity to get here becomes the TaskManager context; later ones leave it
		// unchanged.
		TaskManager taskHandler = TaskManager.getInstance();
		if (taskHandler.context == null)
			taskHandler.context = this;
		DeviceInfo deviceInfo = new DeviceInfo(this);
		accountModel = new SessionInfo(this, deviceInfo);
		taskHandler.setListener(accountModel);
		// Runs before super.onCreate and its result is ignored; the same check is repeated at the
		// end to decide on login.
		accountModel.initCookies(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		statusText = (TextView) findViewById(R.id.info_text);
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new AccountClickListener(this));
		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(new AccountCloseListener(this));
		if (accountModel == null || accountModel.initCookies(this))
			goToLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		restartUserInfoThread();
	}
}
