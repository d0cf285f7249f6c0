/* Stand-in for com.ant.liao.GifImageType, the GIF view's drawing modes. */
package com.ant.liao;

public enum GifImageType {
	WAIT_FINISH, SYNC_DECODER, COVER
}
