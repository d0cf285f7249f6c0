/*
 * Process-wide configuration singleton. It holds the application context, the default shared
 * preferences and two optional single-thread executors. attach stores the context and initializes
 * both the shared ConnectivityController and the preferences. Each init method creates its object
 * only while it is still null, so repeated calls keep the first instance.
 */
package com.cx.cm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppConfig {
	private Context context;
	private SharedPreferences preferences;
	public ExecutorService workExecutor;
	public ExecutorService callbackExecutor;
	public boolean offlineMode = false;
	public boolean debug;
	public boolean active = true;

	/**
	 * Package-private, so only AppConfigHolder creates the instance.
	 */
	AppConfig() {
	}

	public static AppConfig getInstance() {
		return AppConfigHolder.INSTANCE;
	}

	private void initPreferences(Context context) {
		if (preferences == null)
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void attach(Context context) {
		this.context = context;
		initDependencies(context);
	}

	public Context getContext() {
		return context;
	}

	public void initDependencies(Context context) {
		ConnectivityController.getInstance().init(context);
		initPreferences(context);
	}

	public void initWorkExecutor() {
		if (workExecutor == null)
			workExecutor = Executors.newFixedThreadPool(1,
					Executors.privilegedThreadFactory());
	}

	public void initCallbackExecutor() {
		if (callbackExecutor == null)
			callbackExecutor = Executors.newFixedThreadPool(1,
					Executors.privilegedThreadFactory());
	}
}
