/*
 * Sets up an alternate home screen built on a three-face cube view. It attaches shared config,
 * registers a new session with TaskManager and may start CoreService. It then inflates card, room
 * and tab layouts into the cube and wires the settings, upgrade and check-in buttons. The cube's
 * slide position is saved on pause and restored on resume, and each resume starts a fresh
 * LoadUserTask that destroy cancels. prepareData builds a sorted list of launcher apps with their
 * uid traffic totals.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.core.AppConfig;
import com.cx.cm.core.TaskManager;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.RecordSorter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity3 extends Activity {
	static final String TAG=MainActivity3.class.getSimpleName();
    /**
     * Both arrays hold seven entries, so a label and an icon share each index.
     */
    static final String[] MENU_ITEMS=new String[]{"每日签到","流量红包","积分兑换","流量排行","精品应用","帮助","注销"};
    static int[] MENU_ICONS=new int[]{
            R.drawable.dollar,R.drawable.loading_blue,R.drawable.apk_search,R.drawable.gif_api_loading,
            R.drawable.icon_larry,R.drawable.upgrade_tips,R.drawable.almost3
    };
    cxm.android.supercube.view.SwipeListView menuList;
    cxm.android.supercube.view.SuperCube cube;
    private com.cx.cm.model.v.ImageButton settingsButton,upgradeButton;
    private android.widget.Button helpButton;
    
    com.cx.cm.m.android.v.CustomProgressBar provinceGauge,nationalGauge,leisureGauge;
    com.cx.cm.m.android.v.TabCard provinceMessage,nationalMessage,leisureMessage;
    
    android.widget.TextView userNameText;
    
	Dialog loadingDialog;
	private LoadUserTask loadTask;
	
	SessionInfo userInfo;
    private java.util.List appList;
	com.cx.cm.model.v.Wave remainView;
	java.util.ArrayList apps;
	
	long startTime;
	/**
	 * Holds the cube slide state from the last onPause; it is null until the first pause, so the
	 * first resume leaves the cube as laid out.
	 */
	private int[] scrollState;
	boolean ready,resumed;
	List<java.util.Map<String, Object>> menuItems;
	boolean leisureOn;
	long usedTraffic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logInfoString(TAG, "method", "create");
		super.onCreate(savedInstanceState);

		if(AppConfig.getInstance().getContext()==null){
			AppConfig.getInstance().attach(this);
		}
		AppConfig.getInstance().initWorkExecutor();
		TaskManager manager=TaskManager.getInstance();
		if(manager.context==null){
			manager.context=this;
		}
		// A failure to initialise Preferences is only logged under tag; creation carries on and
		// the toolbar flag is still read below.
		try{
			Preferences.initialize(this);
		}catch(Exception e){
			LogUtil.writeErrorToFile("tag", e);
		}
		DeviceInfo device=new DeviceInfo(this);
		userInfo=new SessionInfo(this,device);
		// The session replaces TaskManager's listener, which the login and logout screens read
		// back.
		manager.setListener(userInfo);
        userInfo.initCookies(this);

        ready=true;
		boolean onToolbar=Preferences.getBoolean(this, "state_on_toolbar", false);
		if(onToolbar){
			startService(new Intent(this,CoreService.class));
		}

		// setupViews dereferences cube, so it must run after the layout is set and cube is found.
		setContentView(R.layout.fake_cube);

		cube=(cxm.android.supercube.view.SuperCube)findViewById(R.id.cube);
		setupViews();

	}

	private void setupViews(){
    	// Removing existing faces first means a repeated call rebuilds the cube with three faces
    	// instead of adding three more.
    	if(cube.getChildCount()>0){
    		cube.removeAllViews();
    	}
    
    	View firstView=LayoutInflater.from(this).inflate(R.layout.view_flow_id_card, null);
		View secondView=LayoutInflater.from(this).inflate(R.layout.view_flow_room_card, null);
		View thirdView=LayoutInflater.from(this).inflate(R.layout.view_flow_tab_card, null);
		menuList=(cxm.android.supercube.view.SwipeListView)firstView.findViewById(R.id.list_view_row);
		
		int horizontalMargin=com.cx.cm.util.DensityUtil.convertDimension(this, getResources().getDimension(R.dimen.flow_frame_margin));
		int verticalMargin=com.cx.cm.util.DensityUtil.convertDimension(this, getResources().getDimension(R.dimen.flow_frame_margin_top));
		cube.setHorizontalMargin(horizontalMargin);
		cube.setVerticalMargin(verticalMargin);
		
		// Faces are added in this order: the card with the menu list comes first, the wave card
		// second and the gauges third.
		cube.addView(firstView);
		cube.addView(secondView);
		cube.addView(thirdView);

		// Gauges, tab cards and header buttons are looked up on the inflated faces, not on the
		// activity.
		provinceGauge=(com.cx.cm.m.android.v.CustomProgressBar)thirdView.findViewById(R.id.daily_progress);
		nationalGauge=(com.cx.cm.m.android.v.CustomProgressBar)thirdView.findViewById(R.id.package_progress);
		leisureGauge=(com.cx.cm.m.android.v.CustomProgressBar)thirdView.findViewById(R.id.points_progress);
		provinceMessage=(com.cx.cm.m.android.v.TabCard)thirdView.findViewById(R.id.daily_card);
		nationalMessage=(com.cx.cm.m.android.v.TabCard)thirdView.findViewById(R.id.package_card);
		leisureMessage=(com.cx.cm.m.android.v.TabCard)thirdView.findViewById(R.id.points_card);
		settingsButton=(com.cx.cm.model.v.ImageButton)thirdView.findViewById(R.id.header_fork_settings_button);
		settingsButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startActivity(new Intent(MainActivity3.this, SettingsActivity3.class));		
			}
		});
		upgradeButton=(com.cx.cm.model.v.ImageButton)thirdView.findViewById(R.id.header_fork_upgrade_button);
		upgradeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent=new Intent(MainActivity3.this, UpgradeActivity.class);
                MainActivity3.this.startActivity(intent);
			}
		});
		remainView=(com.cx.cm.model.v.Wave)secondView.findViewById(R.id.water_wave);
		userNameText=(android.widget.TextView)firstView.findViewById(R.id.cube_header_title);
		helpButton=(android.widget.Button)secondView.findViewById(R.id.fork_fans_button);
		helpButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				SmsTrafficHelper.runCheckOut(MainActivity3.this);
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_cube, menu);
		return true;
	}

	@Override
	protected void onDestroy(){
		LogUtil.logInfoString(TAG, "method", "destroy");
		super.onDestroy();
		remainView.scheduleRedraw();
		stopLoadTask();
	}
	
	@Override
	protected void onPause(){
		LogUtil.logInfoString(TAG, "method", "pause");
		super.onPause();
		// getSlideState may return null; the length check guards the two indexes logged, so a
		// state of {120, 40} logs 120,40.
		scrollState=cube.getSlideState();
		if(scrollState!=null&&scrollState.length>=2){
			LogUtil.logInfoString(TAG, "x,y", scrollState[0]+","+scrollState[1]);
		}
	}
	
	@Override
	protected void onResume(){
		LogUtil.logInfoString(TAG, "method", "resume");
		super.onResume();
		// The saved state is restored before loading starts, and only if a pause has stored one.
		if(scrollState!=null){
			cube.setSlideState(scrollState);
		}
		if(scrollState!=null&&scrollState.length>=2){
			LogUtil.logInfoString(TAG, "x,y", scrollState[0]+","+scrollState[1]);
		}
		startLoadTask();
	}

	@Override
	protected void onStop(){
		LogUtil.logInfoString(TAG, "method", "stop");
		super.onStop();
	}


	private void startLoadTask(){
        // A new task is built on each call, since an AsyncTask can be executed only once; ready is
        // set before execute.
        loadTask = new LoadUserTask(this);
        ready=true;
        loadTask.execute("null");
    }
	
	/**
	 * Does nothing when no task is held; ready is cleared only when a task is cancelled.
	 */
	private void stopLoadTask(){
		if (loadTask!=null) {
			ready=false;
			loadTask.cancel(true);
			loadTask = null;
			System.gc();
		}
	}

	final void prepareData(){
		// The list is reused and cleared when present, though the sort at the end assigns its
		// result to appList.
		if(appList==null){
			appList=new ArrayList();
        }else{
        	appList.clear();
        }
        
		/*list all applications that start from launcher*/
		PackageManager packageManager=this.getPackageManager();

        // ACTION_MAIN with CATEGORY_LAUNCHER lists one entry per launcher activity, so an app with
        // two such activities gets two entries with the same uid totals.
        Intent intent=new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List homeList= packageManager.queryIntentActivities(intent, 0);
        
        Iterator iterator=homeList.iterator();
        while(iterator.hasNext()){
        	ResolveInfo resolveInfo=(ResolveInfo)iterator.next();
        	
        	// Rx and tx counts are bytes since boot for the app's uid, and TrafficStats returns
        	// UNSUPPORTED (-1) when it cannot read them. For example, -1 + -1 = -2 is skipped
        	// below, while 3000 + 1000 gives 4000.
        	long receivedBytes=android.net.TrafficStats.getUidRxBytes(resolveInfo.activityInfo.applicationInfo.uid);
        	long transmittedBytes=android.net.TrafficStats.getUidTxBytes(resolveInfo.activityInfo.applicationInfo.uid);
        	long usedBytes=receivedBytes+transmittedBytes;
            if(usedBytes<0){
        		continue;
            }
        	com.cx.cm.model.AppInfo app=new com.cx.cm.model.AppInfo();
        	app.title=resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
        	app.summary=resolveInfo.activityInfo.packageName;
        	app.icon=resolveInfo.activityInfo.applicationInfo.loadIcon(packageManager);
        	app.label=resolveInfo.activityInfo.name;
        	app.firstInstallTime=usedBytes;
        	appList.add(app);     
        }
        appList=new RecordSorter().sortRecords(appList);
	}
	
}
