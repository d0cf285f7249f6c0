/*
 * Mutable point holder that starts at (0, 0) with index -1.
 */
package com.cx.cm.model.point;

public final class ScrollPoint {
	public float x;
	public float y;
	public int index;

	public ScrollPoint()
	{
		this.x = 0.0F;
		this.y = 0.0F;
		this.index = -1;
	}
}
