/*
 * Holds one help entry's title and content, tied to its owning help activity.
 */
package com.drasator.trafficbox;

class HelpItem {
	String title;
	String content;
	final HelperActivity activity;

	HelpItem(HelperActivity activity) {
		this.activity = activity;
	}
}
