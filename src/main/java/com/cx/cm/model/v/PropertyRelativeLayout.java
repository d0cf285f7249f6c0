/*
 * A RelativeLayout whose visibility follows a boolean in the default shared preferences, keyed by
 * the view's tag; a missing key means GONE. Every invalidate call reads the preference again and
 * applies it, including the call in each constructor.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PropertyRelativeLayout extends RelativeLayout {

	public PropertyRelativeLayout(Context context) {
		super(context);
		invalidate();
	}

	public PropertyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		invalidate();
	}

	public PropertyRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		invalidate();
	}

	boolean visible;

	/**
	 * Applies the cached value first, then invalidate reads the preference again, so the stored
	 * preference has the last word.
	 */
	public void applyVisibility() {
		setVisibility(visible ? View.VISIBLE : View.GONE);

		invalidate();
	}

	@Override
	public void invalidate() {
		visible = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean((String) this.getTag(), false);
		setVisibility(visible ? View.VISIBLE : View.GONE);
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
