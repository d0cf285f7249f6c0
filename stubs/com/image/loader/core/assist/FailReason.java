/* Stand-in for the outside image loader's failure reason. */
package com.image.loader.core.assist;

public class FailReason {
	public final Throwable cause;

	public FailReason(Throwable cause) {
		this.cause = cause;
	}
}
