/*
 * Stand-in for the outside pager adapter cm.cx.latestnewsexpress.app.adapter.PagesAdapter, which
 * no registry serves: it holds the pages, one view each, for CustomViewPager.
 */
package cm.cx.latestnewsexpress.app.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public class PagesAdapter {
	private final List<View> pages;

	public PagesAdapter(Context context, List<View> pages) {
		this.pages = pages;
	}

	public int getCount() {
		return pages.size();
	}

	public View getPage(int position) {
		return pages.get(position);
	}
}
