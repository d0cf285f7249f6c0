/*
 * Drives the leftward slide off the UI thread by posting what=1 step messages to the layout's
 * handler every 20 ms, then a what=0 message that settles the final position.
 */
package com.cx.cm.slidinglayout.layout;

import android.os.Message;

class SlideLeftThread extends Thread{
	
	final MySlidingLayout layout;
	
	SlideLeftThread(MySlidingLayout layout){
		super();
		this.layout=layout;
	}
	
	@Override
	public void run(){
		// A nonzero value keeps the loop below running, and the handler sets it back to 0 once the
		// view reaches its end.
		layout.animState=3;
		if(layout.animationListener!=null){
			layout.animationListener.start();
		}
		while (layout.animState!=0) {
			try{
				Message message=new Message();
				message.what=1;
				layout.handler.sendMessage(message);
				Thread.sleep(20);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(layout.animState==0){
			Message message=layout.handler.obtainMessage();
			message.what=0;
			layout.handler.sendMessage(message);
		}
		if(layout.animationListener!=null){
			layout.animationListener.stop();
		}
	}
}
