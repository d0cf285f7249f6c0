/*
 * Displays a loading layout and starts an AdjustLoadingThread bound to this activity. That thread
 * and AdjustLoadingHandler both receive this activity, which exposes the handler and progressBar
 * as package-visible fields.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

public class AdjustLoadingActivity extends Activity {
	@SuppressLint("HandlerLeak")
	final Handler handler = new AdjustLoadingHandler(this);
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		progressBar = (ProgressBar) findViewById(R.id.web_page_progress_bar);
		new AdjustLoadingThread(this).start();
	}
}
