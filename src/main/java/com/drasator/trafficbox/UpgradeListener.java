/*
 * Receives the update check status and shows it in the upgrade activity's hint text, setting an
 * icon for statuses 0, 1 and 3. Statuses 0 to 3 then post -1 to hide the loading image. Any other
 * status posts 1, which restores the tips icon and text and keeps the image visible.
 */
package com.drasator.trafficbox;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpgradeListener implements UmengUpdateListener {
	final UpgradeHandler handler;

	UpgradeListener(UpgradeHandler upgradeHandler) {
		handler = upgradeHandler;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse response) {
		Drawable drawable;
		switch (updateStatus) {
		case 0: // has update
			drawable = handler.activity.getResources().getDrawable(
					R.drawable.has_update);
			// 确定绘制范围
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			handler.activity.hintText.setText("有新版本可更新");
			// setCompoundDrawables draws with the drawable's own bounds, which is why they are
			// first set to its minimum size.
			handler.activity.hintText.setCompoundDrawables(drawable, null, null,
					null);
			break;
		case 1: // has no update
			drawable = handler.activity.getResources().getDrawable(
					R.drawable.has_no_update);
			// 确定绘制范围
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			handler.activity.hintText.setText("无更新");
			handler.activity.hintText.setCompoundDrawables(drawable, null, null,
					null);
			break;
		case 2: // none wifi
			// No icon is set here, so the hint keeps whatever icon it showed before.
			handler.activity.hintText.setText("当前为移动网络");
			break;
		case 3: // time out
			drawable = handler.activity.getResources().getDrawable(
					R.drawable.time_out);
			// 确定绘制范围
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			handler.activity.hintText.setText("请求超时");
			handler.activity.hintText.setCompoundDrawables(drawable, null, null,
					null);
			break;
		}
		// For example, status 3 sends -1 and hides the loading image, while status 5 sends 1 and
		// shows it again.
		if (updateStatus >= 0
				&& updateStatus <= 3) {
			Message msg = handler.activity.handler.obtainMessage();
			msg.what = -1;
			handler.activity.handler.sendMessage(msg);
		} else {
			Message msg = handler.activity.handler.obtainMessage();
			msg.what = 1;
			handler.activity.handler.sendMessage(msg);
		}
	}
}
