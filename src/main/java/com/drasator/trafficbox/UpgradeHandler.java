/*
 * Runs the upgrade screen's update check. Message 0 starts UmengUpdateAgent only when
 * LogSettings.enabled is set, and registers an UpgradeListener that reports back through this
 * handler. Message 1 shows the tips icon, the update tips string and the loading image. Message -1
 * hides the loading image.
 */
package com.drasator.trafficbox;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cx.cm.config.logging.LogSettings;
import com.umeng.update.UmengUpdateAgent;

class UpgradeHandler extends Handler {
	final UpgradeActivity activity;

	UpgradeHandler(UpgradeActivity upgradeActivity) {
		activity = upgradeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Drawable drawable;
		switch (msg.what) {
		case 0:
			if (LogSettings.enabled) {
				UmengUpdateAgent.setDefault();
				// This allows the check on mobile networks as well as wifi.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(activity);
				UmengUpdateAgent.setUpdateListener(new UpgradeListener(this));
			}
			break;
		case 1:
			// 提示
			drawable = activity.getResources().getDrawable(
					R.drawable.upgrade_tips);
			// 确定绘制范围
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			activity.hintText.setCompoundDrawables(drawable, null, null, null);
			activity.hintText.setText(activity.getResources().getString(
					R.string.updateTips));
			activity.loadingGif.setVisibility(View.VISIBLE);
			break;
		case -1:
			activity.loadingGif.setVisibility(View.GONE);
			break;
		}
	}
}
