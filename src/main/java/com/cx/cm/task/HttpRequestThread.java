/*
 * Runs one HTTP GET or POST to a portal address on its own thread and hands the result to a
 * listener. run calls onStart, then executeGet or executePost. Each of these sends the session
 * cookie read from the WebView cookie store for PortalUrls.host, saves any Set-Cookie answers back
 * into that store, reads the whole body and passes it to onResponse. Any exception is rethrown to
 * run, which passes it to onError. run reads the listener on the new thread, so a listener set
 * after start may miss callbacks.
 */
package com.cx.cm.task;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import com.cx.cm.config.PortalUrls;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestThread extends Thread{

	private String url;
	private String method = null;
	private String[][] headers;
	private DefaultResponseHandler listener;
	private Context context;
	
	private HttpRequestThread(){

	}
	
	public HttpRequestThread(Context context, String url, String method){
		configure(context, url, method, null);
	}
	
	public HttpRequestThread(Context context, String url, String method,String headers[][]){
		configure(context, url, method, headers);
	}
	
	/**
	 * 配置网络请求线程的参数
	 */
	private void configure(Context context, String url, String method,String headers[][]){
		this.url = url;
		this.context = context;
		// method must not be null, or equals throws NullPointerException. Any value other than
		// "get" or "post", "GET" included, falls back to "get".
		this.method = method.equals("get") || method.equals("post") ? method : "get";
		if(headers != null){
			this.headers = headers;
		}
	}
	
	/**
	 * 获取并判断cookies
	 * @return 传回登录信息的cookie，失败为null
	 */
	public static String getSessionCookie(){
		
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie=cookieManager.getCookie(PortalUrls.host);
		if(cookie!=null){
			// A cookie string without "sessionid" counts as logged out and becomes null, so
			// callers get either a cookie string holding a session or null.
			if(!cookie.contains("sessionid")){
				cookie=null;
			}
		}
		return cookie;
	}
	
	public void executePost(){
		HttpPost request = new HttpPost();
		String ResultString = "";
		HttpClient client = null;
		try {
			request.setURI(new URI(url));
			request.addHeader("Cache-Control", "no-cache");
			request.addHeader("Cookie", getSessionCookie());
			// Extra headers are rows of {name, value}; only executePost adds them.
			if(headers != null && headers.length > 0){
				for(int i = 0;i < headers.length;i++){
					request.addHeader(headers[i][0], headers[i][1]);
				}
			}
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			storeCookies(response);

			HttpEntity entity = response.getEntity();
			InputStream ips = entity.getContent();
			BufferedInputStream bis = new BufferedInputStream(ips);
			InputStreamReader isr = new InputStreamReader(bis);
			BufferedReader br = new BufferedReader(isr);

			// readLine strips line ends, so a body "a\nb" reaches onResponse as "ab". Bytes are
			// decoded with the platform default charset.
			String temp = br.readLine();
			StringBuffer sb = new StringBuffer();
			while(temp!=null){
				sb.append(temp);
				temp = br.readLine();
			}
			ResultString = ResultString + sb.toString();
			br.close();
			isr.close();
			// onResponse runs inside the try, so an exception it throws also reaches onError.
			if(this.listener != null){
				listener.onResponse(ResultString);
			}
		} catch (Exception e) {
			// passed on to run(), which reports it to the listener
			throw propagate(e);
		} finally {
			// releases the connection and its stream on every path
			if (client != null) client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Keeps the portal's Set-Cookie answers where "logged in" is read: the WebView cookie store
	 * for PortalUrls.host. A cookie the portal expires is dropped.
	 */
	private static void storeCookies(HttpResponse response){
		CookieManager cookieManager = CookieManager.getInstance();
		for(org.apache.http.Header header : response.getHeaders("Set-Cookie")){
			// Each header value, attributes included, is stored under host, the same key
			// getSessionCookie reads, so the next request sends it.
			cookieManager.setCookie(PortalUrls.host, header.getValue());
		}
		cookieManager.removeExpiredCookie();
	}

	public void setListener(ResponseHandler handler){
		// The handler must be a DefaultResponseHandler or a subclass; any other ResponseHandler
		// makes this cast throw ClassCastException.
		listener = (DefaultResponseHandler) handler;
	}
	
	public void executeGet(){
		HttpGet request = new HttpGet();
		String ResultString = "";
		HttpClient client = null;
		try {
			request.setURI(new URI(url));
			request.addHeader("Cache-Control", "no-cache");
			request.addHeader("Cookie", getSessionCookie());
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			storeCookies(response);

			HttpEntity entity = response.getEntity();
			InputStream ips = entity.getContent();
			BufferedInputStream bis = new BufferedInputStream(ips);
			InputStreamReader isr = new InputStreamReader(bis);
			BufferedReader br = new BufferedReader(isr);

			String temp = br.readLine();
			StringBuffer sb = new StringBuffer();
			while(temp!=null){
				sb.append(temp);
				temp = br.readLine();
			}
			ResultString = ResultString + sb.toString();
			br.close();
			isr.close();
			if(this.listener != null){
				listener.onResponse(ResultString);
			}
		} catch (Exception e) {
			// passed on to run(), which reports it to the listener
			throw propagate(e);
		} finally {
			// releases the connection and its stream on every path
			if (client != null) client.getConnectionManager().shutdown();
		}
	}
	
	@Override
	public void run() {
		super.run();
		try{
			if(this.listener != null){
				listener.onStart();
			}
			// configure only ever leaves "get" or "post", so the else branch means POST.
			if ("get".equals(method)) {
				executeGet();
			} else {
				executePost();
			}
		}catch(Exception e){
			if(this.listener != null){
				listener.onError(e);
			}
			e.printStackTrace();
		}
		
	}

	@Override
	public void start() {
		super.start();
	}

	/** Rethrows the given exception unchanged, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException propagate(Throwable error) throws T {
		// The generic cast is erased and not checked, so checked exceptions such as IOException
		// pass through unchanged, and run's catch sees the original type.
		throw (T) error;
	}

}
