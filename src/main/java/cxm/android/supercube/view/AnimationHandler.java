/*
 * Runs the cube's slide animation on the thread that owns this handler. Each message 0 moves the
 * animated pane to the shared currentX and places one neighbour pane beside it. The single message
 * 1 snaps everything to endX and ends the run. The owning CubeAnimator holds the view, positions,
 * direction, slideWidth and thread it reads, while the SuperCube supplies margins, screen size,
 * panes and slide state. AnimationThread only posts the messages; every layout and rotation call
 * happens here.
 */
package cxm.android.supercube.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

/**
 * Built with the no-argument Handler constructor, so messages are delivered on the looper of the
 * thread that constructs its CubeAnimator.
 */
class AnimationHandler extends Handler {

	final CubeAnimator owner;

	AnimationHandler(CubeAnimator host) {
		super();
		this.owner = host;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		// 0 is a per-tick frame and 1 the final frame; any other code is ignored.
		switch (msg.what) {
		case 0:
			// A settling pane gets the centre pane's height, with its top at verticalMargin;
			// otherwise it gets the side-pane inset of twice verticalMargin. Its width is always
			// screenWidth minus twice horizontalMargin.
			if (!owner.settling) {
				owner.view.layout(owner.currentX, owner.cube.verticalMargin
						* 2, owner.currentX + owner.cube.screenWidth
						- owner.cube.horizontalMargin * 2,
						owner.cube.screenHeight - owner.cube.verticalMargin
								* 2);
			} else {
				owner.view.layout(owner.currentX,
						owner.cube.verticalMargin, owner.currentX
								+ owner.cube.screenWidth
								- owner.cube.horizontalMargin * 2,
						owner.cube.screenHeight
								- owner.cube.verticalMargin);
				// Rotation is skipped when the target is the same pane as the previous settle, or
				// on the first settle (lastState -1) when the target is the centre pane (2).
				if ((owner.cube.lastState != -1 || owner.cube.slideState[0] != 2)
						&& owner.cube.lastState != owner.cube.slideState[0]) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// The angle in degrees is atan(currentX / |currentX - startX|); e.g.
						// currentX 100 and startX 400 give atan(100/300) ≈ 18.4, cast to 18. On
						// the first frame currentX equals startX, so the quotient is infinite and
						// the angle is 90 or -90, or 0 when currentX is also 0 (NaN casts to 0).
						int angle = (int) (Math.atan(owner.currentX
								/ Math.sqrt(Math.pow(
										owner.currentX - owner.startX, 2)
										+ Math.pow(0, 2))) * 180 / Math.PI);
						owner.view.setRotationY(angle);
					}
				}
			}
			// The direction code picks the neighbour that travels with the animated pane, one
			// horizontalMargin away: -2 and -1 put the centre or left pane on its left, 2 and 3
			// put the centre or right pane on its right.
			switch (owner.direction) {
			case -2:
				// The centre pane here is slideWidth wide and ends horizontalMargin left of the
				// animated view.
				owner.cube.centerPane.layout(owner.view.getLeft()
						- owner.cube.horizontalMargin - owner.slideWidth,
						owner.cube.verticalMargin * 2, owner.view.getLeft()
								- owner.cube.horizontalMargin,
						owner.cube.screenHeight - owner.cube.verticalMargin
								* 2);
				if ((owner.cube.lastState != -1
						|| owner.cube.slideState[0] != 2)
						&& owner.cube.lastState != owner.cube.slideState[0]) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						int angle = (int) (Math.atan(owner.currentX
								/ Math.sqrt(Math.pow(
										owner.currentX - owner.startX, 2)
										+ Math.pow(0, 2))) * 180 / Math.PI);
						// The neighbour gets the negated angle, turning opposite to the animated
						// pane.
						owner.cube.centerPane.setRotationY(-angle);
					}
				}
				break;
			case -1:
				// The left pane here is slideWidth minus twice horizontalMargin wide, narrower
				// than the centre pane placed for -2.
				owner.cube.leftPane.layout(owner.view.getLeft()
						- owner.slideWidth + owner.cube.horizontalMargin,
						owner.cube.verticalMargin * 2, owner.view.getLeft()
								- owner.cube.horizontalMargin,
						owner.cube.screenHeight - owner.cube.verticalMargin
								* 2);
				if ((owner.cube.lastState != -1
						|| owner.cube.slideState[0] != 2)
						&& owner.cube.lastState != owner.cube.slideState[0]) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						int angle = (int) (Math.atan(owner.currentX
								/ Math.sqrt(Math.pow(
										owner.currentX - owner.startX, 2)
										+ Math.pow(0, 2))) * 180 / Math.PI);
						owner.cube.leftPane.setRotationY(-angle);
					}
				}
				break;
			case 2:
				owner.cube.centerPane.layout(owner.view.getRight()
						+ owner.cube.horizontalMargin, owner.cube.verticalMargin
						* 2, owner.view.getRight() + owner.slideWidth
						+ owner.cube.horizontalMargin, owner.cube.screenHeight
						- owner.cube.verticalMargin * 2);
				if ((owner.cube.lastState != -1
						|| owner.cube.slideState[0] != 2)
						&& owner.cube.lastState != owner.cube.slideState[0]) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						int angle = (int) (Math.atan(owner.currentX
								/ Math.sqrt(Math.pow(
										owner.currentX - owner.startX, 2)
										+ Math.pow(0, 2))) * 180 / Math.PI);
						owner.cube.centerPane.setRotationY(-angle);
					}
				}
				break;
			case 3:
				owner.cube.rightPane.layout(owner.view.getRight()
						+ owner.cube.horizontalMargin, owner.cube.verticalMargin
						* 2, owner.view.getRight() + owner.slideWidth
						+ owner.cube.horizontalMargin, owner.cube.screenHeight
						- owner.cube.verticalMargin * 2);
				if ((owner.cube.lastState != -1
						|| owner.cube.slideState[0] != 2)
						&& owner.cube.lastState != owner.cube.slideState[0]) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						int angle = (int) (Math.atan(owner.currentX
								/ Math.sqrt(Math.pow(
										owner.currentX - owner.startX, 2)
										+ Math.pow(0, 2))) * 180 / Math.PI);
						owner.cube.rightPane.setRotationY(-angle);
					}
				}
				break;
			}

			// Re-lays each pane's inner views to match the pane sizes just set.
			owner.cube.layoutChildren();

			break;
		case 1:
			// final layout at the end position, rotations reset
			owner.view.layout(owner.endX, owner.cube.verticalMargin, owner.endX
					+ owner.cube.screenWidth - owner.cube.horizontalMargin * 2,
					owner.cube.screenHeight - owner.cube.verticalMargin);
			owner.view.setRotationY(0);
			switch (owner.direction) {
			case -2:
				owner.cube.centerPane.layout(owner.view.getLeft()
						- owner.cube.horizontalMargin - owner.slideWidth,
						owner.cube.verticalMargin * 2, owner.view.getLeft()
								- owner.cube.horizontalMargin,
						owner.cube.screenHeight - owner.cube.verticalMargin
								* 2);
				owner.cube.centerPane.setRotationY(0);
				break;
			case -1:
				owner.cube.leftPane.layout(owner.view.getLeft()
						- owner.slideWidth + owner.cube.horizontalMargin,
						owner.cube.verticalMargin * 2, owner.view.getLeft()
								- owner.cube.horizontalMargin,
						owner.cube.screenHeight - owner.cube.verticalMargin
								* 2);
				owner.cube.leftPane.setRotationY(0);
				break;
			case 2:
				owner.cube.centerPane.layout(owner.view.getRight()
						+ owner.cube.horizontalMargin, owner.cube.verticalMargin
						* 2, owner.view.getRight() + owner.slideWidth
						+ owner.cube.horizontalMargin, owner.cube.screenHeight
						- owner.cube.verticalMargin * 2);
				owner.cube.centerPane.setRotationY(0);
				break;
			case 3:
				owner.cube.rightPane.layout(owner.view.getRight()
						+ owner.cube.horizontalMargin, owner.cube.verticalMargin
						* 2, owner.view.getRight() + owner.slideWidth
						+ owner.cube.horizontalMargin, owner.cube.screenHeight
						- owner.cube.verticalMargin * 2);
				owner.cube.rightPane.setRotationY(0);
				break;
			}
			// lastState keeps the settled pane for the next rotation check; slideState[0] becomes
			// -1 so no target remains.
			owner.cube.lastState = owner.cube.slideState[0];
			owner.cube.slideState[0] = -1;
			owner.cube.layoutChildren();
			// Emptied rects make the next ACTION_DOWN in SuperCube capture the panes at their new
			// positions.
			owner.cube.resetRects();

			// Message 1 is the thread's last send; the field is nulled so a later start() on this
			// animator finds no thread to interrupt.
			owner.animThread.interrupt();
			owner.animThread = null;

			break;
		default:
			break;
		}
	}
}
