/*
 * Stand-in for the outside pager view cm.cx.latestnewsexpress.view.CustomViewPager, which no
 * registry serves: it shows one page of its adapter at a time and tells its listener when the
 * page changes. Paging by swipe is the library's and not rebuilt; switchPage and scrollToPage
 * move between pages.
 */
package cm.cx.latestnewsexpress.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cm.cx.latestnewsexpress.app.adapter.PagesAdapter;

public class CustomViewPager extends FrameLayout {
	private PagesAdapter adapter;
	private ViewPager.OnPageChangeListener listener;
	private int current;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setAdapter(PagesAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getPage(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		show(0);
	}

	public int getCurrentItem() {
		return current;
	}

	public void switchPage(int position, boolean smooth) {
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		show(position);
		if (listener != null) {
			listener.onPageScrolled(position, 0f, 0);
			listener.onPageSelected(position);
		}
	}

	public void scrollToPage(int position, boolean smooth) {
		switchPage(position, smooth);
	}

	private void show(int position) {
		current = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}
}
