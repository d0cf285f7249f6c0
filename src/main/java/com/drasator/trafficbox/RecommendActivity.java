/*
 * Shows an animated GIF and three entries, and each entry launches another app by its fixed
 * package name through AppLauncher.openApp. The back button gets its own
 * RecommendFinishClickListener, so onClick handles only the three entries. Every time the activity
 * resumes, a DelayedHideRunnable is started on a new background thread.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.app.launch.AppLauncher;

public class RecommendActivity extends Activity implements OnClickListener{
	private View backButton;
	GifView gifView;
	final Handler handler = new Handler();
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each entry id maps to a single hard-coded package name, and ids not listed fall through
		// to default and are ignored.
		case R.id.relate_adapter_item1:
			AppLauncher.openApp(this,
					"com.cx.cm.web.jv.wificlient_android");
			break;
		case R.id.relate_adapter_item2:
			AppLauncher.openApp(this,
					"com.cx.mm.web");
			break;
		case R.id.relate_adapter_item3:
			AppLauncher.openApp(this, "com.cx.cm.kibox");
			break;
		default:
			break;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		
		backButton = findViewById(R.id.title_back);
		backButton.setClickable(true);
		// Back is handled by a separate listener rather than this activity's onClick, which has no
		// case for title_back.
		backButton.setOnClickListener(new RecommendFinishClickListener(this));
		
		gifView = (GifView)this.findViewById(R.id.icon_larry);
		gifView.setVisibility(View.VISIBLE);
		gifView.setGifImage(R.drawable.icon_larry);
		gifView.setGifImageType(GifImageType.COVER);
		
		findViewById(R.id.relate_adapter_item1).setOnClickListener(this);
		findViewById(R.id.relate_adapter_item2).setOnClickListener(this);
		findViewById(R.id.relate_adapter_item3).setOnClickListener(this);
	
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
		// A fresh thread is started on each resume, so returning to this screen several times
		// starts several runnables.
		new Thread(new DelayedHideRunnable(this)).start();
	}
}
