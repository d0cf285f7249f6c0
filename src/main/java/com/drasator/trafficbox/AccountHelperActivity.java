/*
 * Shows the account help page from PortalUrls in a web view with JavaScript off and zoom controls
 * on, and starts a loading animation. HelperWebViewClient and AccountHelperChromeClient are given
 * this activity, whose package-visible loadingGif and progressBar fields they can reach. The back
 * button finishes the activity.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.config.PortalUrls;

public class AccountHelperActivity extends Activity implements
		View.OnClickListener {
	View backButton;
	private WebView webView;
	GifView loadingGif;
	ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);

		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		loadingGif = (GifView) findViewById(R.id.loading_curve);
		loadingGif.setVisibility(View.VISIBLE);
		// Applies the COVER fit type to the gif_api_loading animation, the same setup
		// AdminActivity uses for its loading view.
		loadingGif.setGifImage(R.drawable.gif_api_loading);
		loadingGif.setGifImageType(GifImageType.COVER);
		progressBar = (ProgressBar) findViewById(R.id.web_page_progress_bar);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(PortalUrls.accountHelpPage);
		webView.setWebViewClient(new HelperWebViewClient(this));
		webView.setWebChromeClient(new AccountHelperChromeClient(this));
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
