/*
 * Stand-in for the support library's ViewPager, only for the page-change listener that the
 * project's pager (cm.cx.latestnewsexpress.view.CustomViewPager) calls.
 */
package android.support.v4.view;

/**
 * This holds only the listener interface, unlike the support library's ViewPager, which is a
 * paging ViewGroup with its own adapter and methods.
 */
public class ViewPager {
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float offset, int offsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
