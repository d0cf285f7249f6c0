/*
 * Opens the app's splash screen: it shows the transition layout, turns off LogSettings.debugMode,
 * and hands control to SplashLauncher to start the next screen after a delay. If no loader exists,
 * it shows an error toast instead of launching.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;

import com.cx.cm.config.logging.LogSettings;
import com.cx.cm.model.SplashLauncher;
import com.cx.cm.util.ToastUtil;

public class LauncherActivity extends Activity {
	private SplashLauncher loader;

	private void launchOrShowError(){
		if(loader != null){
			loader.startDelayedLaunch();
		}else{
			ToastUtil.showMessage(this, "未知故障");
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transition);
		// Setting this static flag here fixes debug mode to off for the rest of the process, from
		// the first screen on.
		LogSettings.debugMode = false;
		loader = new SplashLauncher(this);
		launchOrShowError();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
