/*
 * Tracks touches on the main scroll view: a press records the start position for MainHandler's
 * polling, moving vibrates for 25 ms whenever the level under the scroll position changes, and
 * release stores the position and posts message 3 after 5 ms to start the snap.
 */
package com.drasator.trafficbox;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	MainTouchListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.lastScrollY = activity.scrollView.getScrollY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = Math.abs(activity.scrollView.getScrollY());
			int state = activity.tabForPosition(y);
			if (activity.lastTouchState != state) {
				activity.lastTouchState = state;
				if (state == 0) {
					activity.vibrator.vibrate(25);
				} else {
					if (state == 1) {
						activity.vibrator.vibrate(25);
					} else {
						activity.vibrator.vibrate(25);
					}
				}
			}
			// Returning false lets the scroll view handle the move; other actions return true, so
			// the view's own onTouchEvent does not receive them.
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_SCROLL:
		case MotionEvent.ACTION_HOVER_EXIT:
		case MotionEvent.ACTION_UP:
			activity.releaseScrollY = activity.scrollView.getScrollY();
			Message msg = activity.handler.obtainMessage();
			msg.what = 3;
			activity.handler.sendMessageDelayed(msg, 5l);
			return true;
		}
		return true;
	}
}
