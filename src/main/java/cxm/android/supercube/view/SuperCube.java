/*
 * Shows three child panes side by side (index 0 left, 1 centre, 2 right) and lets a horizontal
 * drag slide them. On ACTION_DOWN the panes' positions are captured in three rects. Each move then
 * shifts all panes from those rects by a fraction of the finger's travel and tilts two of them,
 * while slideState records the pane to settle on and the one it leaves. On release a fast fling
 * may replace that choice, and settleWithAnimation starts a CubeAnimator whose handler later
 * updates lastState and clears slideState[0] and the rects. Every layout pass of this view puts
 * the panes back in the resting arrangement through layoutPanels.
 */
package cxm.android.supercube.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cx.cm.util.DensityUtil;
import com.drasator.trafficbox.R;

public class SuperCube extends RelativeLayout {

	View leftPane;
	View centerPane;
	View rightPane;

	private View leftContent;
	private View centerContent;
	private View rightContent;
	private View rightFooter;

	private Rect leftRect = new Rect();
	private Rect centerRect = new Rect();
	private Rect rightRect = new Rect();

	int screenWidth;
	int screenHeight;
	int horizontalMargin = -1;
	int verticalMargin = -1;

	/**
	 * [0] pane to settle on, [1] pane it is moved from; -1 = none, 1 = left,
	 * 2 = center, 3 = right
	 */
	int slideState[] = { -1, -1 };
	/**
	 * Target pane of the previous settle, -1 before the first; AnimationHandler compares it with
	 * slideState[0] to decide whether to rotate.
	 */
	int lastState = -1;

	private int rawX;
	private int downX;
	private int rawY;
	private int downY;

	private long downTime = 0;
	private long upTime = 0;
	/**
	 * Set true by CubeAnimator.start and false by AnimationThread; while true, moves and releases
	 * are not acted on.
	 */
	private boolean animated = false;

	public SuperCube(Context context) {
		super(context, null);
	}

	public SuperCube(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperCube(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Picks a target from the captured rects shifted by offset, testing the cases in order and
	 * leaving slideState unchanged when none matches. Pane edges are compared against
	 * verticalMargin.
	 */
	private void updateStateByOffset(int offset) {
		if (leftRect.left + offset >= verticalMargin) {
			slideState[0] = 1;
			slideState[1] = 2;
		} else if (rightRect.left + offset <= verticalMargin) {
			slideState[0] = 3;
			slideState[1] = 2;
		} else if (centerRect.left + offset < screenWidth
				&& centerRect.left + offset >= verticalMargin && offset >= 0) {
			// A pane is taken once it moves past a sixth of its width: with centerRect.left 20 and
			// width 1040 (threshold 173), an offset of 160 gives 180 and targets the left pane,
			// while 150 gives 170 and keeps the centre.
			if (centerRect.left + offset > centerRect.width() / 6) {
				slideState[0] = 1;
				slideState[1] = 2;
			} else {
				slideState[0] = 2;
				slideState[1] = 1;
			}
		} else if (centerRect.left + offset <= screenWidth
				&& centerRect.left + offset >= verticalMargin && offset < 0) {
			// Moving left, a centre pane whose left edge is still within a sixth of its width of
			// the right screen edge sends the target to the left pane; past that, the centre is
			// the target.
			if (centerRect.left + offset > screenWidth - centerRect.width() / 6) {
				slideState[0] = 1;
				slideState[1] = 2;
			} else {
				slideState[0] = 2;
				slideState[1] = 1;
			}
		} else if (rightRect.left + offset <= screenWidth
				&& rightRect.left + offset >= verticalMargin && offset < 0) {
			if (rightRect.left + offset > screenWidth - rightRect.width() / 6) {
				slideState[0] = 2;
				slideState[1] = 3;
			} else {
				slideState[0] = 3;
				slideState[1] = 2;
			}
		} else if (rightRect.left + offset <= screenWidth
				&& rightRect.left + offset > verticalMargin && offset > 0) {
			// Moving right, the right pane stays the target only while its left edge is under a
			// sixth of its width; further right, the centre takes over.
			if (rightRect.left + offset < rightRect.width() / 6) {
				slideState[0] = 3;
				slideState[1] = 2;
			} else {
				slideState[0] = 2;
				slideState[1] = 3;
			}
		}
	}

	/**
	 * All four branches lay the panes out the same way, shifted from the captured centre rect by
	 * offset with horizontalMargin gaps; they differ only in which two panes tilt and in which
	 * sense. When slideState matches none of them nothing moves.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void layoutByOffset(int absOffset, int offset) {
		if (slideState[0] == 2 && slideState[1] == 1) {
			leftPane.layout((centerRect.left - horizontalMargin - leftRect
					.width()) + offset, leftRect.top, (centerRect.left
					- horizontalMargin + offset), leftRect.bottom);
			centerPane.layout(centerRect.left + offset, centerRect.top,
					(centerRect.width() + centerRect.left + offset),
					centerRect.bottom);
			rightPane.layout(centerRect.right + horizontalMargin + offset,
					rightRect.top,
					(rightRect.width() + centerRect.right + horizontalMargin + offset),
					rightRect.bottom);
			// rotation around the Y axis, clamped to [-1, 1] degrees
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Here |offset| is at least 10 (30 px * 0.3334), so atan(offset/√(offset²+1)) is
				// near ±45 (offset 10 gives 44.86, cast to 44); after clamping, rx is 1 or -1.
				int rx = (int) (Math.atan(offset
						/ Math.sqrt(Math.pow(offset, 2) + Math.pow(1, 2)))
						* 180 / Math.PI);
				if (rx > 1) {
					rx = 1;
				} else if (rx < -1) {
					rx = -1;
				}
				leftPane.setRotationY(rx);
				centerPane.setRotationY(-rx);
			}
		} else if (slideState[0] == 1 && slideState[1] == 2) {
			leftPane.layout((centerRect.left - horizontalMargin - leftRect
					.width()) + offset, leftRect.top, (centerRect.left
					- horizontalMargin + offset), leftRect.bottom);
			centerPane.layout(centerRect.left + offset, centerRect.top,
					(centerRect.width() + centerRect.left + offset),
					centerRect.bottom);
			rightPane.layout(centerRect.right + horizontalMargin + offset,
					rightRect.top,
					(rightRect.width() + centerRect.right + horizontalMargin + offset),
					rightRect.bottom);
			// rotation around the Y axis, clamped to [-1, 1] degrees
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 180 / pi
				int rx = (int) (Math.atan(offset
						/ Math.sqrt(Math.pow(offset, 2) + Math.pow(1, 2)))
						* 180 / Math.PI);
				if (rx > 1) {
					rx = 1;
				} else if (rx < -1) {
					rx = -1;
				}
				centerPane.setRotationY(rx);
				leftPane.setRotationY(-rx);
			}
		} else if (slideState[0] == 3 && slideState[1] == 2) {
			leftPane.layout((centerRect.left - horizontalMargin - leftRect
					.width()) + offset, leftRect.top, (centerRect.left
					- horizontalMargin + offset), leftRect.bottom);
			centerPane.layout(centerRect.left + offset, centerRect.top,
					(centerRect.width() + centerRect.left + offset),
					centerRect.bottom);
			rightPane.layout(centerRect.right + horizontalMargin + offset,
					rightRect.top,
					(rightRect.width() + centerRect.right + horizontalMargin + offset),
					rightRect.bottom);
			// rotation around the Y axis, clamped to [-1, 1] degrees
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 180 / pi
				int rx = (int) (Math.atan(offset
						/ Math.sqrt(Math.pow(offset, 2) + Math.pow(1, 2)))
						* 180 / Math.PI);
				if (rx > 1) {
					rx = 1;
				} else if (rx < -1) {
					rx = -1;
				}
				centerPane.setRotationY(rx);
				rightPane.setRotationY(-rx);
			}
		} else if (slideState[0] == 2 && slideState[1] == 3) {
			leftPane.layout((centerRect.left - horizontalMargin - leftRect
					.width()) + offset, leftRect.top, (centerRect.left
					- horizontalMargin + offset), leftRect.bottom);
			centerPane.layout(centerRect.left + offset, centerRect.top,
					(centerRect.width() + centerRect.left + offset),
					centerRect.bottom);
			rightPane.layout(centerRect.right + horizontalMargin + offset,
					rightRect.top,
					(rightRect.width() + centerRect.right + horizontalMargin + offset),
					rightRect.bottom);
			// rotation around the Y axis, clamped to [-1, 1] degrees
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 180 / pi
				int rx = (int) (Math.atan(offset
						/ Math.sqrt(Math.pow(offset, 2) + Math.pow(1, 2)))
						* 180 / Math.PI);
				if (rx > 1) {
					rx = 1;
				} else if (rx < -1) {
					rx = -1;
				}
				rightPane.setRotationY(rx);
				centerPane.setRotationY(-rx);
			}
		}
	}

	/**
	 * Replaces the drag's choice only for a mostly horizontal release faster than 200 px/s; slower
	 * or vertical releases keep what updateStateByOffset set. Velocity is dX*1000/time, e.g. dX
	 * -150 in 300 ms gives -500 px/s.
	 */
	private void updateStateByFling(int dX, int dY, long time) {
		if (Math.abs(dX) <= Math.abs(dY) || time <= 0) {
			return;
		}
		int velocity = (int) (dX * 1000 / time);
		if (Math.abs(velocity) < 200) {
			return;
		}
		// A leftward fling checks left, centre, then right pane for a right edge at or right of x
		// = 0. After a -150 px drag the panes moved -50, so the left pane's right edge is -50; the
		// centre pane matches and the right pane becomes the target.
		if (velocity < 0 && leftPane.getRight() >= 0) {
			slideState[0] = 2;
			slideState[1] = 1;
		} else if (velocity < 0 && centerPane.getRight() >= 0) {
			slideState[0] = 3;
			slideState[1] = 2;
		} else if (velocity < 0 && rightPane.getRight() >= 0) {
			slideState[0] = 3;
			slideState[1] = 2;
		} else if (velocity > 0 && rightPane.getLeft() >= 0
				&& rightPane.getLeft() <= screenWidth - horizontalMargin) {
			slideState[0] = 2;
			slideState[1] = 3;
		} else if (velocity > 0 && centerPane.getLeft() >= 0
				&& centerPane.getLeft() <= screenWidth - horizontalMargin) {
			slideState[0] = 1;
			slideState[1] = 2;
		}
	}

	/**
	 * Each case slides the target pane from its current left edge to horizontalMargin. Its
	 * direction code makes AnimationHandler carry the pane it leaves alongside, and the third pane
	 * is parked off screen. With no matching state no animation starts and the panes stay where
	 * the drag left them.
	 */
	private void settleWithAnimation() {
		if (slideState[0] == 2 && slideState[1] == 1) {
			// Centre returns from the left pane: direction -1 keeps the left pane on its left, and
			// the right pane goes to its resting place just past the screen.
			CubeAnimator animator = new CubeAnimator(this,
					centerPane.getLeft(), horizontalMargin, 0, 0, true, -1);
			animator.setView(centerPane);
			animator.start();
			rightPane.layout(screenWidth, verticalMargin * 2, screenWidth
					+ screenWidth - horizontalMargin, screenHeight
					- verticalMargin * 2);
		} else if (slideState[0] == 1 && slideState[1] == 2) {
			// Left pane comes in: direction 2 keeps the centre pane on its right, and the right
			// pane is parked one screen further right.
			CubeAnimator animator = new CubeAnimator(this, leftPane.getLeft(),
					horizontalMargin, 0, 0, true, 2);
			animator.setView(leftPane);
			animator.start();
			rightPane.layout((screenWidth + screenWidth - horizontalMargin),
					verticalMargin * 2,
					(screenWidth + screenWidth + screenWidth - horizontalMargin),
					screenHeight - verticalMargin * 2);
		} else if (slideState[0] == 3 && slideState[1] == 2) {
			// Right pane comes in: direction -2 keeps the centre on its left, and the left pane is
			// parked one screen further left.
			CubeAnimator animator = new CubeAnimator(this,
					rightPane.getLeft(), horizontalMargin, 0, 0, true, -2);
			animator.setView(rightPane);
			animator.start();
			leftPane.layout(horizontalMargin * 2 - screenWidth - screenWidth,
					verticalMargin * 2, -screenWidth, screenHeight
							- verticalMargin * 2);
		} else if (slideState[0] == 2 && slideState[1] == 3) {
			// Centre returns from the right pane: direction 3 keeps the right pane on its right,
			// and the left pane goes back to its resting place.
			CubeAnimator animator = new CubeAnimator(this,
					centerPane.getLeft(), horizontalMargin, 0, 0, true, 3);
			animator.setView(centerPane);
			animator.start();
			leftPane.layout(horizontalMargin * 2 - screenWidth,
					verticalMargin * 2, 0, screenHeight - verticalMargin * 2);
		}
	}

	/**
	 * Caches the panes and their inner views on first use; nothing here clears them, so later
	 * child changes are not picked up. Each pane must be a ViewGroup or the casts throw
	 * ClassCastException. Child 0 of each pane fills it, and the second children of the centre and
	 * right panes get fixed placements.
	 */
	final void layoutChildren() {
		if (leftPane == null) {
			leftPane = getChildAt(0);
		}
		if (centerPane == null) {
			centerPane = getChildAt(1);
		}
		if (rightPane == null) {
			rightPane = getChildAt(2);
		}

		if (leftContent == null) {
			leftContent = ((ViewGroup) leftPane).getChildAt(0);
		}
		if (centerContent == null) {
			centerContent = ((ViewGroup) centerPane).getChildAt(0);
		}
		if (rightContent == null) {
			rightContent = ((ViewGroup) rightPane).getChildAt(0);
		}
		if (rightFooter == null) {
			rightFooter = ((ViewGroup) rightPane).getChildAt(1);
		}
		if (leftContent != null) {
			leftContent.layout(0, 0, leftPane.getWidth(), leftPane.getHeight());
		}
		if (centerContent != null) {
			centerContent.layout(0, 0, centerPane.getWidth(),
					centerPane.getHeight());
			View centerMainView = ((ViewGroup) centerPane).getChildAt(1);
			if (centerMainView != null) {
				// Centred horizontally, with its top an eighth of the content width below the
				// pane's middle: a 1040×1800 pane with a 400×200 view gives left 320, top 1030,
				// right 720, bottom 1230.
				centerMainView.layout(
						centerPane.getWidth() / 2
								- centerMainView.getMeasuredWidth() / 2,
						centerPane.getHeight() / 2 + centerContent.getWidth()
								/ 8, centerPane.getWidth() / 2
								+ centerMainView.getMeasuredWidth() / 2,
						centerPane.getHeight() / 2
								+ centerContent.getWidth() / 8
								+ centerMainView.getMeasuredHeight());
			}
		}
		if (rightContent != null) {
			// Right-aligned at its measured size in a pane screenWidth minus twice
			// horizontalMargin wide.
			rightContent.layout(screenWidth - horizontalMargin * 2
					- rightContent.getMeasuredWidth(), 0, screenWidth
					- horizontalMargin * 2, rightContent.getMeasuredHeight());
		}
		if (rightFooter != null) {
			// Reads rightContent, which exists whenever the pane has a second child; the footer
			// stretches to the pane's right and bottom edges.
			rightFooter.layout((rightPane.getWidth() - rightFooter
					.getMeasuredWidth()) / 2, (screenHeight
					- rightFooter.getMeasuredHeight() - rightContent
					.getMeasuredHeight()) / 2, rightPane.getWidth(),
					rightPane.getHeight());
		}
	}

	/**
	 * Called from AnimationThread as well as from the UI thread.
	 */
	final synchronized void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/**
	 * Returns the live array, which AnimationHandler also writes, so callers see later changes.
	 */
	public int[] getSlideState() {
		return slideState;
	}

	/**
	 * The new array needs at least two entries, since indices 0 and 1 are used throughout.
	 */
	public int[] setSlideState(int[] slideState) {
		this.slideState = slideState;
		return this.slideState;
	}

	/**
	 * Loads both margins from resources while horizontalMargin is not positive, halving the
	 * horizontal one; a positive horizontalMargin skips the load for both. Screen size is the
	 * display metrics plus the visible frame's left and top.
	 */
	public void layoutPanels() {
		final int panelsNumber = this.getChildCount();
		int l = 0, r = 0, t = 0, b = 0;
		if (horizontalMargin <= 0) {
			// control it with margin dimension resources
			horizontalMargin = DensityUtil.convertDimension(
					getContext(),
					this.getResources().getDimension(R.dimen.activity_horizontal_margin));
			horizontalMargin = horizontalMargin / 2;
			verticalMargin = DensityUtil.convertDimension(
					getContext(),
					this.getResources().getDimension(R.dimen.activity_vertical_margin));
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		screenWidth = metrics.widthPixels + frame.left;
		screenHeight = metrics.heightPixels + frame.top;

		// With screenWidth 1080, horizontalMargin 20 and verticalMargin 32, the left pane spans
		// -1040..0, the centre 20..1060 and the right 1080..2120, each 1040 wide. Side panes are
		// inset 64 from top and bottom, the centre 32. Children past index 2 reuse the right
		// pane's bounds.
		for (int i = 0; i < panelsNumber; i++) {
			View panel = this.getChildAt(i);
			switch (i) {
			case 0: // left panel
				l = horizontalMargin * 2 - screenWidth;
				t = verticalMargin * 2;
				r = 0;
				b = screenHeight - verticalMargin * 2;
				break;
			case 1: // center panel
				l = horizontalMargin;
				t = verticalMargin;
				r = screenWidth - horizontalMargin;
				b = screenHeight - verticalMargin;
				break;
			case 2: // right panel
				l = screenWidth;
				r = l + screenWidth - horizontalMargin * 2;
				t = verticalMargin * 2;
				b = screenHeight - verticalMargin * 2;
				break;
			default:
				break;
			}
			panel.layout(l, t, r, b);
		}
		layoutChildren();
	}

	/**
	 * Empty rects are recaptured on the next ACTION_DOWN.
	 */
	protected void resetRects() {
		centerRect.setEmpty();
		leftRect.setEmpty();
		rightRect.setEmpty();
	}

	/**
	 * Returns true after passing each event to the children, except mostly vertical moves, which
	 * return false without reaching them. Offsets are measured from the down point, not from the
	 * previous move.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		rawX = (int) ev.getRawX();
		rawY = (int) ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			// Rects are captured only when empty, on the first touch and after each settle, so
			// drags that start no animation keep measuring from the same positions. The panes must
			// already be cached by layoutChildren, which onLayout runs.
			if (leftRect.isEmpty()) {
				leftRect.set(leftPane.getLeft(), leftPane.getTop(),
						leftPane.getRight(), leftPane.getBottom());
			}
			if (centerRect.isEmpty()) {
				centerRect.set(centerPane.getLeft(), centerPane.getTop(),
						centerPane.getRight(), centerPane.getBottom());
			}
			if (rightRect.isEmpty()) {
				rightRect.set(rightPane.getLeft(), rightPane.getTop(),
						rightPane.getRight(), rightPane.getBottom());
			}
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_SCROLL:
			int dX = rawX - downX;
			int dY = rawY - downY;
			if (!animated) {
				// mostly vertical move: not handled here
				if (Math.abs(dX) < Math.abs(dY)) {
					return false;
				}
				// panes follow the finger at a third of its distance
				if (Math.abs(dX) >= 30) {
					dX = (int) (dX * 0.3334f);
					updateStateByOffset(dX);
					layoutByOffset(Math.abs(dX), dX);
					layoutChildren();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_HOVER_EXIT:
			if (!animated) {
				upTime = System.currentTimeMillis();
				// The fling check runs first so its choice can replace the drag's before settling.
				updateStateByFling((rawX - downX), (rawY - downY), (upTime - downTime));
				settleWithAnimation();
			}
			break;
		default:
			// Zeroing downTime makes a later release measure the whole clock value as its time, so
			// its velocity falls under 200 px/s.
			downTime = 0;
			upTime = 0;
			break;
		}

		super.dispatchTouchEvent(ev);

		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Overwrites RelativeLayout's own placement on every pass, returning the panes to the
		// resting arrangement.
		super.onLayout(changed, l, t, r, b);
		layoutPanels();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setHorizontalMargin(int horizontalMargin) {
		// A positive value set before the first layout stops layoutPanels loading either margin,
		// so verticalMargin keeps whatever setVerticalMargin gave, or -1.
		this.horizontalMargin = horizontalMargin;
	}

	public void setVerticalMargin(int verticalMargin) {
		this.verticalMargin = verticalMargin;
	}
}
