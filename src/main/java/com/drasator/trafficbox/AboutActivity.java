package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cx.cm.config.CopyrightUrls;

public class AboutActivity extends Activity {
	View backButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(new AboutFinishListener(this));
		webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl(CopyrightUrls.copyrightUrl);
	}
}
