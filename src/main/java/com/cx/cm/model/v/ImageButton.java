/*
 * An ImageView made focusable and clickable, so it can take focus and deliver clicks like a
 * button.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageButton extends ImageView {

	public ImageButton(Context context) {
		super(context, null);
		initView();
	}

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setFocusable(true);
		setClickable(true);
	}
}
