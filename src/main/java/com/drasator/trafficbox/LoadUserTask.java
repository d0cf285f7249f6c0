/*
 * Loads MainActivity3's home screen in the background. doInBackground builds the menu, starts a
 * user-name fetch when needed and computes total used bytes. It never touches views directly.
 * Instead it publishes progress codes that onProgressUpdate handles on the UI thread: -1 opens the
 * loading dialog, (0,1) fills the name label, (0,2) binds the menu, 1 draws the traffic gauges and
 * 2 closes the dialog. The name fetch runs on its own HttpRequestThread. UserNameResponseHandler
 * later re-publishes (0,1) through updateProgress, and this task does not wait for it.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SimpleAdapter;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.config.PortalUrls;
import com.cx.cm.config.logging.LogSettings;
import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.PriceSum;
import com.cx.cm.task.HttpRequestThread;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.TrafficSummary;
import com.cx.cm.util.DensityUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TrafficFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 后台加载用户信息、菜单和流量统计 */
class LoadUserTask extends AsyncTask<String, Integer, String> {

	
	LoadUserTask(final MainActivity3 activity) {
		this.activity = activity;
	}
	
	final MainActivity3 activity;
	@Override
	protected String doInBackground(String... params) {
		try {
			// If the activity is not ready, the task returns at once, without the loading dialog
			// or any data changes.
			if(!activity.ready) {
				return null;
			}
			
			publishProgress(-1);//show dialog

				
			/***初始化ListItem*/
			activity.menuItems = new ArrayList<Map<String, Object>>();
			// MENU_ITEMS and MENU_ICONS are read at the same index, so MENU_ICONS needs at least
			// as many entries.
			for(int i =0; i < MainActivity3.MENU_ITEMS.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("item", MainActivity3.MENU_ITEMS[i]);
				map.put("icon", MainActivity3.MENU_ICONS[i]);
				activity.menuItems.add(map);
			}
			
			/**第一步: 获取姓名*/
			if(activity.userInfo == null || activity.userInfo.isLoggedOut(activity)) {
				publishProgress(0, 1);
				LogUtil.logInfo(MainActivity3.TAG, "获取用户名失败:未登录");
			} else {
				String userName = activity.userInfo.getUserName();
				// A name that is blank or shorter than 11 characters after trimming triggers a
				// fetch of the profile page. Otherwise the stored name is shown at once.
				if(TrafficFormatter.isBlank(userName) || userName.trim().length() < 11) {
					try {
						HttpRequestThread thread1 = new HttpRequestThread(activity, PortalUrls.myZoneUrl, "get");//我的空间
						thread1.setListener(new UserNameResponseHandler(this));
						thread1.start();
					} catch (Exception e) {
						if(LogSettings.debugMode) {
							e.printStackTrace();
						}
					}
					
				} else {
					publishProgress(0, 1);
					LogUtil.logInfo(MainActivity3.TAG, "已获取用户信息");
				}
			}
			
			//未登录时,菜单最后一项改为登录
			if(TrafficFormatter.isBlank(activity.userInfo.getPhoneNumber()) || activity.userInfo.isLoggedOut(activity)) {
				Map<String, Object> loginItem = activity.menuItems.get(activity.menuItems.size() - 1);
				if(loginItem != null) {
					loginItem.put("item", "登录");
					loginItem.put("icon", R.drawable.user_district);
				}
			}
			
			//刷新菜单
			publishProgress(0, 2);
			
			
			activity.prepareData();
			
			activity.leisureOn = Preferences.getBoolean(activity, "leisure_traffic_on", false);
			// usedTraffic is the non-leisure bytes from TrafficRecords plus the extra megabytes
			// stored in "used_traffic" converted to bytes. For example, 10,485,760 bytes plus 1.5
			// M gives 10,485,760 + 1,572,864 = 12,058,624.
			long total = TrafficRecords.getNonLeisureTraffic(activity, 0, 0, 1, System.currentTimeMillis(), activity.leisureOn);//当前总使用流量
			float addedFlow = Preferences.getFloat(activity, "used_traffic", 0);//额外使用的流量(M)
			activity.usedTraffic = (long) (total + addedFlow * 1024 * 1024);
			
			//刷新
			publishProgress(1);
			
			publishProgress(2);//done

		} catch (Exception e) {
			// Clearing ready makes later runs of this task return at the first check. Code 2 still
			// closes the dialog.
			activity.ready = false;
			if(LogSettings.debugMode) {
				e.printStackTrace();
			}
			publishProgress(2);//close the dialog
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(values[0] == -1) {
			activity.loadingDialog = new Dialog(activity, 
					R.style.DialogTransparent);
			activity.loadingDialog.setCancelable(true);
			activity.loadingDialog.show();
			
			View view = LayoutInflater.from(activity)
					.inflate(R.layout.layout_loading, null);
			GifView dialogGifView = (GifView) view.findViewById(R.id.gif1);
			dialogGifView.setVisibility(View.VISIBLE);
			dialogGifView.setGifImage(R.drawable.loading);
			dialogGifView.setGifImageType(GifImageType.COVER);
			Window window = activity.loadingDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// FLAG_NOT_TOUCHABLE lets touches pass through the full-screen loading overlay to the
			// views beneath it.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.width = DensityUtil.getScreenWidth(activity);
			params.height = DensityUtil.getScreenHeight(activity);
			window.setAttributes(params);
			window.setContentView(view); 
		} else if(values[0] == 0 && values[1] == 1) {{//获取用户名页面
			if(activity.userInfo != null && !activity.userInfo.isLoggedOut(activity)) { 
				String username = activity.userInfo.getUserName();//用户名
				String userLevel = activity.userInfo.getLevel();
				if(TrafficFormatter.isBlank(username)) {
					activity.userNameText.setText("获取用户名失败");
				} else {
					// The name and level are joined with no separator.
					activity.userNameText.setText(new StringBuilder().
							append(username).append(userLevel).toString());
				}
			} else {
				activity.userNameText.setText("获取用户名失败, 未登录?");
			}
		}} else if(values[0] == 0 && values[1] == 2) {//刷新菜单
			// The keys "item" and "icon" match the map keys filled in doInBackground and bind to
			// R.id.item and R.id.icon.
			SimpleAdapter adapter = new SimpleAdapter(activity,
					activity.menuItems, R.layout.list_item_minor, new String[] { "item",
							"icon" }, new int[] { R.id.item, R.id.icon });
			activity.menuList.setAdapter(adapter);
			activity.menuList.setOnItemClickListener(new MenuItemClickListener(activity)); 
		} else if(values[0] == 1) {//刷新流量
			activity.remainView.start();
			
			if(TrafficRecords.insertRecord(activity, 2, 0, 0, System.currentTimeMillis()) < 0L) {
			}
			
			
			// A negative total is clamped to zero before the remaining amount and the gauges are
			// computed from it.
			if(activity.usedTraffic < 0) {
				activity.usedTraffic = 0;
			}
			
			//剩余流量: M
			String defaultTraffic = Preferences.
					getString(activity, 
							"default_traffic", "0");
			float usedTraffic = NumberUtil.
					bytesToMbScaled(activity.usedTraffic, 2);
			// The remaining amount is "default_traffic" (M, stored as a string, default "0") minus
			// the used megabytes.
			BigDecimal remainTraffic = new BigDecimal(defaultTraffic).
					subtract(new BigDecimal(usedTraffic).
							divide(NumberUtil.one(), 2, BigDecimal.ROUND_HALF_DOWN));
			
			
			float floatValue = remainTraffic.floatValue();
			// A whole value is shown without a fraction. For example, 488.0 is displayed as "488"
			// and 488.5 as "488.5".
			if(floatValue == remainTraffic.intValue()) {
				activity.remainView.
					setText(String.valueOf(remainTraffic.intValue()));
			} else {
				activity.remainView.
					setText(String.valueOf(floatValue));
			}
			
			//已用总流量
			int traffic = new BigDecimal(activity.usedTraffic).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(SmsTrafficHelper.SMS_LIMIT)).intValue();
				
			//省内
			boolean localTrafficExist = false;//是否有省内流量
			int localTraffic = 0;
			
			List<PriceSum> list = TrafficSummary.loadTrafficList(activity);
			int size = list.size();
			if(list == null || size <= 0) {
				
			} else {
				for(int i = 0; i < size; i++) {//可用、流量、费用
					PriceSum ps = (PriceSum) list.get(i);
					// Entries are classified by substrings of their label. Each matching entry
					// updates its gauge and message.
					if(ps.label.contains("省内")) {
						localTraffic = ps.total.multiply(new BigDecimal(SmsTrafficHelper.SMS_LIMIT)).intValue();
						// The provincial gauge's progress is capped at the plan total, that is,
						// min(traffic, localTraffic).
						if(traffic < localTraffic) {
							activity.provinceGauge.updateProgress(
									localTraffic,
									traffic);
						} else {
							activity.provinceGauge.
								updateProgress(localTraffic, localTraffic);
						}
						localTrafficExist = true;//有省内
						activity.provinceMessage.setMessage(activity.provinceGauge.getData());
					} else if(ps.label.contains("国内")) {
						int nationalTraffic = ps.total.
								multiply(new BigDecimal(SmsTrafficHelper.SMS_LIMIT)).intValue();
						// National usage is whatever exceeds the provincial total, and this only
						// applies once a provincial entry has appeared earlier in the list. For
						// example, a local total of 100 and traffic of 150 give the national gauge
						// 50. If no provincial entry came first, national gets all of the traffic.
						if(localTrafficExist) {
							if(traffic >= localTraffic) {
								activity.nationalGauge.updateProgress(
										nationalTraffic,
										traffic - localTraffic);
							} else {
								activity.nationalGauge.updateProgress(nationalTraffic, 0);
							}
						} else {
							activity.nationalGauge.updateProgress(nationalTraffic, 
									traffic);
						}
						activity.nationalMessage.setMessage(activity.nationalGauge.getData());
					} else if(ps.label.contains("闲时") || ps.label.contains("随意玩")) {
						// Leisure usage is the entry's price value plus the leisure bytes from
						// TrafficRecords converted to megabytes at two decimals.
						long octs = TrafficRecords.getLeisureTraffic(activity, 0, 0, 1, 
								System.currentTimeMillis(), 
								true);
						
						//闲时已用 M 
						BigDecimal leisureUsed = ps.price.
								add(new BigDecimal(octs).
										divide(new BigDecimal(1048576), 2, BigDecimal.ROUND_HALF_UP));
						activity.leisureGauge.updateProgress(ps.total.
								multiply(new BigDecimal(SmsTrafficHelper.SMS_LIMIT)).intValue(), 
							leisureUsed.
							multiply(new BigDecimal(SmsTrafficHelper.SMS_LIMIT)).intValue());
						activity.leisureMessage.setMessage(activity.leisureGauge.getData());
						int leisureRemain = ps.total.subtract(leisureUsed).intValue();
					}
				}
			}
		} else if(values[0] == 2) {//关闭对话框
			// The dialog exists only if code -1 was handled, so a run that returned early has
			// nothing to close.
			if(activity.loadingDialog != null) {
				activity.loadingDialog.cancel();
			}
		}
	}
	
	// 供回调对象在任务之外发布进度
	void updateProgress(Integer... values) {
		// publishProgress is protected in AsyncTask. This wrapper lets UserNameResponseHandler
		// post codes from its own callback.
		publishProgress(values);
	}

}
