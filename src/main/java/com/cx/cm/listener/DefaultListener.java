/*
 * Implements ExtendedListener with an onReady that does nothing.
 */
package com.cx.cm.listener;

/**
 * 默认监听器
 */
public class DefaultListener implements ExtendedListener {

	public void onReady() {
		
	}
	
}
