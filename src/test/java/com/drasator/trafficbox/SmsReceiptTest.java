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
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();

		JSONArray products = new JSONArray(Preferences.getString2(app, "products", "[]"));
		JSONObject provincial = products.getJSONObject(0);
		assertEquals("省内流量", provincial.getString("name"));
		assertEquals(300f, (float) provincial.getDouble("left"), 0.001f);
		assertEquals(300f, (float) provincial.getDouble("total"), 0.001f);
		assertEquals(0f, (float) products.getJSONObject(1).getDouble("total"), 0.001f);
		assertTrue(Preferences.getString2(app, "last_record", "").contains("shelt_key_value"));
		boolean announced = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			announced |= SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION.equals(sent.getAction());
		}
		assertTrue(announced);
	}
}
