/*
 * The sliding layout calls reset before it starts each slide animation.
 */
package com.cx.cm.listener;

/**
 * Told when a sliding animation starts, stops and is reset.
 */
public interface OnAnimationListener extends AnimationListener
{
	void start();

	void stop();

	void reset();
}
