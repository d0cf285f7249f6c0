/*
 * Moves the content view on the UI thread in answer to the slide threads: what=1 and what=2 shift
 * it one step left or right, what=0 updates slideState and snaps the view into place, and any
 * other code ends the animation.
 */
package com.cx.cm.slidinglayout.layout;

import android.os.Handler;
import android.os.Message;

import com.cx.cm.R;
import com.cx.cm.model.v.CustomScrollView;

class SlidingHandler extends Handler{
	final MySlidingLayout layout;
	SlidingHandler(MySlidingLayout layout){
		super();
		this.layout=layout;
	}

	@Override
	public void handleMessage(Message message){
		switch (message.what) {
		case 0:
			// While sliding is enabled each settle toggles the state: -1 or 1 become 0, which lays
			// the view at maxSlideOffset, and 0 becomes 1, which lays it at 0.
			if(layout.slideEnabled){
				if(layout.slideState==-1){
					layout.slideState=0;
				}else if(layout.slideState==0){
					layout.slideState=1;
				}else{
					layout.slideState=0;
				}
			}else{
				if(layout.slideState!=-1){
					layout.slideState=-1;
				}
			}
			if(layout.slideEnabled){
				if(layout.slideState==0){
					layout.contentView.layout(layout.maxSlideOffset, 0, layout.contentView.getWidth()+layout.maxSlideOffset, layout.contentView.getBottom());
					((CustomScrollView)layout.contentView.findViewById(R.id.scroll_view)).setScrollEnabled(false);	
				}else if(layout.slideState == 1){
					layout.contentView.layout(0, 0, layout.contentView.getWidth(), layout.contentView.getBottom());
					((CustomScrollView)layout.contentView.findViewById(R.id.scroll_view)).setScrollEnabled(true);	
				}
			}else{
				// With sliding disabled the view snaps to the side it is on: a left of 0 or less
				// goes to 0 with scrolling on, anything else goes to maxSlideOffset with scrolling
				// off.
				if(layout.slideState==-1){
					if(layout.contentView.getLeft()<=0){
						layout.contentView.layout(0, 0, layout.contentView.getWidth(),  layout.contentView.getBottom());
						((CustomScrollView)layout.contentView.findViewById(R.id.scroll_view)).setScrollEnabled(true);	
					}else{
						layout.contentView.layout(layout.maxSlideOffset, 0, layout.contentView.getWidth()+layout.maxSlideOffset, layout.contentView.getBottom());
						((CustomScrollView)layout.contentView.findViewById(R.id.scroll_view)).setScrollEnabled(false);	
					}
				}
			}
			break;
		case 1:
			// The step is a share of the distance from 0 but at least 45 px leftward, e.g. left
			// 100 with ratio 0.11575 gives -11, clamped to -45, so the target is 55.
			layout.step=(int) (-Math.abs(layout.contentView.getLeft())*MySlidingLayout.slideRatio);
			if(layout.step>-45){
				layout.step=-45;
			}
			layout.targetLeft=layout.contentView.getLeft()+layout.step;
			// The check uses the left before this move, so the view can pass below 0 for one tick
			// before it is snapped to 0.
			if(layout.contentView.getLeft() < 0 ){
				layout.targetLeft=  0 ;
				layout.animState=0;
			}
			layout.contentView.layout(layout.targetLeft, 0, layout.contentView.getWidth()+layout.targetLeft, layout.contentView.getBottom());
			break;
		case 2:
			if(MySlidingLayout.slideRatio<=0){
				MySlidingLayout.slideRatio=0.11575f;
			}
			// The rightward step is at least 45 px, e.g. left 400 gives 46.
			layout.step=(int) ( Math.abs(layout.contentView.getLeft())*MySlidingLayout.slideRatio );
			if(layout.step<45){
				layout.step=45;
			}
			layout.targetLeft=layout.contentView.getLeft()+layout.step;
			// The right limit is screenWidth-132, and it is checked against the left before the
			// move.
			if(  layout.contentView.getLeft() >  layout.screenWidth-132   ){
				layout.targetLeft= layout.screenWidth-132;
				layout.animState=0;
			}else if( layout.contentView.getLeft() < 0 ){
				layout.targetLeft= 0;
				layout.animState=0;
			}
			layout.contentView.layout(layout.targetLeft, 0, layout.contentView.getWidth()+layout.targetLeft, layout.contentView.getBottom());
			break;
		default:
			layout.animState=0;
			Message messageLocal=layout.handler.obtainMessage();
			messageLocal.what=0;
			layout.handler.sendMessage(messageLocal);
			break;
		}
	}
}
