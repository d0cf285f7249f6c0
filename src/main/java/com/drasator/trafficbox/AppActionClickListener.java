/*
 * Carries out the action chosen in a confirm dialog for one row of the activity's appList. It
 * cancels the dialog first. Action 0 then opens a share chooser with text naming the app. Action 1
 * asks the system to uninstall the package.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppActionClickListener implements View.OnClickListener {
	
	final AppTrafficActivity activity;
	
	private final Dialog dialog;
	private final int action;
	private final int position;
	
	AppActionClickListener(final AppTrafficActivity activity,
			final Dialog dialog, final int action, final int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.action = action;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is cancelled for every action code, so any value other than 0 or 1 just
		// closes the dialog.
		dialog.cancel();
		// 0 shares the app, 1 uninstalls it
		if (action == 0) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"我正在使用 "
							+ activity.appList.get(position).title
							+ "， 真的很棒！快来试试吧！"
							+ "\n分享来自"
							+ activity.getApplicationInfo().name);
			activity.startActivityForResult(Intent.createChooser(intent, "分享"), -1);
		} else if (action == 1) {
			// The uninstall path reads the package name from the row's summary field and builds a
			// package: URI from it.
			final String pkg = activity.appList.get(position).summary;
			Intent uninstall = new Intent(Intent.ACTION_DELETE,
					Uri.parse("package:" + pkg));
			activity.startActivity(uninstall);
		}
	}
	
}
