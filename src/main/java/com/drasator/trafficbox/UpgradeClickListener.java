/*
 * Click handler that opens UpgradeActivity from the MainActivity3 it holds; it passes no extras
 * and asks for no result.
 */
package com.drasator.trafficbox;

import android.content.Intent;
import android.view.View;

class UpgradeClickListener implements View.OnClickListener
{
	final MainActivity3 activity;

	UpgradeClickListener(MainActivity3 mainActivity3)
	{
		this.activity = mainActivity3;
	}

	public void onClick(View view)
	{
		this.activity.startActivity(new Intent(this.activity, UpgradeActivity.class));
	}
}
