/*
 * Serves as a menu of account and traffic screens, and each button opens its screen only when the
 * shared session allows it. onCreate reuses the SessionInfo already registered with TaskManager,
 * or creates and registers one when none exists, then reloads its cookies and routes every button
 * to onClick. Most targets require isWifi, the mobile exchange button requires isMobile, and a
 * failed check shows a toast instead of navigating.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cx.cm.config.ResultCodes;
import com.cx.cm.core.TaskManager;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.util.ToastUtil;

public class AccountDistrictActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Assigned in onCreate, which replaces a missing listener with a new session, so it holds a
	 * value once onCreate has run.
	 */
	private SessionInfo accountModel;

	private void doNothing() {
	}

	/**
	 * Opens the same TrafficExchangeActivity as openTrafficExchange, but gates on isMobile rather
	 * than isWifi and shows its own carrier toast.
	 */
	private void openTrafficExchangeForMobile() {
		if (accountModel != null && accountModel.isMobile()) {
			Intent intent = new Intent(this, TrafficExchangeActivity.class);
			startActivity(intent);
		} else if (accountModel == null) {
			ToastUtil.showMessage(this, "设备初始化失败");
		} else {
			ToastUtil.showMessage(this, "非中国移动号码");
		}
	}

	/**
	 * Unlike its siblings it uses startActivityForResult, passing ResultCodes.errorCodeUnknown as
	 * the request code.
	 */
	private void openAccount() {
		if (accountModel != null && accountModel.isWifi()) {
			Intent intent = new Intent(this, AccountActivity.class);
			startActivityForResult(intent, ResultCodes.errorCodeUnknown);
		} else if (accountModel == null) {
			ToastUtil.showMessage(this, "设备初始化失败");
		} else {
			ToastUtil.showMessage(this, "非中国联通号码");
		}
	}

	/**
	 * Same check order as the other open methods. A non-null session that passes isWifi navigates,
	 * a null session shows the initialization-failure toast, and anything else shows the carrier
	 * toast.
	 */
	private void openSignIn() {
		if (accountModel != null && accountModel.isWifi()) {
			Intent intent = new Intent(this, SignInActivity.class);
			startActivity(intent);
		} else if (accountModel == null) {
			ToastUtil.showMessage(this, "设备初始化失败");
		} else {
			ToastUtil.showMessage(this, "非中国联通号码");
		}
	}

	private void openSignInTips() {
		if (accountModel != null && accountModel.isWifi()) {
			Intent intent = new Intent(this, SignInTipsActivity.class);
			startActivity(intent);
		} else if (accountModel == null) {
			ToastUtil.showMessage(this, "设备初始化失败");
		} else {
			ToastUtil.showMessage(this, "非中国联通号码");
		}
	}

	private void openTrafficTips() {
		if (accountModel != null && accountModel.isWifi()) {
			Intent intent = new Intent(this, TrafficTipsActivity.class);
			startActivity(intent);
		} else if (accountModel == null) {
			ToastUtil.showMessage(this, "设备初始化失败");
		} else {
			ToastUtil.showMessage(this, "非中国联通号码");
		}
	}

	private void openTrafficExchange() {
		if (accountModel != null && accountModel.isWifi()) {
			Intent intent = new Intent(this, TrafficExchangeActivity.class);
			startActivity(intent);
		} else if (accountModel == null) {
			ToastUtil.showMessage(this, "设备初始化失败");
		} else {
			ToastUtil.showMessage(this, "非中国联通号码");
		}
	}

	/**
	 * Dispatches by view id. Back finishes, the equivalents button does nothing, and an id with no
	 * case is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.unicom_service_button:
			openTrafficExchange();
			break;
		case R.id.account_button:
			openAccount();
			break;
		case R.id.sign_in_button:
			openSignIn();
			break;
		case R.id.traffic_tips_button:
			openTrafficTips();
			break;
		case R.id.china_mobile_service_button:
			openTrafficExchangeForMobile();
			break;
		case R.id.sign_in_tips_button:
			openSignInTips();
			break;
		case R.id.equivalents_button:
			doNothing();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_district);
		TaskManager taskManager = TaskManager.getInstance();
		DeviceInfo deviceInfo = new DeviceInfo(this);
		accountModel = taskManager.getListener();
		if (accountModel == null) {
			accountModel = new SessionInfo(this, deviceInfo);
			taskManager.setListener(accountModel);
		}
		// Also runs for a reused session, so cookies are reloaded each time this menu is created;
		// the return value is not used here.
		accountModel.initCookies(this);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.china_mobile_service_button).setOnClickListener(this);
		findViewById(R.id.unicom_service_button).setOnClickListener(this);
		findViewById(R.id.account_button).setOnClickListener(this);
		findViewById(R.id.traffic_tips_button).setOnClickListener(this);
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.equivalents_button).setOnClickListener(this);
		findViewById(R.id.sign_in_tips_button).setOnClickListener(this);
	}

}
