/*
 * Upgrade screen with a hint text, a loading animation and a close button. onCreate finds and sets
 * up the views, then calls requestRefresh, which queues message 1 and then message 0 on
 * UpgradeHandler. Tapping the hint text runs UpgradeCheckListener.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;

public class UpgradeActivity extends Activity {

	TextView hintText;
	GifView loadingGif;

	View closeView;
	@SuppressLint("HandlerLeak")
	final Handler handler = new UpgradeHandler(this);
	
	/**
	 * Both messages go to the same handler and are delivered in the order they were sent, so code
	 * 1 is handled before code 0. The first message is newly built, and the second is taken from
	 * the handler's pool.
	 */
	final void requestRefresh() {
		Message m = new Message();
		m.what = 1;
		handler.sendMessage(m);
		m = handler.obtainMessage();
		m.what = 0;
		handler.sendMessage(m);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_activity_main);
		closeView = findViewById(R.id.close_button);
		closeView.setClickable(true);
		closeView.setOnClickListener(new UpgradeCloseListener(this));
		hintText = (TextView) findViewById(R.id.upgrade_hint);
		hintText.setFocusable(true);
		hintText.setClickable(true);
		loadingGif = (GifView) findViewById(R.id.loading_gif);
		loadingGif.setVisibility(View.VISIBLE);
		loadingGif.setGifImage(R.drawable.loading_blue);
		loadingGif.setGifImageType(GifImageType.COVER);
		// The refresh is queued only after every view field is assigned, and the handler runs the
		// queued messages only after onCreate returns.
		requestRefresh();
		hintText.setOnClickListener(new UpgradeCheckListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
