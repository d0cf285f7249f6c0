/*
 * Routes a tap on the account entry: when the activity has an account model and its initCookies
 * returns false, it opens LogoutActivity; in every other case, including a null model, it calls
 * goToLogin.
 */
package com.drasator.trafficbox;

import android.content.Intent;
import android.view.View;

class AccountClickListener implements View.OnClickListener {
	final AccountActivity activity;

	AccountClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.accountModel != null) {
			if (!activity.accountModel.initCookies(activity)) {
				Intent intent = new Intent(activity, LogoutActivity.class);
				activity.startActivity(intent);
			} else {
				activity.goToLogin();
			}
		} else {
			activity.goToLogin();
		}
	}
}
