/* Stand-in for the outside image loader's failure reason, under its short name com.a.a.b.a.b_2. */
package com.a.a.b.a;

public class b_2 {
	public final Throwable cause;

	public b_2(Throwable cause) {
		this.cause = cause;
	}
}
