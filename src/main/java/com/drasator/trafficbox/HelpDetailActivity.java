/*
 * Shows a help page: the URL passed in the "url" extra is loaded into a WebView, and tapping the
 * back2 view closes the activity.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class HelpDetailActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Only back2 is handled; other views registered with this listener do nothing.
        switch (v.getId()) {
            case R.id.back2:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail3);
        findViewById(R.id.back2).setOnClickListener(this);
        Intent intent = getIntent();
        // Without an intent, the WebView keeps its default blank content.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            WebView webView = (WebView) findViewById(R.id.web_view);
            webView.loadUrl(url);

        }
    }
}
