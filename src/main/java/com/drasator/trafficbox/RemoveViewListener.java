/*
 * Click listener that removes its stored view through the service's window manager and does
 * nothing while that manager is null.
 */
package com.drasator.trafficbox;

import android.view.View;

class RemoveViewListener implements View.OnClickListener {
	final CoreService service;
	private final View view;

	RemoveViewListener(CoreService service, View view) {
		this.service = service;
		this.view = view;
	}

	public void onClick(View v) {
		if (service.windowManager != null) {
			service.windowManager.removeView(view);
		}
	}
}
