/*
 * Routes taps on the main menu by position to other activities. Positions 0, 1 and 6 need userInfo
 * to report isWifi(), position 2 accepts isWifi() or isMobile(), and positions 3 to 5 open their
 * screens with no checks. A null userInfo or a failed check shows a toast and opens nothing.
 * Positions outside 0 to 6 are ignored.
 */
package com.drasator.trafficbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.cm.config.ResultCodes;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity3 activity;

	MenuItemClickListener(MainActivity3 mainActivity3)
	{
		this.activity = mainActivity3;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long j)
	{
		switch (position)
		{
		case 0:
			if ((this.activity.userInfo == null) || (!this.activity.userInfo.isWifi()))
			{
				// The null check comes first so the two failures get different toasts; each gated
				// position repeats this pattern.
				if (this.activity.userInfo == null)
				{
					ToastUtil.showMessage(this.activity, "设备初始化失败");
					return;
				}
				ToastUtil.showMessage(this.activity, "暂不支持中国联通以外其他网络的号码");
				return;
			}
			this.activity.startActivity(new Intent(this.activity, SignInActivity.class));
			break;
		case 1:
			if ((this.activity.userInfo == null) || (!this.activity.userInfo.isWifi()))
			{
				if (this.activity.userInfo == null)
				{
					ToastUtil.showMessage(this.activity, "设备初始化失败");
					return;
				}
				ToastUtil.showMessage(this.activity, "暂不支持中国联通以外其他网络的号码");
				return;
			}
			this.activity.startActivity(new Intent(this.activity, TrafficTipsActivity.class));
			break;
		case 2:
			if ((this.activity.userInfo == null) || ((!this.activity.userInfo.isWifi()) && (!this.activity.userInfo.isMobile())))
			{
				if (this.activity.userInfo == null)
				{
					ToastUtil.showMessage(this.activity, "设备初始化失败");
					return;
				}
				ToastUtil.showMessage(this.activity, "暂不支持中国联通、移动以外其他网络的号码");
				return;
			}
			this.activity.startActivity(new Intent(this.activity, TrafficExchangeActivity.class));
			break;
		case 3:
			this.activity.startActivity(new Intent(this.activity, TrafficHelper.class));
			break;
		case 4:
			this.activity.startActivity(new Intent(this.activity, RecommendActivity.class));
			break;
		case 5:
			this.activity.startActivity(new Intent(this.activity, AccountHelperActivity.class));
			break;
		case 6:
			if ((this.activity.userInfo == null) || (!this.activity.userInfo.isWifi()))
			{
				if (this.activity.userInfo == null)
				{
					ToastUtil.showMessage(this.activity, "设备初始化失败");
					return;
				}
				ToastUtil.showMessage(this.activity, "暂不支持中国联通以外其他网络的号码");
				return;
			}
			// A non-blank cookie that isCookieAllowed() rejects opens the logout screen. Any other
			// case, including a blank cookie, opens the login screen.
			if ((!TrafficFormatter.isBlank(this.activity.userInfo.getCookie())) && (!this.activity.userInfo.isCookieAllowed()))
			{
				// The ResultCodes value serves as the request code, which Android hands back to
				// the activity's onActivityResult along with the result.
				this.activity.startActivityForResult(new Intent(this.activity, LogoutActivity.class), ResultCodes.errorCodeServer);
				return;
			}
			this.activity.startActivityForResult(new Intent(this.activity, LoginActivity.class), ResultCodes.errorCodeUnknown);
		}
	}
}
