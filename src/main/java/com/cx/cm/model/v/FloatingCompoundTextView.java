/*
 * Lets the user drag a text view around its RelativeLayout parent by rewriting its left and top
 * margins. The touch listener records where inside the view the finger went down. On each move it
 * calls moveView so that this point stays under the finger. moveView clamps the position to the
 * screen size read at construction, using the size of the left compound drawable, and can subtract
 * the status bar and a toolbar given through setToolbar.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatingCompoundTextView extends TextView implements View.OnTouchListener {
	
	private float touchX;
	private float touchY;
	private float rawX;
	private float rawY;
	
	private RelativeLayout.LayoutParams layoutParams;
    private WindowManager windowManager;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private boolean pressed = false;
    
    private View toolbar;

    public FloatingCompoundTextView(Context context) {
    	super(context, null);
    	init(context);
    }

    public FloatingCompoundTextView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }

    public FloatingCompoundTextView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init(context);
    }
    
    private void init(Context context) {
    	windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		setFocusable(true); 
		setClickable(true);
		// A parent sets layout params only after construction, so this is null for an inflated
		// view; moveView reads them again. The cast needs a RelativeLayout parent.
		layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		setOnTouchListener(this);
    }
    
    /**
     * Top of the visible window frame, which equals the status bar height when the window starts
     * at the top of the screen.
     */
    public int getStatusBarHeight(View view) {
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		return rect.top;	
	}
    
    public void moveView(TextView view, int left, int top, boolean subStatus, boolean subNav) {
    	if (layoutParams == null) {
    		layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    	}
    	// Index 0 is the left drawable, and the bounds use its size plus padding, not the whole
    	// view. With a screen 1080 wide, a drawable of 96 and padding of 8 give width 104, so left
    	// stays within 0..978.
    	Drawable drb = view.getCompoundDrawables()[0];
    	int width = drb.getIntrinsicWidth() + view.getCompoundDrawablePadding();
    	int height = drb.getIntrinsicHeight() + view.getCompoundDrawablePadding();

		if (left < 0) {
			left = 0;
		} else if (left > screenWidth - width + 2) {
			left = screenWidth - width + 2;
		}	
		if (subStatus) {
			top -= getStatusBarHeight(view);
		}
		if (top < 0) {
			top  = 0;
		} else if (top > screenHeight - height + 2) {
			top  = screenHeight - height + 2;
		}
		// Subtracted after clamping, so top can end up negative. toolbar must be set through
		// setToolbar before any call with subNav true.
		if (subNav) {
			top -= toolbar.getHeight();
		}
		
		layoutParams.leftMargin = left; 
		layoutParams.topMargin = top;
		view.setLayoutParams(layoutParams); 
    }
    
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		rawX = motionEvent.getRawX();
		rawY = motionEvent.getRawY();
		switch(motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				touchX = motionEvent.getX();
				touchY = motionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw position minus the down offset gives the view's new top-left corner on
				// screen; the status bar is subtracted, the toolbar is not.
				moveView(this, (int)(rawX - touchX), (int)(rawY - touchY), true, false);									
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				break;
			default:
				pressed = false;
				break;
		}
		// Not consuming the event lets the view's own click handling go on.
		return false;
	}
	
	public void setToolbar(View toolbar) {
		this.toolbar = toolbar;
	}
}
