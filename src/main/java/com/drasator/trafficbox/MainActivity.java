/*
 * Builds the home screen as a two-page pager. The first page holds rows that open other activities
 * and a tab that switches to page 1. The second holds three ring progress bars in a scroll view,
 * plus settings, upgrade and check-in buttons and a tab back to page 0. On creation it attaches
 * the shared AppConfig and TaskManager, creates the session other screens read through
 * getListener, and may start CoreService. Every resume dismisses any popup and restarts a
 * TrafficLoadTask, while finish, back and destroy cancel it and the loading dialog through
 * stopTasks.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.mxc.RingProgressBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import cm.cx.latestnewsexpress.app.NewsConfig;
import cm.cx.latestnewsexpress.app.adapter.PagesAdapter;
import cm.cx.latestnewsexpress.view.CustomViewPager;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.core.AppConfig;
import com.cx.cm.core.TaskManager;
import com.cx.cm.stats.analytics.AnalyticsHelper;
import com.cx.cm.log.LogUtil;
import com.cx.cm.market.rating.AppRater;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.model.v.ImageButton;
import com.cx.cm.util.Preferences;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * Built at field initialisation with this activity, so it exists before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new MainHandler(this);

	/**
	 * startLoadTask replaces it and stopTasks cancels and clears it, so at most one task is held.
	 */
	private TrafficLoadTask loadTask;
	Dialog loadingDialog;
	/**
	 * dismissPopup closes and nulls this when it is showing; onResume and onDestroy both call it.
	 */
	private PopupWindow popup;
	
	/**
	 * previousLevel starts at -1 while currentLevel starts at 0, so the first selectItem call always sees
	 * a change and runs the fade.
	 */
	protected int lastTouchState=-1,currentLevel,selectedLevel,previousLevel=-1;
	public ListView accountList;
	public BaseAdapter accountAdapter;
	List trafficPlans,planItems,pendingList,historyList,resultList;
	/**
	 * provincialTop, nationalTop and leisureTop are the scroll offsets moveIndicator jumps to, and
	 * nationalTop also sets the middle boundary in tabForPosition.
	 */
	int provincialTop,nationalTop,leisureTop,indicatorTop=0,lastScrollY=0,scrollDelta=0,releaseScrollY=0;
	long lastClickTime,lastLoadTime;
	boolean scrolling;

	private PagesAdapter pagerAdapter;
	CustomViewPager pager;
	View pageOne,pageTwo;

	private View recommendTab;


    private View homeTab;

    private View appTrafficRow;
    private View recommendRow;
    private View intelligentRow;
    private View extraRow;
    private View helperRow;
    private View reportRow;
    private View rateRow;
    private View accountRow;

    private ImageButton upgradeButton;
    private ImageButton settingsButton;

	private SessionInfo session;

	ScrollView scrollView;
	boolean leisureTrafficOn;
	long mobileBytesBase,usedBytes;
	List provincialRecords,unrestrictedRecords,timeRestrictedRecords;
	RingProgressBar provincialBar,nationalBar,leisureBar;
	Vibrator vibrator;
    private Button checkinButton;

    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// Any exception in view setup or analytics init is written to the error file with tag m
		// and swallowed, leaving the activity open with whatever views were set before the
		// failure.
		try {
			initViews();
			AnalyticsHelper.initAnalytics(this);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("m", e);
		}
	}

	

    /**
     * Runs a 500 ms fade from fully opaque to transparent and returns the animation so a caller
     * can attach a listener to it.
     */
    private Animation fadeOut(View view){
    	AlphaAnimation alphaAni=new AlphaAnimation(1.0f, 0.0f);
		alphaAni.setDuration(500);
		view.startAnimation(alphaAni);

		return alphaAni;
    }
    /**
     * The listener is given the clean flag and the faded view so it can act when the fade ends.
     */
    private void fadeOutThen(View view,final boolean clean){
    	Animation alphaAni=fadeOut(view);
    	alphaAni.setAnimationListener(new MainAnimationListener(this,clean, view));
    }
    /**
     * Only a popup that is showing is dismissed and dropped; one that exists but is hidden keeps
     * its reference.
     */
    private void dismissPopup(){
    	if(popup!=null&&popup.isShowing()){
    		popup.dismiss();
    		popup=null;
    	}
    }
    /** Shows the plan of a level in the list. */
    void showLevel(int level){
    	selectItem(level,true);
    }

    /** Fades the list back in once the fade-out that changed its plan is done. */
    void finishAnimation(View view){
    	fadeIn(view);
    }

    /**
     * Mirror of fadeOut: 500 ms from transparent to opaque, with no listener attached.
     */
    private void fadeIn(View view){
    	AlphaAnimation alphaAni=new AlphaAnimation(0.0f, 1.0f);
		alphaAni.setDuration(500);
		view.startAnimation(alphaAni);
    }
    
    /**
     * A new task is created on every call because an AsyncTask instance can be executed only once;
     * any earlier task is cancelled with interruption first.
     */
    private void startLoadTask(){
        AppConfig.getInstance().offlineMode = false;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new TrafficLoadTask(this);
        // offlineMode is true when execute is called, the same value initViews sets.
        AppConfig.getInstance().offlineMode = true;
        // The argument passed to the task is the four-character string "null", not a null
        // reference.
        loadTask.execute("null");
    }
    /**
     * Resets offlineMode, then cancels the loadingDialog and the load task. Each field is null-checked
     * and nulled, so a second call only resets offlineMode.
     */
    private void stopTasks(){
        AppConfig.getInstance().offlineMode = false;
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
    /**
     * Maps a vertical offset to tab 0, 1 or 2. Example: provincialBar 200 px, nationalBar 200 px,
     * nationalTop 300 gives y=100 → 0, y=350 → 1, y=400 → 2.
     */
    protected int tabForPosition(int y){
    	return y<=provincialBar.getHeight()/2?0:y<nationalTop+nationalBar.getHeight()/2?1:2;
    }
    
    /**
     * Finishing and pressing back both cancel the loadingDialog and the load task before the activity
     * leaves.
     */
    @Override
    public void finish() {
    	stopTasks();
        super.finish();
    }

    @Override
    public void onBackPressed() {
    	stopTasks();

        super.onBackPressed();
    }

	public void initViews() {
		// AppConfig is attached to this activity only when it has no context yet, so an earlier
		// context stays in place.
		if(AppConfig.getInstance().getContext()==null){
			AppConfig.getInstance().attach(this);
		}

        AppConfig.getInstance().offlineMode = true;
        AppConfig.getInstance().initWorkExecutor();

		TaskManager manager=TaskManager.getInstance();
		// The manager's context is likewise set only when empty, and onDestroy clears it only if
		// it is still this activity.
		if(manager.context==null){
			manager.context=this;
		}

		Preferences.initialize(this);
		DeviceInfo device=new DeviceInfo(this);
		// The new session replaces whatever listener TaskManager held; LoginTipsActivity and
		// LogoutActivity read it back with getListener.
		session=new SessionInfo(this,device);
		manager.setListener(session);
		session.initCookies(this);

		vibrator=(Vibrator)getSystemService(Activity.VIBRATOR_SERVICE);

		// CoreService is started only when the stored state_on_toolbar flag is true; the flag
		// defaults to false.
		boolean onToolbar=Preferences.getBoolean(this, "state_on_toolbar", false);
		if(onToolbar){
			startService(new Intent(this,CoreService.class));
		}

		NewsConfig.getInstance().setPreferences(PreferenceManager.getDefaultSharedPreferences(this));

		/**tab pager*/
		pager=(CustomViewPager)findViewById(R.id.pager);
		LayoutInflater layoutInflater=LayoutInflater.from(this);
		// Pages are inflated without a parent and go to the adapter in this order, so index 0 is
		// pageOne and index 1 is pageTwo.
		pageOne=layoutInflater.inflate(R.layout.view_flow_id_card, null);
		pageTwo=layoutInflater.inflate(R.layout.page_two, null);

		List<View> pageList=new ArrayList<View>();
		pageList.add(pageOne);
		pageList.add(pageTwo);
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		pagerAdapter=new PagesAdapter(this, pageList);
		pager.setAdapter(pagerAdapter);

		// Widgets are looked up on the page views themselves, which finds them whether or not the
		// pager has attached the pages yet.
		settingsButton = (ImageButton)pageTwo.findViewById(R.id.header_fork_settings_button);
		settingsButton.setOnClickListener(this);
		homeTab = pageTwo.findViewById(R.id.tab_one_button);
		homeTab.setOnClickListener(this);
		upgradeButton = (ImageButton)pageTwo.findViewById(R.id.header_fork_upgrade_button);
		upgradeButton.setOnClickListener(this);

		provincialBar = (RingProgressBar)pageTwo.findViewById(R.id.ring_progress_bar_one);
		nationalBar = (RingProgressBar)pageTwo.findViewById(R.id.ring_progress_bar_two);
		leisureBar = (RingProgressBar)pageTwo.findViewById(R.id.ring_progress_bar_three);

        scrollView = (ScrollView)pageTwo.findViewById(R.id.form_fork_root);
		scrollView.setSmoothScrollingEnabled(true);
		// MainTouchListener handles touches on the scroll view that holds the three ring bars.
		scrollView.setOnTouchListener(new MainTouchListener(this));

        checkinButton = (Button)pageTwo.findViewById(R.id.fork_fans_button);
        checkinButton.setOnClickListener(this);

		// Rows on pageOne and the recommend tab all route to onClick below through their view ids.
		appTrafficRow = pageOne.findViewById(R.id.header_item1_row);
		recommendRow = pageOne.findViewById(R.id.header_item2_row);
		intelligentRow = pageOne.findViewById(R.id.header_item3_row);
		extraRow = pageOne.findViewById(R.id.fill_content);
		helperRow = pageOne.findViewById(R.id.header_item5_row);
		reportRow = pageOne.findViewById(R.id.header_item6_row);
		rateRow = pageOne.findViewById(R.id.header_item7_row);
        accountRow = pageOne.findViewById(R.id.header_item9_row);
        recommendTab = pageOne.findViewById(R.id.header_fork_room_button);

		recommendTab.setOnClickListener(this);
		appTrafficRow.setOnClickListener(this);
		recommendRow.setOnClickListener(this);
		intelligentRow.setOnClickListener(this);
		extraRow.setOnClickListener(this);
		helperRow.setOnClickListener(this);
		reportRow.setOnClickListener(this);
		rateRow.setOnClickListener(this);
		accountRow.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Any index other than 0 or 1 goes to leisureTop. indicatorTop keeps the last target.
	 */
	protected void moveIndicator(int i, boolean smooth){
		if (i==0) {
			indicatorTop=provincialTop;
		}else if (i==1) {
			indicatorTop=nationalTop;
		}else{
			indicatorTop=leisureTop;
		}

		scrollView.scrollTo(0, indicatorTop);
	}
	
	/**
	 * Leaves only trafficPlans[i] in planItems, marked visible when selectedLevel equals i. A null
	 * trafficPlans returns at once, and an out-of-range i leaves planItems unchanged. The fade runs
	 * only when currentLevel differs from the last call's tab.
	 */
	public void selectItem(int i,boolean clean){
		if (trafficPlans==null) {
			return;
		}
		
		if (planItems==null) {
			planItems=new ArrayList();
		}
		
		int range=trafficPlans.size();
		// Walks indexes until j equals i; with three plans and i=1, only plans[1] is handled and
		// the break ends the scan.
		for (int j = 0; j < range; j++) {
			if (j!=i) {
				continue;
			}
			planItems.clear();
			// r is the same object stored in trafficPlans, so the visible flag set next stays on
			// it there too.
			UsageRecord r=(UsageRecord)trafficPlans.get(j);
			if (selectedLevel==i) {
				r.visible=true;
			}else{
				r.visible=false;
			}
			planItems.add(r);
			break;
		}
		
		// The fade depends on currentLevel, which this method never writes, not on i; a later call
		// with an unchanged currentLevel skips it.
		if (previousLevel!=currentLevel) {
			previousLevel=currentLevel;
			fadeOutThen(accountList,clean);
		}
	}

    @Override
    public void onClick(View view){
    	Intent intent;
        // tab_one_button sits on pageTwo and switches to page 0, while header_fork_room_button
        // sits on pageOne and switches to page 1, so each page links to the other.
        switch(view.getId()){
            case R.id.fork_fans_button:
                SmsTrafficHelper.runCheckOut(this);
                break;
            case R.id.header_item1_row:
                intent=new Intent(this, AppTrafficActivity.class);
                startActivity(intent);
                break;
            case R.id.header_item2_row:
                intent=new Intent(this,RecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.header_item3_row:
                intent=new Intent(this,IntelligentAdaptorActivity.class);
                startActivity(intent);
                break;
            case R.id.header_item5_row:
                intent=new Intent(this,HelperActivity.class);
                startActivity(intent);
                break;
            case R.id.header_item6_row:
                intent=new Intent(this,ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.header_item7_row:
                // 评分
                AppRater.rateApp(this, getPackageName());
                break;
            case R.id.header_item9_row:
                intent=new Intent(this,AccountDistrictActivity.class);
                startActivity(intent);
                break;
            case R.id.tab_one_button:
                pager.switchPage(0, true);
                break;
            case R.id.header_fork_room_button:
                pager.switchPage(1, true);
                break;
            case R.id.header_fork_upgrade_button:
                startActivity(new Intent(this, UpgradeActivity.class));
                break;
            case R.id.header_fork_settings_button:
                startActivity(new Intent(this, SettingsActivity3.class));
                break;
			default:
				break;
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// After starting SettingsActivity3, the method still returns the superclass result rather
		// than true.
		switch (item.getItemId()) {
		case R.id.menu_settings:
			intent=new Intent(this,SettingsActivity3.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The popup is dismissed before super.onDestroy, and the tasks are stopped after it. The
	 * shared manager lets go of this activity as its context.
	 */
	@Override
	protected void onDestroy() {
    	dismissPopup();
		if (TaskManager.getInstance().context == this) {
			TaskManager.getInstance().context = null;
		}
        super.onDestroy();
		stopTasks();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// endPage here pairs with startPage in onResume under the same User-Fork name.
		AnalyticsHelper.endPage(this, "User-Fork");
	}

	@Override
	protected void onResume() {
		// Any popup still showing is dismissed before the screen resumes, then the traffic load
		// restarts on every resume.
		dismissPopup();
		super.onResume();
		startLoadTask();
		AnalyticsHelper.startPage(this, "User-Fork");
	}

}
