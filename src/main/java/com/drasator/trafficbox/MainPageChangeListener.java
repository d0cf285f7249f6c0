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
				activity.firstPage.setRotationY((float) radio);
				activity.secondPage.setRotationY((float) (radio + (-6)));
				break;
			case 1:
				activity.secondPage.setRotationY(radio);
				activity.firstPage.setRotationY((float) (radio + (-6)));
				break;
			}
		} else {
			activity.firstPage.setRotationY(0);
			activity.secondPage.setRotationY(0);
		}
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0) {
	}

}
