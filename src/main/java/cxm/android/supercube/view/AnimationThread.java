/*
 * Drives the animation clock off the UI thread. It posts a frame for the start position, then
 * every 20 ms advances the animator's currentX by step, clamps it at endX and posts another frame.
 * It finally clears the cube's animated flag and posts the finishing message 1.
 */
package cxm.android.supercube.view;

import android.os.Message;

import com.cx.cm.config.logging.LogSettings;

class AnimationThread extends Thread {
	
	final CubeAnimator owner;
	
	AnimationThread(CubeAnimator anim) {
		super();
		this.owner = anim;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			boolean notFinished = true;
			owner.currentX = this.owner.startX;
			Message msg = this.owner.handler.obtainMessage();
			msg.what = 0;
			this.owner.handler.sendMessage(msg);
			while (notFinished) {
				Thread.sleep(20);
				owner.currentX += this.owner.step;
				// A non-positive step moves left, so the end is reached when currentX drops to
				// endX; in both directions overshoot is clamped so the last frame lands exactly on
				// endX.
				if (this.owner.step <= 0) {
					if (this.owner.currentX <= this.owner.endX) {
						notFinished = false;
					}
					if (this.owner.currentX < this.owner.endX) {
						this.owner.currentX = this.owner.endX;
					}
				} else {
					if (this.owner.currentX >= this.owner.endX) {
						notFinished = false;
					}
					if (this.owner.currentX > this.owner.endX) {
						this.owner.currentX = this.owner.endX;
					}
				}
				msg = this.owner.handler.obtainMessage();
				msg.what = 0;
				this.owner.handler.sendMessage(msg);
			}
			/* finished */
			this.owner.cube.setAnimated(false);
			msg = this.owner.handler.obtainMessage();
			msg.what = 1;
			this.owner.handler.sendMessage(msg);
		} catch (Exception e) {
			this.owner.cube.setAnimated(false);
			if (LogSettings.debugMode) {
				e.printStackTrace();
			}
		}
	}
}
