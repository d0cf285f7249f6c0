/*
 * Shows a list whose about, recommend, upgrade and report rows each start their activity, with a
 * back button that finishes and a version line read from the app's own package info.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MoreActivity extends Activity implements View.OnClickListener {
	View backButton;
	View aboutItem,recommendItem,upgradeItem,reportItem;
	TextView versionText;

	@Override
	public void onClick(View view) {
		Intent intent;
		// Views are matched by id; any other clicked view falls to default and nothing happens.
		switch (view.getId()) {
		case R.id.header_back_button:
			finish();
			break;
		case R.id.more_about_row:
			intent=new Intent(this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.more_recommend_row:
			intent=new Intent(this,RecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.more_upgrade_row:
			intent=new Intent(this,UpgradeActivity.class);
			startActivity(intent);
			break;
		case R.id.more_report_row:
			intent=new Intent(this,ReportActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);

		versionText=(TextView)findViewById(R.id.version_text);
		aboutItem=findViewById(R.id.more_about_row);
		recommendItem=findViewById(R.id.more_recommend_row);
		upgradeItem=findViewById(R.id.more_upgrade_row);
		reportItem=findViewById(R.id.more_report_row);

		// getPackageInfo with flags 0 on the app's own package name gives versionName and
		// versionCode, joined into one line with a label before each.
		PackageManager packageManager=getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo=packageManager.getPackageInfo(getPackageName(),0);
			versionText.setText("版本 "+packageInfo.versionName+" Build "+packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The back button is made clickable before the listener is set; onClick finishes the
		// activity for its id.
		backButton=findViewById(R.id.header_back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);

		aboutItem.setOnClickListener(this);
		recommendItem.setOnClickListener(this);
		upgradeItem.setOnClickListener(this);
		reportItem.setOnClickListener(this);

	}

	@Override
	protected void onDestroy(){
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
