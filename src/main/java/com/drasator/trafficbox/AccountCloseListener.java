/*
 * Click handler that closes the AccountActivity it holds by calling finish() on it.
 */
package com.drasator.trafficbox;

import android.view.View;

class AccountCloseListener implements View.OnClickListener
{
	final AccountActivity activity;

	AccountCloseListener(AccountActivity accountActivity)
	{
		this.activity = accountActivity;
	}

	public void onClick(View view)
	{
		this.activity.finish();
	}
}
