/* Stand-in for the outside update service's callback: 0 newer version, 1 none, 2 mobile network, 3 time-out. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse response);
}
