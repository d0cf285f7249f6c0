/*
 * onCreate sets up the loading GIF and an adapter bound to this activity, then starts
 * TrafficActivityThread, which calls loadTrafficData off the main thread. loadTrafficData builds a
 * fresh list of AppInfo rows and hands it over by replacing appList, with handler messages before
 * and after the work. All dialogs belong to this activity. The trend dialog draws the points
 * fillTrendView collects for the row's uid, and cardDialog gives the confirm and info dialogs
 * their shared title, icon and text.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.model.AppInfo;
import com.cx.cm.model.v.abs.TrendPoint;
import com.cx.cm.model.v.abs.TrendView;
import com.cx.cm.trafficbox.data.TrafficStore;
import com.cx.cm.trafficbox.sys.traffic.TrafficStatsReader;
import com.cx.cm.trafficbox.sys.traffic.model.AppTraffic;
import com.image.loader.core.ImageLoader;
import com.image.loader.core.display.BitmapDisplayer;
import com.image.loader.core.display.FadeBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that may use the network with their received and sent bytes. Each row
 * opens a trend of the app's stored usage, and can share or uninstall the app.
 */
public class AppTrafficActivity extends Activity {
	/**
	 * Replaced as a whole by loadTrafficData and never edited in place, so the adapter sees either
	 * the old list or the new one.
	 */
	List<AppInfo> appList = new ArrayList<AppInfo>();
	BaseAdapter adapter;
	View emptyView;
	GifView gifView;
	final Handler handler = new AppTrafficHandler(this);
	final ImageLoader imageLoader = new ImageLoader();
	final BitmapDisplayer imageOptions = new FadeBitmapDisplayer(300, true, true, false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_traffic);
		findViewById(R.id.back_button).setOnClickListener(new AppTrafficCloseListener(this));
		emptyView = findViewById(R.id.empty_view);
		gifView = (GifView) findViewById(R.id.loading_gif);
		gifView.setGifImage(R.drawable.loading);
		gifView.setGifImageType(GifImageType.COVER);
		adapter = new AppListAdapter(this);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		// Loading runs on its own thread because it walks every network app's package info and
		// writes stored records.
		new TrafficActivityThread(this).start();
	}

	/**
	 * Runs on TrafficActivityThread: stores each app's usage since the last snapshot for the
	 * trends, then reads the counters again and posts the new list.
	 */
	void loadTrafficData() throws Exception {
		// Message 0 goes out before any work and 1 only after appList is swapped; if anything
		// throws in between, 1 is never sent.
		handler.sendEmptyMessage(0);
		TrafficStore.saveRecords(this, 0, 0);
		// Two classes named TrafficStore are used: the imported one saves and queries records, and
		// the fully qualified cache one takes the snapshot.
		com.cx.cm.trafficbox.cache.TrafficStore.takeSnapshot(this);
		PackageManager pm = getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (Object o : TrafficStatsReader.getInternetAppTraffic(this)) {
			AppTraffic traffic = (AppTraffic) o;
			// A package removed since the counters were read makes getPackageInfo throw
			// NameNotFoundException, which ends the whole load.
			PackageInfo pkg = pm.getPackageInfo(traffic.packageName, PackageManager.GET_PERMISSIONS);
			ApplicationInfo app = pkg.applicationInfo;
			AppInfo info = new AppInfo();
			// level carries the uid; showTrendDialog passes it to fillTrendView, which keeps only
			// the records of that uid.
			info.level = traffic.uid;
			// summary holds the package name, while packageName below gets the requested
			// permissions as text, such as [a, b].
			info.summary = traffic.packageName;
			info.title = String.valueOf(app.loadLabel(pm));
			info.version = pkg.versionName == null ? "" : pkg.versionName;
			info.icon = app.loadIcon(pm);
			// The row shows received bytes, sent bytes and their sum in these fields.
			info.firstInstallTime = traffic.rxBytes + traffic.txBytes;
			info.lastUpdateTime = traffic.rxBytes;
			info.startTime = traffic.rxBytes;
			info.endTime = traffic.txBytes;
			// The info dialog shows these as install and update times.
			info.rxBytes = pkg.firstInstallTime;
			info.txBytes = pkg.lastUpdateTime;
			info.label = app.className;
			info.packageName = String.valueOf(java.util.Arrays.asList(pkg.requestedPermissions));
			info.source = app.sourceDir;
			// A null description becomes the text "null" through String.valueOf.
			info.category = String.valueOf(app.loadDescription(pm));
			apps.add(info);
		}
		appList = apps;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Points of the uid's stored usage: today's rows when hidden, else the billing month's.
	 */
	void fillTrendView(int uid, TrendView trendView, boolean hidden) {
		List<TrendPoint> points = new ArrayList<TrendPoint>();
		// A null result leaves the point list empty, and the trend is still drawn.
		List records = TrafficStore.queryRecords(this, -1, hidden ? 0 : 1, System.currentTimeMillis());
		if (records != null) {
			for (Object o : records) {
				AppTraffic traffic = (AppTraffic) o;
				if (traffic.uid == uid) {
					// x is the number of rows kept so far, so the first match is 0 wherever it
					// sits in records; y is received plus sent bytes.
					points.add(new TrendPoint(points.size(), traffic.rxBytes + traffic.txBytes, traffic.timestamp));
				}
			}
		}
		trendView.setPoints(points);
		trendView.setFlag(hidden);
		trendView.invalidate();
	}

	void showTrendDialog(AppInfo info) {
		Dialog dialog = new Dialog(this, R.style.DialogWithNoTitle);
		dialog.setContentView(R.layout.layout_dialog_app_traffic);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(info.title);
		TrendView trendView = (TrendView) dialog.findViewById(R.id.trendView1);
		View dayView = dialog.findViewById(R.id.text_app_traffic_mobile);
		View monthView = dialog.findViewById(R.id.text_app_traffic_wifi);
		dayView.setOnClickListener(new AppTrafficCollapseListener(this, info, dayView, monthView, trendView));
		monthView.setOnClickListener(new AppTrafficExpandListener(this, info, dayView, monthView, trendView));
		// Only one of the two views shows: day when info.hidden, month otherwise, the same flag
		// that picks the range drawn.
		dayView.setVisibility(info.hidden ? View.VISIBLE : View.GONE);
		monthView.setVisibility(info.hidden ? View.GONE : View.VISIBLE);
		dialog.findViewById(R.id.dialog_btn_close).setOnClickListener(new CancelDialogOnClickListener(this, dialog));
		fillTrendView(info.level, trendView, info.hidden);
		dialog.show();
	}

	/** Action 0 shares the app at position, 1 uninstalls it. */
	void showConfirmDialog(Drawable icon, String title, String message, int action, int position) {
		Dialog dialog = cardDialog(icon, title, message);
		// The listener gets the action and the row position, so OK acts on the row that opened the
		// dialog.
		dialog.findViewById(R.id.dialog_btn_ok).setOnClickListener(new AppActionClickListener(this, dialog, action, position));
		dialog.findViewById(R.id.dialog_btn_close).setOnClickListener(new CancelDialogClickListener(this, dialog));
		dialog.show();
	}

	/** With no listener, OK closes the dialog. */
	void showInfoDialog(Drawable icon, String title, String message, View.OnClickListener okListener) {
		Dialog dialog = cardDialog(icon, title, message);
		View.OnClickListener close = new CancelDialogOnClickListener(this, dialog);
		dialog.findViewById(R.id.dialog_btn_ok).setOnClickListener(okListener == null ? close : okListener);
		dialog.findViewById(R.id.dialog_btn_close).setOnClickListener(close);
		dialog.show();
	}

	private Dialog cardDialog(Drawable icon, String title, String message) {
		Dialog dialog = new Dialog(this, R.style.DialogWithNoTitle);
		dialog.setContentView(R.layout.layout_dialog_card);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		titleView.setText(title);
		if (icon != null) {
			// setCompoundDrawables needs bounds on the drawable, so the icon is drawn at 48 by 48
			// pixels whatever its own size.
			icon.setBounds(0, 0, 48, 48);
			titleView.setCompoundDrawables(icon, null, null, null);
		}
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
		return dialog;
	}

	/** Posts what to the handler after delay ms, with the row view for 2 (show) and 3 (hide). */
	void startUpdateThread(int what, long delay, View view) {
		// Every call starts its own thread, so several delayed messages can be pending at once.
		new DelayedMessageThread(this, what, view, delay).start();
	}
}
