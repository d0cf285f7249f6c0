/*
 * Handles main-screen messages: 2 selects the item whose index is in obj (0 when obj is null), and
 * 3 polls the scroll view until it stops, then snaps to the level for the release position.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void handleMessage(Message message) {
		int state = 0;
		if (message.obj != null) {
			state = (Integer) message.obj;
		}
		switch (message.what) {
		case 2:
			activity.selectItem(state, true);
			break;
		case 3:
			// Poll until the scroll position settles, then snap to the matching state
			int scrollY = activity.scrollView.getScrollY();
			// E.g. lastScrollY 100 and scrollY 130 give delta 30, advance lastScrollY to 130 and
			// repost after 20 ms; the next unchanged reading snaps.
			if (activity.lastScrollY != scrollY) {
				activity.scrollDelta = (scrollY - activity.lastScrollY);
				activity.lastScrollY += activity.scrollDelta;
				Message message2 = activity.handler.obtainMessage();
				message2.what = 3;
				activity.handler.sendMessageDelayed(message2, 20);
			} else {
				// The snap uses releaseScrollY stored by MainTouchListener at release, not the
				// settled position, and resets it to 0 afterwards.
				activity.releaseScrollY = Math.abs(activity.releaseScrollY);
				activity.currentLevel = activity.tabForPosition(activity.releaseScrollY);
				activity.showLevel(activity.currentLevel);
				activity.moveIndicator(activity.currentLevel, true);
				activity.releaseScrollY = 0;
			}
			break;
		}
	}
}
