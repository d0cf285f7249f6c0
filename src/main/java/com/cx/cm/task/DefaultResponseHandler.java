/*
 * No-op ResponseHandler. HttpRequestThread calls onStart, then onResponse or onError, so
 * subclasses override only the callbacks they need.
 */
package com.cx.cm.task;

public class DefaultResponseHandler implements ResponseHandler{

	public void onError(Object e){
		// called when the request fails; does nothing by default
	}
	
	public void onStart(){
		// called before the request is sent; does nothing by default
	}
	
	public void onResponse(String response){
		// called with the response body; does nothing by default
	}
}
