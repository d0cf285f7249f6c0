/*
 * A ListView that withholds some touch events from normal list handling. Mostly vertical moves,
 * and releases that end a fast horizontal swipe, return false without being dispatched to the
 * list. Every other event is passed on and reported as handled.
 */
package cxm.android.supercube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private int rawX;
	private int downX;
	private int rawY;
	private int downY;

	private long downTime = 0;
	private long upTime = 0;

	protected SwipeListView() {
		super(null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A swipe counts as horizontal when |dX| > |dY| and it is at least 200 px/s fast or its time
	 * is not positive; e.g. dX 120 and dY 20 in 400 ms give 300 px/s and count.
	 */
	private boolean isHorizontalSwipe(int dX, int dY, long time) {
		return Math.abs(dX) > Math.abs(dY)
				&& (time <= 0 || Math.abs((int) (dX * 1000 / time)) >= 200);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		rawX = (int) ev.getRawX();
		rawY = (int) ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_SCROLL:
			int dX = rawX - downX;
			int dY = rawY - downY;

			// Returns before super, so the list receives none of this move.
			if (Math.abs(dX) < Math.abs(dY)) { // mostly vertical move
				return false;
			}
			if (Math.abs(dX) >= 30) {
				dX = (int) (dX * 0.3334f);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_HOVER_EXIT:
			upTime = System.currentTimeMillis();
			if (isHorizontalSwipe((rawX - downX), (rawY - downY),
					(upTime - downTime))) {
				return false;
			}
			break;
		default:
			// A release after this measures a very long time, so its speed stays under 200 px/s
			// and it is not taken as a swipe.
			downTime = 0;
			upTime = 0;
			break;
		}

		super.dispatchTouchEvent(ev);

		return true;
	}
}
