/*
 * Checks the settings and plan screens by clicking their rows and dialogs, then reading what they
 * wrote to `Preferences` and which services they started or stopped. Dialogs are reached through
 * `ShadowDialog.getLatestDialog`. Started and stopped services are taken from the shadow
 * application in the order they were recorded. `enterPlan` is shared by the two plan tests: it
 * fills the four amount fields and submits them.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.cm.trafficbox.sys.tree.RemoteService;
import com.cx.cm.util.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = TestSupport.phone("46001");

	@Test
	public void serviceSwitchStartsAndStopsTheService() {
		SettingsActivity3 settings = Robolectric.buildActivity(SettingsActivity3.class).setup().get();
		// Despite its id, this row toggles `state_on_toolbar`; turning it on starts `CoreService`
		// and then `RemoteService`, which `getNextStartedService` returns in that order.
		settings.findViewById(R.id.settings_row_auto_clean_traffic_record).performClick();
		assertTrue(Preferences.getBoolean(app, "state_on_toolbar", false));
		assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// A second click turns the flag off and stops `CoreService`.
		settings.findViewById(R.id.settings_row_auto_clean_traffic_record).performClick();
		assertFalse(Preferences.getBoolean(app, "state_on_toolbar", true));
		assertEquals(CoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void warningLimitIsSavedThroughItsDialog() {
		SettingsActivity3 settings = Robolectric.buildActivity(SettingsActivity3.class).setup().get();
		View limitRow = settings.findViewById(R.id.settings_left_traffic_percent_row);
		// The limit row stays hidden until traffic warning is switched on.
		assertEquals(View.GONE, limitRow.getVisibility());
		settings.findViewById(R.id.settings_notify_when_traffic_used_out).performClick();
		assertTrue(Preferences.getBoolean(app, "traffic_warning_on", false));
		assertEquals(View.VISIBLE, limitRow.getVisibility());
		limitRow.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.digit_edit_text_a)).setText("30");
		// Confirming stores the limit as the string entered, shows it in the row's value text and
		// closes the dialog.
		dialog.findViewById(R.id.cm_alert_button_confirm).performClick();
		assertEquals("30", Preferences.getString(app, "traffic_limit", ""));
		assertEquals("30", ((TextView) settings.findViewById(R.id.settings_left_traffic_percent_value)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void billingDayIsADayOfTheMonth() {
		SettingsActivity3 settings = Robolectric.buildActivity(SettingsActivity3.class).setup().get();
		settings.findViewById(R.id.settings_billing_day_set_up).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText day = (EditText) dialog.findViewById(R.id.digit_edit_text_a);
		// The digit field clamps as text is entered: 0 becomes 1 and 45 becomes 31, so only 1 to
		// 31 can reach `start_day`.
		day.setText("0");
		assertEquals("1", day.getText().toString());
		day.setText("45");
		assertEquals("31", day.getText().toString());
		dialog.findViewById(R.id.cm_alert_button_confirm).performClick();
		assertEquals("31", Preferences.getString(app, "start_day", ""));
		assertFalse(dialog.isShowing());
	}

	/**
	 * Fills the local and national total and remaining fields and submits them; it returns the
	 * activity so the caller can check whether it finished.
	 */
	private ProductConfigActivity enterPlan(String localSum, String localRemain, String nationalSum, String nationalRemain) {
		ProductConfigActivity config = Robolectric.buildActivity(ProductConfigActivity.class).setup().get();
		((EditText) config.findViewById(R.id.localSum)).setText(localSum);
		((EditText) config.findViewById(R.id.localRemain)).setText(localRemain);
		((EditText) config.findViewById(R.id.nationalSum)).setText(nationalSum);
		((EditText) config.findViewById(R.id.nationalRemain)).setText(nationalRemain);
		config.findViewById(R.id.btnSubmit).performClick();
		return config;
	}

	@Test
	public void enteredPlanIsSavedAsProducts() throws Exception {
		ProductConfigActivity config = enterPlan("500", "380", "1000", "600");
		// The product at index 0 is local and the one at index 1 is national; the amounts are
		// stored as numbers parsed from the text fields.
		JSONArray products = new JSONArray(Preferences.getString(app, "products", "[]"));
		JSONObject local = products.getJSONObject(0);
		assertEquals(500f, (float) local.getDouble("total"), 0.001f);
		assertEquals(380f, (float) local.getDouble("left"), 0.001f);
		assertEquals(600f, (float) products.getJSONObject(1).getDouble("left"), 0.001f);
		assertTrue(config.isFinishing());
		// shown again as entered
		ProductConfigActivity again = Robolectric.buildActivity(ProductConfigActivity.class).setup().get();
		assertEquals("500.0", ((EditText) again.findViewById(R.id.localSum)).getText().toString());
		assertEquals("1000.0", ((EditText) again.findViewById(R.id.nationalSum)).getText().toString());
	}

	@Test
	public void remainingAboveTotalIsRefused() throws Exception {
		// Local remaining 800 is above the total of 500, so the plan is refused.
		ProductConfigActivity config = enterPlan("500", "800", "1000", "600");
		TestSupport.awaitToast("大于套餐总量,请输入正确的数值");
		// The default "" shows that the `products` key was never written, not merely written
		// empty.
		assertEquals("", Preferences.getString(app, "products", ""));
		assertFalse(config.isFinishing());
	}
}
