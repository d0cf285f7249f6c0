/*
 * Lets the user drag the service's floating view. A press records the touch offset inside the view
 * and raises the service's updating flag. Each move places the view so that offset stays under the
 * finger. Release or any other action clears the flag.
 */
package com.drasator.trafficbox;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
	final CoreService service;

	DragTouchListener(CoreService service) {
		this.service = service;
	}

	private int downX;
	private int downY;

	private int rawX, rawY;

	private int getStatusBarHeight() {
		Rect frame = new Rect();
		service.floatView.getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public boolean onTouch(View v, MotionEvent event) {
		rawX = (int) event.getRawX();
		rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			service.updating = true;
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = rawX - downX;
			// Example: raw (300, 500), press offset (20, 30) and a visible frame top of 60 give
			// position (280, 410). The frame top moves screen coordinates to ones below the status
			// bar.
			int y = rawY - downY - getStatusBarHeight();
			service.moveFloatView(v, x, y);
			break;
		case MotionEvent.ACTION_UP:
			service.updating = false;
			break;
		default:
			service.updating = false;
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
