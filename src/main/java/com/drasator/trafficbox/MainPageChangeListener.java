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
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (arg2 > 0) {
			float radio = (arg1 * 6);
			switch (arg0) {
			case 0:
				activity.pageOne.setRotationY((float) radio);
				activity.pageTwo.setRotationY((float) (radio + (-6)));
				break;
			case 1:
				activity.pageTwo.setRotationY(radio);
				activity.pageOne.setRotationY((float) (radio + (-6)));
				break;
			}
		} else {
			activity.pageOne.setRotationY(0);
			activity.pageTwo.setRotationY(0);
		}
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0) {
	}

}
