/*
 * Stand-in for the support library's ViewPager, only for the page-change listener that the
 * project's pager (cm.cx.latestnewsexpress.view.CustomViewPager) calls, under the names the code
 * overrides: a(int) when a page is selected, b(int) when the scroll state changes.
 */
package android.support.v4.view;

public class ViewPager {
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float offset, int offsetPixels);

		void a(int position);

		void b(int state);
	}
}
