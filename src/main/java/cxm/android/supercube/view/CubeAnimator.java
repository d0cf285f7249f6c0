/*
 * Holds the shared state of one settle animation, read and written by AnimationThread and
 * AnimationHandler; callers construct it, call setView, then start.
 */
package cxm.android.supercube.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

class CubeAnimator {
	
	final SuperCube cube;
	int startX;
	int endX;
	int currentX;
	int direction;
	
	/* distance moved per 20 ms animation tick */
	int step = 0;
	View view;
	Thread animThread;
	int slideWidth;
	boolean settling = false;
	private int originX;
	private int originY;

	@SuppressLint("HandlerLeak")
	final Handler handler = new AnimationHandler(this);

	public CubeAnimator(SuperCube cubeView, int startX, int endX, int originX,
			int originY, boolean settling, int direction) {
		super();
		this.cube = cubeView;
		this.startX = startX;
		this.endX = endX;
		this.originX = originX;
		this.originY = originY;
		// Spreads the move over about 300 ms of 20 ms ticks: start 500 and end 20 give -480*20/300
		// = -32 px per tick, 15 ticks.
		this.step = (endX - startX) * 20 / 300;
		this.settling = settling;
		this.direction = direction;
	}

	public void start() {
		// Only a thread started by this same instance can be interrupted here.
		if (animThread != null) {
			animThread.interrupt();
		}
		// Set before the thread starts, so drags are ignored for the whole run.
		cube.setAnimated(true);
		slideWidth = cube.screenWidth - cube.horizontalMargin * 2;
		animThread = new AnimationThread(this);
		animThread.start();
	}

	/**
	 * Must be called before start, since the first frame message lays out this view.
	 */
	public void setView(View view) {
		this.view = view;
	}
}
