/*
 * Holds one admin row's title, summary and detail, which AdminAdapter displays and the long-click
 * listener copies.
 */
package com.drasator.trafficbox;

class AdminEntry {
	final AdminActivity activity;
	CharSequence title;
	String detail;
	CharSequence summary;

	public AdminEntry(AdminActivity adminActivity, CharSequence title,
			CharSequence summary, String detail) {
		this.activity = adminActivity;
		this.title = title;
		this.summary = summary;
		this.detail = detail;
	}
};
