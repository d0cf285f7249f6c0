/*
 * Robolectric tests for MainActivity3. Each test instance starts a local portal server, and @After
 * stops it even when a test fails. One test logs in, seeds traffic preferences and reads the
 * remaining value and the gauges. The other clicks each menu row and checks which activity it
 * starts.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.cm.util.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CubeHomeTest {
	private final Application app = TestSupport.phone("46001");
	private final portal.PortalServer portal;

	public CubeHomeTest() throws Exception {
		// The server is created in the constructor, so every test method gets a fresh one.
		portal = TestSupport.portal();
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	@Test
	public void cubeShowsTheUserAndTheStoredPlans() throws Exception {
		// Logs in through TestSupport and waits for the success toast, so the account is signed in
		// before the activity is built.
		TestSupport.login("18600000001", "123456");
		TestSupport.awaitToast("登录成功");
		Preferences.initialize(app);
		Preferences.putString(app, "default_traffic", "800");
		// default_traffic 800 minus used_traffic 200 gives the remaining value 600, which the wave
		// view is expected to hold as its raw text.
		Preferences.putString(app, "used_traffic", "200");
		Preferences.putString(app, "products",
				"[{\"name\":\"省内流量\",\"total\":\"500\",\"used\":\"120\",\"left\":\"380\",\"unit\":\"M\",\"type\":-1}]");
		Preferences.saveMonthStartTime(app);
		final MainActivity3 cube = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// The activity fills the user label asynchronously, so the test polls until it shows the
		// logged-in user.
		TestSupport.await(() -> cube.userNameText.getText().toString().equals("张三LV3"));
		// rawText is a private field of Wave, so it is read by reflection.
		java.lang.reflect.Field raw = com.cx.cm.model.v.Wave.class.getDeclaredField("rawText");
		raw.setAccessible(true);
		assertEquals("600", raw.get(cube.remainView));
		// the provincial plan of 500 MB with 200 MB used since, in the gauge's units
		assertEquals(500000, cube.provinceGauge.getData()[0]);
		// The gauge uses 1000 units per MB: 500 MB becomes 500000, and the 200 MB from
		// used_traffic becomes 200000. The plan's own used value of 120 is not the one shown.
		assertEquals("200000 / 500000", cube.provinceMessage.getText().toString());
		// a national plan alone shows the same used traffic on its own gauge
		Preferences.putString(app, "products",
				"[{\"name\":\"国内流量\",\"total\":\"1000\",\"used\":\"0\",\"left\":\"1000\",\"unit\":\"M\",\"type\":-1}]");
		// A second activity, built after the products change, reads the new list: a national total
		// of 1000 MB and the same 200 MB used.
		final MainActivity3 national = Robolectric.buildActivity(MainActivity3.class).setup().get();
		TestSupport.await(() -> national.nationalMessage.getText().toString().equals("200000 / 1000000"));
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		final MainActivity3 cube = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// The menu adapter may not be set right after setup, hence the wait.
		TestSupport.await(() -> cube.menuList.getAdapter() != null);
		ListView menu = cube.menuList;
		// Seven rows, with the login text on the last, in the same order as the screens array
		// below.
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals("登录", ((java.util.Map) menu.getAdapter().getItem(6)).get("item"));
		Class<?>[] screens = { SignInActivity.class, TrafficTipsActivity.class, TrafficExchangeActivity.class, TrafficHelper.class,
				RecommendActivity.class, AccountHelperActivity.class, LoginActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Clicks row i with id i. getNextStartedActivity then removes that intent, so each
			// pass of the loop checks only its own row's launch.
			menu.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(cube).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
