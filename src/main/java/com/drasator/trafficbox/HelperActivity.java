/*
 * Shows a help screen with a searchable list of short help texts and a row of buttons that each
 * open a longer help page in HelpDetailActivity. The static title and text arrays are paired by
 * index into HelpItem objects in allItems. filteredItems holds the subset on display, and the list
 * adapter and the search text watcher are each given this activity. onCreate must call loadItems
 * before it builds the adapter and binds the search box. runTask cancels the previous HelpLoadTask
 * before starting a new one, so searchTask only ever refers to the latest task.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cx.cm.config.HelpUrls;
import com.cx.cm.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HelperActivity extends Activity implements View.OnClickListener{
	private EditText searchBox;
	ListView resultList;

	HelpListAdapter adapter;
	/**
	 * Titles are paired with helpTexts by position, and both arrays have twelve entries. loadItems
	 * loops over helpTitles.length and indexes helpTexts with the same counter, so helpTexts must
	 * never be shorter than helpTitles.
	 */
	static String[] helpTitles;
	static{
		helpTitles = new String[]{"首页", "悬浮窗", "自动校验", "校准", "清除纪录", "流量余量", "提醒", "电量", "上网时长", "流量计算单位","移动积分", "联通积分"};
	}
	static String[] helpTexts;
	static{
		helpTexts = new String[]{
			"首页流量环形进度条分别显示省内、国内和闲时流量的使用百分比情况，手指在上面拖拽可以看见其它流量详情",
			"悬浮窗计算非闲时流量总量",
			"自动校验只有在设置客服号码和短信指令后才生效，拨打其它客服电话接收流量查询短信时也会进行",
			"校准分手动和自动校准。",
			"清除纪录：清除的是系统数据库保存的数据连接记录，不包括校验记录",
			"为了节省电池电量，流量余量也只会在数据连接时提醒",
			"无",
			"为了节省电池，电量提醒只会在打开数据连接时显示",
			"上网时长从开始联网计算至断开数据连接",
			"流量计算基本单位为字节(B), 1024B = 1K, 1024K = 1M,1024M = 1G,1024G = 1T... 以此类推。",
			"计算的是消费积分，消费达到一定额度赠送相对应积分，积分可以在移动商城兑换流量，详情请关注中国移动。",
			"是沃积分，通过每日签到获得积分，积分不可赠送，积分可以转换每月一定额度的沃账户流量，详情请关注一起沃。"
		};
	}
	/**
	 * Items currently matched by the search; it is package-private, so other classes in this
	 * package can read it.
	 */
	List<HelpItem> filteredItems = new ArrayList<HelpItem>();
	private List<HelpItem> allItems = new ArrayList<HelpItem>();

	/**
	 * Rebuilds allItems from the two static arrays, then appends every item to filteredItems so
	 * the whole list shows before any search is typed.
	 */
	final void loadItems(){
		allItems.clear();
		for(int i = 0; i < helpTitles.length; i++){
			HelpItem item = new HelpItem(this);
			item.title = helpTitles[i];
			item.content = helpTexts[i];
			allItems.add(item);
		}
		for(int i =0; i < allItems.size(); i++){
			filteredItems.add(allItems.get(i));
		}
	}
	private void bindSearchBox(EditText editText) {
		editText.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * Matches on titles only, not on content, using a case-sensitive substring test. For example,
	 * the key "积分" keeps the last two items. An empty key matches every title because contains("")
	 * is true.
	 */
	void filterItems(String key){
		filteredItems.clear();
		for(int i = 0; i < allItems.size(); i++){
			if(allItems.get(i).title.contains(key)){
				filteredItems.add(allItems.get(i));
			}
		}
	}
	/**
	 * The URL travels under the extra name "url", which HelpDetailActivity has to read under the
	 * same name.
	 */
	void openHelpPage(String helpUrl){
		Intent intent = new Intent(this, HelpDetailActivity.class);
		intent.putExtra("url", helpUrl);
		startActivity(intent);
	}
	private HelpLoadTask searchTask;
	/**
	 * cancel(true) is requested only when the old task is not already cancelled. The index is
	 * turned into a string so that both arguments are strings, index first and key second.
	 */
	protected void runTask(String key, int index) {
		if(searchTask != null && !searchTask.isCancelled()){
			searchTask.cancel(true);
		}
		searchTask = new HelpLoadTask(this);
		searchTask.execute(index + "", key);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
		
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.gprs_help).setOnClickListener(this);
		findViewById(R.id.sharing).setOnClickListener(this);
		findViewById(R.id.status_bar).setOnClickListener(this);
		findViewById(R.id.traffic).setOnClickListener(this);
		
		findViewById(R.id.startday).setOnClickListener(this);
		findViewById(R.id.upgrade).setOnClickListener(this);
		
		findViewById(R.id.battery).setOnClickListener(this);
		findViewById(R.id.time).setOnClickListener(this);
		findViewById(R.id.account).setOnClickListener(this);
		
		searchBox = (EditText)findViewById(R.id.search);
		// If loading or binding throws, the error is only logged, and the screen stays up without
		// a working list or search.
		try{
			loadItems();
			resultList = (ListView)findViewById(R.id.listview);
			adapter = new HelpListAdapter(this);
			resultList.setAdapter(adapter);
			bindSearchBox(searchBox);
		}catch(Exception e){
			LogUtil.writeErrorToFile("", e);
		}
	}
	@Override
	public void onClick(View v) {
		// Each help button maps to one HelpUrls field, back_view closes the screen, and any other
		// id does nothing.
		switch(v.getId()){
		case R.id.gprs_help:
			openHelpPage(HelpUrls.internetAccessHelpUrl);
			break;
		case R.id.sharing:
			openHelpPage(HelpUrls.sharingHelpUrl);
			break;
		case R.id.status_bar:
			openHelpPage(HelpUrls.statusBarHelpUrl);
			break;
		case R.id.traffic:
			openHelpPage(HelpUrls.appTrafficHelpUrl);
			break;
		case R.id.battery:
			openHelpPage(HelpUrls.energySavingHelpUrl);
			break;
		case R.id.time:
			openHelpPage(HelpUrls.onlineTimeHelpUrl);
			break;
		case R.id.account:
			openHelpPage(HelpUrls.accountHelpUrl);
			break;
		case R.id.back_view:
			finish();
			break;
		case R.id.startday:
			openHelpPage(HelpUrls.startDayHelpUrl);
			break;
		case R.id.upgrade:
			openHelpPage(HelpUrls.upgradeHelpUrl);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
