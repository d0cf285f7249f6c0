/*
 * ScrollView that bounces its first child: at the top or bottom scroll position, a drag shifts the
 * child by a quarter of the finger distance. Lifting or cancelling lays the child back at its
 * saved bounds with a 300 ms animation. originalBounds saves the pre-drag layout and, while
 * non-empty, marks a pending restore.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	/**
	 * Set only in onFinishInflate, so a view built in code without inflation keeps this null and
	 * skips the bounce.
	 */
	private View contentView;
	private Rect originalBounds = new Rect();
	private boolean scrollEnabled = true;
	/**
	 * Y of the last ACTION_DOWN; drag offsets are measured from it rather than from the previous
	 * move.
	 */
	private float lastTouchY;

	public CustomScrollView(Context context) {
		super(context, null);
		this.init();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {

	}

	/**
	 * maxScrollY is child height minus view height, e.g. 1500 - 800 = 700, so the edges are
	 * scrollY 0 and 700.
	 */
	private boolean isAtEdge() {
		int maxScrollY = this.contentView.getMeasuredHeight() - this.getHeight();
		int scrollY = this.getScrollY();
		return scrollY == 0 || scrollY == maxScrollY;
	}

	/**
	 * @return true, if the scroll effect is currently applied, false if not.
	 */
	private boolean isOffsetApplied() {
		return !this.originalBounds.isEmpty();
	}

	/**
	 * Restores the scroll effect (moves the contentView back to its original
	 * position).
	 */
	private void restoreLayout() {
		// Reset view with animation
		TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), this.originalBounds.top);
		animation.setDuration(300);
		contentView.startAnimation(animation);

		this.contentView.layout(this.originalBounds.left, this.originalBounds.top, this.originalBounds.right, this.originalBounds.bottom);
		this.originalBounds.setEmpty();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (this.getChildCount() > 0) {
			this.contentView = this.getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (this.contentView != null) {
			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.lastTouchY = e.getY();
					break;
				case MotionEvent.ACTION_MOVE: {
					// Bounds are saved on the first move even away from an edge, so every drag
					// ends with a restore.
					if (this.originalBounds.isEmpty()) {
						this.originalBounds.set(this.contentView.getLeft(), this.contentView.getTop(), this.contentView.getRight(), this.contentView.getBottom());
					}
					// The cast applies before the division, so a 203.6 px drag becomes 203 / 4 =
					// 50 px of shift.
					float offset = (e.getY() - this.lastTouchY);
					if (this.isAtEdge()) {
						this.contentView.layout(this.contentView.getLeft(), this.originalBounds.top + ((int) offset / 4), this.contentView.getRight(), this.originalBounds.bottom + ((int) offset / 4));
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
					if (this.isOffsetApplied()) {
						this.restoreLayout();
					}
					break;
				default:
					break;

			}
		}

		// When scrolling is disabled, the bounce above still runs, but the ScrollView gets no
		// touch events and does not scroll.
		if (this.scrollEnabled) {
			return super.onTouchEvent(e);
		}

		return false;
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

}
