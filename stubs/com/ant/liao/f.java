/* Stand-in for com.ant.liao.f, the GIF library's other name for its drawing modes. */
package com.ant.liao;

public final class f {
	public static final GifImageType COVER = GifImageType.COVER;
}
