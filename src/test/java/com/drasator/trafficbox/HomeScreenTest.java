/*
 * Robolectric tests for the launcher and the MainActivity home screen. The splash hands over after
 * its delay, and stored plans fill the account list. Traffic counted inside the leisure window is
 * charged only to the leisure plan. Each header control starts its screen or moves the pager.
 * Every test sets up the phone through TestSupport and seeds preferences before building the
 * activity.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.cm.util.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void splashOpensHomeScreen() throws Exception {
		TestSupport.phone("46001");
		Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// A real 200 ms pause comes first. Then the main looper is advanced 2100 ms of virtual
		// time, so the splash's delayed start of MainActivity has run before the assertion.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeScreenShowsStoredPlan() throws Exception {
		TestSupport.phone("46001");
		Preferences.putString(TestSupport.app(), "first_started", "1");
		Preferences.putString(TestSupport.app(), "products",
				"[{\"name\":\"省内流量\",\"total\":\"500\",\"used\":\"120\",\"left\":\"380\",\"unit\":\"M\",\"type\":-1},"
				+ "{\"name\":\"国内流量\",\"total\":\"0\",\"used\":\"0\",\"left\":\"0\",\"unit\":\"M\",\"type\":-1}]");
		// The month start is recorded before the activity builds, so the seeded values are not
		// treated as belonging to an earlier billing month.
		Preferences.saveMonthStartTime(TestSupport.app());
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.await(() -> home.accountAdapter != null && home.accountAdapter.getCount() > 0);
		ListView list = (ListView) home.pageTwo.findViewById(R.id.account_info);
		// Builds row 0 straight from the adapter, without needing the list to be laid out.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("省内流量", ((TextView) row.findViewById(R.id.traffic_item)).getText().toString());
		assertEquals("剩余 380MB", ((TextView) row.findViewById(R.id.more_detail)).getText().toString());
		// Row 0 is the provincial plan: left 380 and total 500, each shown with the MB suffix.
		assertEquals("包含 500MB", ((TextView) row.findViewById(R.id.used_detail)).getText().toString());
	}

	@Test
	public void trafficInsideTheLeisureWindowLeavesTheOtherPlansAlone() throws Exception {
		TestSupport.phone("46001");
		android.app.Application app = TestSupport.app();
		Preferences.putString(app, "first_started", "1");
		Preferences.putString(app, "products",
				"[{\"name\":\"省内流量\",\"total\":\"500\",\"used\":\"0\",\"left\":\"500\",\"unit\":\"M\",\"type\":-1},"
				+ "{\"name\":\"国内流量\",\"total\":\"0\",\"used\":\"0\",\"left\":\"0\",\"unit\":\"M\",\"type\":-1},"
				+ "{\"name\":\"国内闲时流量\",\"total\":\"1000\",\"used\":\"0\",\"left\":\"1000\",\"unit\":\"M\",\"type\":-1}]");
		Preferences.saveMonthStartTime(app);
		// leisure_traffic_on is written to the default SharedPreferences with commit(), so it is
		// stored before the activity reads it.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("leisure_traffic_on", true).commit();
		Preferences.putString(app, "leisure_time_start", "00:00");
		// A window from 00:00 to 23:59 covers every minute except the last one of the day, so the
		// test run falls inside it.
		Preferences.putString(app, "leisure_time_end", "23:59");
		// 100 MB counted since the last record, all of it inside the leisure window
		com.cx.cm.trafficbox.data.record.RecordPrefs.saveRecord(app, 1);
		// The saved record is 1 byte and the mobile receive counter now reads 1 + 100 × 1024 ×
		// 1024. The difference is 104,857,600 bytes, which is 100 MB.
		org.robolectric.shadows.ShadowTrafficStats.setMobileRxBytes(1 + 100 * 1024 * 1024);
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.await(() -> home.accountAdapter != null && home.accountAdapter.getCount() > 0);
		// the provincial ring stays empty; the leisure plan takes the 100 MB
		assertEquals(0, home.provincialBar.getProgress());
		// 100 MB of the 1000 MB leisure plan is 10%, which is the expected progress of the leisure
		// bar.
		assertEquals(10, home.leisureBar.getProgress());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		TestSupport.phone("46001");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] rows = { R.id.header_item1_row, R.id.header_item2_row, R.id.header_item3_row, R.id.header_item5_row,
				R.id.header_item6_row, R.id.header_item9_row };
		Class<?>[] screens = { AppTrafficActivity.class, RecommendActivity.class, IntelligentAdaptorActivity.class,
				HelperActivity.class, ReportActivity.class, AccountDistrictActivity.class };
		// rows and screens are parallel arrays: clicking rows[i] must start screens[i].
		for (int i = 0; i < rows.length; i++) {
			home.pageOne.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The settings and upgrade buttons are on pageTwo, while the rate row and the room button
		// are on pageOne.
		home.pageTwo.findViewById(R.id.header_fork_settings_button).performClick();
		assertEquals(SettingsActivity3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.pageTwo.findViewById(R.id.header_fork_upgrade_button).performClick();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.pageOne.findViewById(R.id.header_item7_row).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		// The rate row opens the market details page for this app's own package.
		assertEquals("market://details?id=com.drasator.trafficbox", rate.getDataString());
		home.pageOne.findViewById(R.id.header_fork_room_button).performClick();
		// The room button moves the pager to page 1, and tab_one_button on page two brings it back
		// to 0.
		assertEquals(1, home.pager.getCurrentItem());
		home.pageTwo.findViewById(R.id.tab_one_button).performClick();
		assertEquals(0, home.pager.getCurrentItem());
	}
}
