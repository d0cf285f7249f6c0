/*
 * Feeds a carrier SMS to the app as a received-SMS broadcast and checks what it saves: the
 * `products` JSON array in `Preferences`, the `last_record` entry and a rebroadcast of
 * `SMS_RECEIVED_CUSTOM_ACTION`. Each test builds its PDU with `TestSupport.pdu` and idles the main
 * looper so that receivers run before anything is read back.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.util.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiptTest {

	@Test
	public void carrierSmsIsSavedAsProducts() throws Exception {
		Application app = TestSupport.phone("46001");
		Intent sms = new Intent(SmsTrafficHelper.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { TestSupport.pdu("10086", "省内通用流量剩余300M") });
		// A plain broadcast; the receiver runs only when the main looper is idled on the next
		// line.
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();

		JSONArray products = new JSONArray(Preferences.getString(app, "products", "[]"));
		JSONObject provincial = products.getJSONObject(0);
		assertEquals("省内流量", provincial.getString("name"));
		assertEquals(300f, (float) provincial.getDouble("left"), 0.001f);
		// The SMS gives only a remaining amount, so total is set equal to left; the national
		// product, which the SMS does not mention, keeps a total of 0.
		assertEquals(300f, (float) provincial.getDouble("total"), 0.001f);
		assertEquals(0f, (float) products.getJSONObject(1).getDouble("total"), 0.001f);
		assertTrue(Preferences.getString(app, "last_record", "").contains("shelt_key_value"));
		boolean announced = false;
		// Every recorded broadcast is scanned, because the custom action need not be the first or
		// the only one sent.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			announced |= SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION.equals(sent.getAction());
		}
		assertTrue(announced);
	}

	@Test
	public void remainingOnlySmsAfterFirstStartKeepsUsedAtZero() throws Exception {
		Application app = TestSupport.phone("46001");
		// `MainActivity` is set up first, so the SMS arrives after the app's first start.
		org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		Intent sms = new Intent(SmsTrafficHelper.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { TestSupport.pdu("10010", "您本月省内通用流量剩余317M，国内通用流量剩余1024M") });
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();

		JSONArray products = new JSONArray(Preferences.getString(app, "products", "[]"));
		// Each row lists total, used and left for one product: provincial 317 and national 1024,
		// with used held at 0 when only the remaining amount is known.
		float[][] expected = { { 317f, 0f, 317f }, { 1024f, 0f, 1024f } };
		for (int i = 0; i < expected.length; i++) {
			JSONObject product = products.getJSONObject(i);
			assertEquals(expected[i][0], (float) product.getDouble("total"), 0.001f);
			assertEquals(expected[i][1], (float) product.getDouble("used"), 0.001f);
			assertEquals(expected[i][2], (float) product.getDouble("left"), 0.001f);
		}
	}
}
