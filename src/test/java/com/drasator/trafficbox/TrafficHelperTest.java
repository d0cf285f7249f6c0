/*
 * Covers the traffic screens: the per-app list built from installed packages and
 * `UidTrafficStats.bytes`, the history list read from `TrafficRecords` with its long-press copy,
 * the month chart's plotted points, and the two-tab `TrafficHelper`. Records are inserted before
 * each activity is built, and lists are polled with `TestSupport.await` because they load
 * asynchronously.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.util.TrafficFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrafficHelperTest {
	private final Application app = TestSupport.phone("46001");

	@Test
	public void appListShowsAnInstalledAppsBytes() throws Exception {
		PackageInfo browser = new PackageInfo();
		browser.packageName = "org.example.browser";
		// The package requests the internet permission and has uid 10123, which is the key its
		// byte counts are stored under.
		browser.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		browser.applicationInfo = new ApplicationInfo();
		browser.applicationInfo.packageName = browser.packageName;
		browser.applicationInfo.uid = 10123;
		browser.applicationInfo.nonLocalizedLabel = "Browser";
		shadowOf(app.getPackageManager()).installPackage(browser);
		// The first value appears in the row's subtitle and the second in `time_text_view`, each
		// formatted with `formatTrafficHalfUp` to 2 places.
		UidTrafficStats.bytes.put(10123, new long[] { 5000, 1000 });

		final AppTrafficActivity apps = Robolectric.buildActivity(AppTrafficActivity.class).setup().get();
		// The list fills asynchronously, so the count is polled until the single installed app
		// shows up.
		TestSupport.await(() -> apps.adapter.getCount() == 1);
		ListView list = (ListView) apps.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		// The row title is the app label and the uid joined by a colon.
		assertEquals("Browser:10123", ((TextView) row.findViewById(R.id.appdetail_row_title)).getText().toString());
		assertEquals(TrafficFormatter.formatTrafficHalfUp(5000, 2), ((TextView) row.findViewById(R.id.appdetail_row_subtitle)).getText().toString());
		assertEquals(TrafficFormatter.formatTrafficHalfUp(1000, 2), ((TextView) row.findViewById(R.id.time_text_view)).getText().toString());
		assertEquals(View.GONE, apps.emptyView.getVisibility());
	}

	@Test
	public void historyListShowsStoredRowsOnceAfterQueries() throws Exception {
		long now = System.currentTimeMillis();
		TrafficRecords.insertRecord(app, 2, 2048, 0, now);
		Thread.sleep(2);
		TrafficRecords.insertRecord(app, 2, 4096, 0, now);
		final AdminActivity history = Robolectric.buildActivity(AdminActivity.class).setup().get();
		// Waits until the adapter exists and both stored rows have loaded.
		TestSupport.await(() -> history.listView.getAdapter() != null && history.records.size() == 2);
		// Pressing query twice must not duplicate rows: the count stays at 2.
		history.findViewById(R.id.query_button).performClick();
		history.findViewById(R.id.query_button).performClick();
		TestSupport.await(() -> history.listView.getAdapter().getCount() == 2);
		assertEquals(2, history.records.size());

		// a long press copies the row's text
		history.listView.getOnItemLongClickListener().onItemLongClick(history.listView, null, 0, 0);
		AdminEntry row = (AdminEntry) history.records.get(0);
		assertEquals("" + row.title + row.summary + " " + row.detail,
				history.clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monthChartPlotsThisMonthsTraffic() throws Exception {
		long now = System.currentTimeMillis();
		for (long bytes : new long[] { 100, 200, 400 }) {
			TrafficRecords.insertRecord(app, 0, bytes, 0, now);
			Thread.sleep(2);
		}
		Watchdog chart = Robolectric.buildActivity(Watchdog.class).setup().get();
		// `coordinates` is read by reflection from the chart view; the three inserted amounts 100,
		// 200 and 400 must plot at 0, 240 and 360.
		float[] points = ReflectionHelpers.getField(chart.findViewById(R.id.custom_view), "coordinates");
		assertArrayEquals(new float[] { 0, 240, 360 }, points, 0.01f);
	}

	@Test
	public void helperHoldsBothTabs() {
		TrafficHelper helper = Robolectric.buildActivity(TrafficHelper.class).setup().get();
		assertEquals(AppTrafficActivity.class.getName(), tabContent(helper, "tab1"));
		assertEquals(AdminActivity.class.getName(), tabContent(helper, "tab2"));
	}

	/**
	 * Returns the class name of the activity that the tab with this tag starts, read from the
	 * shadow of its `TabSpec`.
	 */
	private static String tabContent(TrafficHelper helper, String tag) {
		android.widget.TabHost.TabSpec spec = shadowOf(helper.tabHost).getSpecByTag(tag);
		return org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowTabHost.ShadowTabSpec>extract(spec)
				.getContentAsIntent().getComponent().getClassName();
	}
}
