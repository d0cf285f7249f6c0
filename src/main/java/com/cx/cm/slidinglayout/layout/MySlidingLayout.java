/*
 * Touches are watched in dispatchTouchEvent before the children get them. A mostly horizontal move
 * past 10px becomes a drag that lays out the content view directly, and on release the distance
 * and speed let settle pick a left or right slide. Each slide runs on a SlideLeftThread or
 * SlideRightThread that is given this layout, and reset on the listener comes first. Setup is
 * split: the constructors read the screen width, and the first onLayout finds the children, which
 * are not attached earlier.
 */
package com.cx.cm.slidinglayout.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.cx.cm.R;
import com.cx.cm.listener.AnimationListener;
import com.cx.cm.listener.OnAnimationListener;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.v.CustomScrollView;

/**
 * Child 0 is the menu and child 1 the content. The content slides horizontally between left 0 and
 * maxSlideOffset, and nothing here moves the menu.
 */
@SuppressLint("HandlerLeak")
public class MySlidingLayout extends RelativeLayout implements View.OnTouchListener{
	private final static String TAG=MySlidingLayout.class.getSimpleName();
	/**
	 * Read from the display in init, then read again from DisplayMetrics in initViews, which
	 * overwrites it.
	 */
	int screenWidth;
	private View menuView;
	View contentView;
	private int initialLeft;
	private float downX;
	private float rawX;
	private float downY;
	private float rawY;
	/**
	 * Distance of the finger from the down point, rawX minus downX, taken on every move and on
	 * release.
	 */
	private float deltaX;
	private float deltaY;
	private MarginLayoutParams marginParams;
	/**
	 * Set in init and cleared once the first onLayout has run initViews, so child setup happens
	 * only once.
	 */
	private boolean needsInit=false;
	private View touchTarget;
	/**
	 * -1 means no requested state. The handler toggles 0 and 1, and settle() slides left for 0 and
	 * right for 1.
	 */
	int slideState=-1;
	/**
	 * Cleared on every ACTION_DOWN; while true, settle replaces slideState with a state derived
	 * from marginParams.leftMargin.
	 */
	boolean slideEnabled=false;
	/**
	 * Wall-clock times of down and release; their difference is the duration used for the speed.
	 */
	private long downTime=0l;
	private long upTime=0l;
	private int flingDistance=0;
	/**
	 * Set on release once the speed reaches 200 px/s, and cleared by settle or by the next down.
	 */
	private boolean isFling=false;
	/**
	 * Content left at down and at release; their difference is flingDistance, and settle compares
	 * the two to pick a side.
	 */
	private int flingStartX=0;
	private int flingEndX=0;
	/**
	 * Content edges at down; each drag frame adds the offset to these, so errors don't build up
	 * across frames.
	 */
	private int downLeft;
	private int downRight;
	/**
	 * Stays 0 until initViews runs; the drag and settle code use its absolute value.
	 */
	int maxSlideOffset;
	
	private void applyLayoutParams(View menuView,MarginLayoutParams marginLayoutParams){
		menuView.setLayoutParams(marginLayoutParams);
	}
	
	/**
	 * Runs once, from the first onLayout, because the children don't exist yet in the constructor.
	 * It needs at least two children, and child 1 must have margin layout params. A 1080px wide
	 * screen gives maxSlideOffset 948.
	 */
	private void initViews(){
		WindowManager windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics=new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth=outMetrics.widthPixels;
		menuView=getChildAt(0);
		contentView=getChildAt(1);
		// when opened, the content view stops 132px short of the right edge
		maxSlideOffset=screenWidth-132;
		MarginLayoutParams marginParams=(MarginLayoutParams)contentView.getLayoutParams();
		marginParams.leftMargin=0;
		// With the content as wide as the screen, a 1080px screen at maxSlideOffset 948 leaves
		// 132px of content visible.
		marginParams.width=screenWidth;
		LogUtil.logInfo(TAG, "onLayout::"+marginParams.width);
		applyLayoutParams(contentView ,marginParams);
	}
	
	private int getContentLeft(){
		return contentView.getLeft();
	}
	
	private void startSlideLeft(){
		new SlideLeftThread(this).start();
	}
	
	private void startSlideRight(){
		new SlideRightThread(this).start();
	}
	
	/**
     * 可智能地判断是内容往左还是往右滚完去的内部解决方法  （内容是指 ContentView ）
     */
	public void settle(){
		// Every branch starts an animation only while animState is 0, so a running slide never
		// gets a second thread.
		if(!isFling){
			// While slideEnabled is set, any requested state is replaced by one chosen from
			// marginParams.leftMargin: a negative margin asks for a right slide (1), anything else
			// for a left slide (0).
			if(slideEnabled){
				if(marginParams.leftMargin < 0 ){
					if(animState==0 ){
						if(animationListener!=null){
							animationListener.reset();
						}
						slideState=1;
					} 
				}else {
					if(animState==0){
						if(animationListener!=null){
							animationListener.reset();
						}
						slideState=0;
					} 
				}
			}
			// A requested state, whether set above or from outside, wins over the position check
			// below.
			if(slideState==0){
				if(animState==0){
					if(animationListener!=null){
						animationListener.reset();
					}
					startSlideLeft();
				}
			}else if(slideState==1){
				if(animState==0){
					if(animationListener!=null){
						animationListener.reset();
					}
					startSlideRight();
				}
			}else {
				LogUtil.logInfoBool(TAG ,"major clicked while in shadow-2" , true);
				// Without a requested state, the position decides: at or past half of
				// maxSlideOffset the content slides right, otherwise left. With maxSlideOffset
				// 948, a left of 474 slides right and 473 slides left.
				if(Math.abs(maxSlideOffset)/2 <= contentView.getLeft()){
					LogUtil.logInfoString(TAG, "right layout.left, middle", contentView.getLeft()+", " +((screenWidth-Math.abs(maxSlideOffset))/2));
						if(animState==0){
							if(animationListener!=null){
								animationListener.reset();
							}
							startSlideRight();
							LogUtil.logInfoBool(TAG ,"major clicked while in shadow-2-1" , true);
						}
				}else{
						if(animState==0){
							if(animationListener!=null){
								animationListener.reset();
							}
							startSlideLeft();
							LogUtil.logInfoBool(TAG ,"major clicked while in shadow-2-2" , true);
						}
				}
			}
		}else{
			LogUtil.logInfoInt(TAG, "fling x0", flingStartX);
			LogUtil.logInfoInt(TAG, "fling x1", flingEndX);
			// A fling follows the drag. Content that ended further right than it started slides
			// right.
			if(flingEndX>flingStartX){
				if(animState==0){
					if(animationListener!=null){
						animationListener.reset();
					}
					startSlideRight();
				}
			}else{
				if(animState==0){
					if(animationListener!=null){
						animationListener.reset();
					}
					startSlideLeft();
				}
			}
			// Cleared so the next release doesn't reuse this fling.
			isFling=false;
			flingEndX=0;
			flingStartX=0;
		}
	}
	
	/**
	 * Only the screen width can be read here. Child lookup waits for the first layout through
	 * needsInit.
	 */
	void init(Context context){
		WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth=windowManager.getDefaultDisplay().getWidth();
		needsInit=true;
	}

	public MySlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MySlidingLayout(Context context) {
		super(context ,null);
		init(context);
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public MySlidingLayout(Context context  ,AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}
	
	/**
	 * Created with the view, so its messages run on the constructing thread. The slide threads
	 * move the content only by posting to it.
	 */
	final Handler handler=new SlidingHandler(this);
	int step;
	int targetLeft;
	/**
	 * settle starts a slide only while this is 0; this class never changes it.
	 */
	int animState; 
	/**
	 * Cleared on down and set once a move passes the drag test; from then on, each move lays out
	 * the content.
	 */
	private boolean isDragging=false;
	
	@Override
	public synchronized boolean dispatchTouchEvent(MotionEvent event){
		if(touchTarget==null){
			touchTarget=contentView ;
		}
		// Raw coordinates are taken before the switch, so release and cancel use the last position
		// seen.
		rawX=event.getRawX();
		rawY=event.getRawY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX=event.getX();
			downY=event.getY();
			// A new touch drops any enabled slide, so settle decides from the requested state, a
			// fling or the position.
			if(slideEnabled){
				slideEnabled=false;
			}
			downTime=System.currentTimeMillis();
			isFling=false;
			// Start positions are captured here. The drag offsets and the fling distance are
			// measured from them.
			flingStartX=getContentLeft();
			downLeft=contentView.getLeft();
			downRight=contentView.getRight();
			isDragging=false;
			LogUtil.logInfo(TAG, "action down");
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX=rawX-downX;
			deltaY=rawY-downY;
			float currentX=event.getX ();
			float currentY=event.getY ();
			int moveX=(int)(currentX  -  downX);
			int moveY=(int)(currentY  -  downY);
			super.dispatchTouchEvent(event);
			if(!isDragging){
				// A mostly vertical move is left to the children. A horizontal one becomes a drag
				// only past 10px and only toward a reachable side: right while not fully open,
				// left while the content sits right of 0.
				if(Math.abs(moveY)>Math.abs(moveX)){
					return super.onTouchEvent(event);
				}
				else{
					// With maxSlideOffset 948, moveX 15 at left 0 starts a drag, and so does -15
					// at left 948. Neither -15 at left 0 nor 15 at left 948 starts one, since
					// nothing lies beyond those sides.
					if(   (moveX>10  && contentView.getLeft()<Math.abs(maxSlideOffset))  || (moveX<-10  && contentView.getLeft()>=Math.abs(maxSlideOffset))  ||  (moveX<-10  &&  contentView.getLeft() >0)      ){
						isDragging=true;
					}
				}
			}
			// While dragging, the inner scroll view stops scrolling so it doesn't compete with the
			// slide. The content follows 95% of the finger, so 100px moves it 95px.
			if ( isDragging  ) {
				((CustomScrollView)contentView.findViewById(R.id.scroll_view)).setScrollEnabled(false);				
				contentView.layout(downLeft+(int)(0.95f*deltaX), contentView.getTop(), downRight + (int)(0.95f*deltaX), contentView.getBottom());
			}
			else{
				((CustomScrollView)contentView.findViewById(R.id.scroll_view)).setScrollEnabled(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			{
				LogUtil.logInfo(TAG, "action up or cancel");
				deltaX=rawX-downX;
				deltaY=rawY-downY;
				upTime=System.currentTimeMillis();
				int deltaTime=(int)(upTime-downTime);
				// Content left after any drag, compared with flingStartX from the down.
				flingEndX=getContentLeft();
				flingDistance=flingEndX-flingStartX;
				// Moves of 20px or less, of the content or of the finger on both axes, count as no
				// movement. A tap therefore neither settles nor flings.
				if(Math.abs(flingDistance)<=20||(Math.abs(deltaX)<=20 &&Math.abs(deltaY)<=20)){
					flingDistance=0;
				}
				float speed=0.0f;
				if(deltaTime!=0){
					// Pixels per second, computed in integer arithmetic before widening to float.
					// 300px in 500ms gives 600, above the 200 fling threshold. A deltaTime of 0 is
					// skipped to avoid dividing by zero.
					speed=flingDistance*1000/deltaTime;
				}else{
					isFling=false;
				} 
				// isFling was cleared at down and stays false when deltaTime is 0, so only this
				// speed check sets it.
				if(Math.abs(speed)>=200 && !isFling){
					isFling=true;
				}
				LogUtil.logInfoInt(TAG, "fling distance", flingDistance);
				LogUtil.logInfoFloat(TAG, "fling speed", speed);
				// A slow drag still settles: 100px over 1000ms gives speed 100, so there is no
				// fling, but the distance is nonzero and settle chooses by slideState or position.
				if(isFling||Math.abs(flingDistance)>0){
					settle();
				}
				rawY=rawX=downY=downX=0.0f;
			}
			break;
		default:
			// Any other action drops the gesture state without settling.
			upTime=downTime=0;
			flingDistance=0;
			isFling=false;
			flingEndX=flingStartX=0;
			rawX=rawY=deltaX=deltaY=downX=downY=0;
			break;
		}
		// Every event ends here and reaches the children, except a mostly vertical move that has
		// not become a drag.
		return super.dispatchTouchEvent(event);
	}
	
	
	/**
	 * Gets reset before each slide that settle starts; null means no notification.
	 */
	OnAnimationListener animationListener;
	
	public OnAnimationListener getOnAnimationListener() {
		return animationListener;
	}

	/**
	 * The argument must be an OnAnimationListener, otherwise the cast throws ClassCastException.
	 */
	public void setOnAnimationListener(AnimationListener animationListener) {
		this.animationListener = (OnAnimationListener) animationListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Shared by all instances. It stays 0 until the first right slide sets it.
	 */
	static float slideRatio = 0f;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(needsInit){
			initViews();
			needsInit=false;
			// Read after super.onLayout has placed the children by their params, so this is the
			// content's left from the layout pass.
			initialLeft=getContentLeft();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes touches only for the content view itself, and never when that view is a
		// HorizontalScrollView.
		return v==contentView  &&  !(v instanceof HorizontalScrollView);
	}
	 
		/**
	     * 注册滑动事件
	     * @param view
	     */
		public void setScrollEvent(View view)
		{	    	
	    	//注册监听
			view.setOnTouchListener(this);
		}
}
