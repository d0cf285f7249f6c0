/*
 * Tilts the two pager pages around the Y axis while swiping between them and straightens both once
 * the pager rests.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(11)
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (positionOffsetPixels > 0) {
			// An offset of 0 to 1 gives 0 to 6 degrees; e.g. 0.5 at position 0 turns pageOne to 3
			// and pageTwo to -3, and positions past 1 change nothing.
			float angle = positionOffset * 6;
			switch (position) {
			case 0:
				activity.pageOne.setRotationY(angle);
				activity.pageTwo.setRotationY(angle - 6);
				break;
			case 1:
				activity.pageTwo.setRotationY(angle);
				activity.pageOne.setRotationY(angle - 6);
				break;
			}
		} else {
			activity.pageOne.setRotationY(0);
			activity.pageTwo.setRotationY(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
