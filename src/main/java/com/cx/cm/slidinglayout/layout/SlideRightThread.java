/*
 * Drives the rightward slide by posting what=2 step messages every 20 ms until the handler sets
 * animState to 0, then posts what=0 to settle the position and notifies the listener.
 */
package com.cx.cm.slidinglayout.layout;

import android.os.Message;

class SlideRightThread extends Thread{
	
	final MySlidingLayout layout;
	
	SlideRightThread(MySlidingLayout layout){
		super();
		this.layout=layout;
	}
	
	@Override
	public void run(){
		layout.animState=3;
		if(layout.animationListener!=null){
			layout.animationListener.start();
		}
		// An exception from sleep is printed and the loop goes on, so only animState reaching 0
		// ends it.
		while(layout.animState!=0){
			try{
				Message message=new Message();
				message.what=2;
				layout.handler.sendMessage(message);
				Thread.sleep(20);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(layout.animState!=0){
			layout.animState=0;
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
