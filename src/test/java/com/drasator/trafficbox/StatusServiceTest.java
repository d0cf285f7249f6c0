/*
 * Exercises `CoreService`, `BootReceiver` and `RemoteService`: the remaining-traffic notification,
 * the low-battery warning, usage recorded when the connection drops, and restarting the core
 * service when it is not running. Notifications are looked up by id through the shadow
 * `NotificationManager`: 1 for traffic and 3 for battery. Their text is read by inflating their
 * `RemoteViews`. Started services and broadcasts are read from the shadow application in the order
 * they were recorded.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cx.cm.trafficbox.data.HistoryDbHelper;
import com.cx.cm.trafficbox.sys.tree.RemoteService;
import com.cx.cm.util.Preferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class StatusServiceTest {
	private final Application app = TestSupport.phone("46001");
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Inflates the notification's `contentView` into a throwaway parent so that a child `TextView`
	 * can be read by id.
	 */
	private String text(Notification n, int id) {
		FrameLayout parent = new FrameLayout(app);
		return ((TextView) n.contentView.apply(app, parent).findViewById(id)).getText().toString();
	}

	@Test
	public void notificationShowsTheStoredRemainingTraffic() throws Exception {
		// The first-start flag, the products and the month start are written before the service is
		// built, so it finds them when it starts.
		Preferences.putString(app, "first_started", "1");
		Preferences.putString(app, "products",
				"[{\"name\":\"国内流量\",\"total\":\"1000\",\"used\":\"400\",\"left\":\"600\",\"unit\":\"M\",\"type\":-1}]");
		Preferences.saveMonthStartTime(app);
		ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
		// 600 left out of 1000 is shown as 600 MB, and `percent` is 600 × 100 / 1000 = 60.
		TestSupport.await(() -> "上网流量剩余 600 MB".equals(text(shadowOf(notifications).getNotification(1), R.id.notify_content)));
		assertEquals(60, service.get().percent);
		// Starting `CoreService` also starts `RemoteService`.
		assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.destroy();
		// Destroying the service removes notification 1.
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void lowBatteryRaisesTheWarning() throws Exception {
		Preferences.initialize(app);
		Preferences.putBoolean(app, "energy_warning_on", true);
		Preferences.putString(app, "energy_limit", "20");
		ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
		// The connect broadcast is sent before any battery level is reported.
		app.sendBroadcast(new Intent(CoreService.actionConnect));
		ShadowLooper.idleMainLooper();
		TestSupport.await(() -> {
			// The battery broadcast is sent again on every pass, so a level reported before the
			// service started listening is not lost.
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 12));
			Thread.sleep(50);
			return shadowOf(notifications).getNotification(3) != null;
		});
		// Level 12 is below the limit of 20, so warning notification 3 shows the level.
		assertEquals("剩余电量 12%", text(shadowOf(notifications).getNotification(3), R.id.notify_content));
		service.destroy();
	}

	@Test
	public void bootRecordsUsageAndStartsTheService() throws Exception {
		// At boot the counters total 5000 received plus 1000 sent, which is 6000 bytes.
		ShadowTrafficStats.setMobileRxBytes(5000);
		ShadowTrafficStats.setMobileTxBytes(1000);
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// After starting `CoreService`, the boot handling broadcasts `actionConnect` first.
		assertEquals(CoreService.actionConnect, shadowOf(app).getBroadcastIntents().get(0).getAction());

		// Received bytes rise to 9000 while sent stays at 1000. On disconnect the new total of
		// 10000 minus the boot total of 6000 is stored as offset 4000.
		ShadowTrafficStats.setMobileRxBytes(9000);
		new BootReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		ShadowLooper.idleMainLooper();
		android.database.Cursor rows = new HistoryDbHelper(app).getReadableDatabase().rawQuery("select offset from label_history", null);
		assertTrue(rows.moveToFirst());
		assertEquals(4000, rows.getLong(0));
		rows.close();
	}

	@Test
	public void keepAliveRestartsOnlyAStoppedService() throws Exception {
		// `ActivityManager` reports `CoreService` as already running.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, CoreService.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Collections.singletonList(running));
		ServiceController<RemoteService> keeper = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1);
		// The keeper starts `ServiceExecutor` first, whatever is running.
		assertEquals(ServiceExecutor.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// After 300 ms of real time no further start may be recorded, because `CoreService` is
		// listed as running.
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedService());
		keeper.destroy();

		// With no running services reported, the keeper must start `CoreService` again; the wait
		// polls because that start can come later.
		shadowOf(am).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
		keeper = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1);
		TestSupport.await(() -> {
			Intent started = shadowOf(app).getNextStartedService();
			return started != null && CoreService.class.getName().equals(started.getComponent().getClassName());
		});
		keeper.destroy();
	}
}
