/*
 * Focusable, clickable text view carrying two flags and a dialog text that its own TabCardHandler
 * reads. When that handler gets message 0, both flags set means a dialog titled with this card's
 * text is shown, and in every case both flags end up cleared.
 */
package com.cx.cm.m.android.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("HandlerLeak")
public class TabCard extends TextView {
    /**
     * 选中
     */
    private boolean active = false;
    boolean confirmed = false;
    boolean accepted = false;

    String dialogText;

    /**
     * 操作主线程
     */

    private final Handler handler = new TabCardHandler(this);

    public TabCard(final Context context) {
        super(context, null);
        this.initFocus();
    }

    public TabCard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initFocus();

    }

    public TabCard(final Context context, final AttributeSet attrs,
                   final int defStyle) {
        super(context, attrs, defStyle);
        this.initFocus();
    }

    private void initFocus() {
        this.setFocusable(true);
        this.setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the used and total amounts that a gauge's getData gives, {total, done}.
     */
    public void setMessage(final int[] resourceIds) {
        // Index 1 comes first, so {200, 50} is shown as "50 / 200"; the array needs at least two
        // elements.
        setText(resourceIds[1] + " / " + resourceIds[0]);
    }
}
