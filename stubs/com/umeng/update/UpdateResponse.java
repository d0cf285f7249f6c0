/* Stand-in for the outside update service's answer: the newest version that the source names. */
package com.umeng.update;

public class UpdateResponse {
	public final int versionCode;

	public UpdateResponse(int versionCode) {
		this.versionCode = versionCode;
	}
}
