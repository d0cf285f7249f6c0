/*
 * Robolectric tests for the traffic SMS chain. Message text goes through TrafficSmsParser into
 * UsageRecord lists. SmsReceiver saves those as a JSON array under the "products" preference and
 * loads them back. Preferences.initialize seeds the first-run placeholder plans and performs the
 * monthly reset, and TrafficRecords stores byte counts per bucket. All calls go through one phone
 * Application that TestSupport builds for each test instance.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.util.Preferences;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parser's message shapes, the plan buckets, the monthly reset and the record store. */
@RunWith(RobolectricTestRunner.class)
public class CarrierDataTest {
	private final Application app = TestSupport.phone("46001");

	/**
	 * Asserts that a message parses to exactly one record and returns it, so the assertions that
	 * follow can read that record directly.
	 */
	private UsageRecord only(String body) {
		List records = TrafficSmsParser.parseTrafficMessages(app, body);
		assertEquals(1, records.size());
		return (UsageRecord) records.get(0);
	}

	@Test
	public void messageShapes() {
		// The amounts are read as plain numbers in the message's unit: 120 used and 380 left.
		UsageRecord used = only("省内流量已用120M，剩余380M");
		assertEquals("省内流量", used.getName());
		assertEquals(120f, used.getUsed(), 0.001f);
		assertEquals(380f, used.getRemaining(), 0.001f);
		// A lowercase unit letter parses the same way and again gives 380 left.
		assertEquals(380f, only("省内流量已用120m，剩余380m").getRemaining(), 0.001f);
		// a remaining percentage is turned into an amount of the total
		UsageRecord percent = only("套餐包含国内流量1024M，剩余25%");
		// A total of 1024 with 25% remaining gives 1024 × 0.25 = 256 left, and the other 768
		// counts as used.
		assertEquals(256f, percent.getRemaining(), 0.001f);
		assertEquals(768f, percent.getUsed(), 0.001f);
		// the billing day is stored, not kept as a plan
		assertEquals(0, TrafficSmsParser.parseTrafficMessages(app, "您的月结日为15日").size());
		// The parsed day is read back from start_day. The default "1" given here would show only
		// if nothing had been stored.
		assertEquals("15", Preferences.getString(app, "start_day", "1"));
		// Text without traffic figures gives an empty list, but whitespace-only text gives null,
		// so callers must handle both results.
		assertEquals(0, TrafficSmsParser.parseTrafficMessages(app, "你好").size());
		assertNull(TrafficSmsParser.parseTrafficMessages(app, " "));
	}

	@Test
	public void plansAreSplitIntoProvincialNationalAndLeisure() throws Exception {
		// Name classifiers: leisure-time plan names count as time-restricted, and a provincial
		// leisure plan is not treated as a provincial flow message.
		assertTrue(TrafficSmsParser.isTimeRestricted("国内闲时流量"));
		assertTrue(TrafficSmsParser.isTimeRestricted("随意玩"));
		assertFalse(TrafficSmsParser.isProvincialFlowSms("省内闲时流量"));
		assertTrue(TrafficSmsParser.isNationalUnrestricted("国内通用流量"));
		// One message carrying three plans. Saving returns 0, and the stored array keeps them in
		// the order provincial, national, leisure, with 300, 200 and 50 left.
		List records = TrafficSmsParser.parseTrafficMessages(app, "省内通用流量剩余300M，国内通用流量剩余200M，国内闲时流量剩余50M");
		assertEquals(0, SmsReceiver.saveTrafficStats(app, records));
		JSONArray products = new JSONArray(Preferences.getString(app, "products", "[]"));
		assertEquals(300f, (float) products.getJSONObject(0).getDouble("left"), 0.001f);
		assertEquals(200f, (float) products.getJSONObject(1).getDouble("left"), 0.001f);
		assertEquals(50f, (float) products.getJSONObject(2).getDouble("left"), 0.001f);
		// Saving the empty list parsed from unrelated text returns -1.
		assertEquals(-1, SmsReceiver.saveTrafficStats(app, TrafficSmsParser.parseTrafficMessages(app, "你好")));
	}

	@Test
	public void firstRunPlanAndMonthlyReset() throws Exception {
		// On a clean store, initialize marks first_started as "1" and seeds placeholder plans. The
		// one at index 1 has a total of 300.
		Preferences.initialize(app);
		assertEquals("1", Preferences.getString(app, "first_started", "-1"));
		UsageRecord placeholder = (UsageRecord) SmsReceiver.loadTrafficStats(app).get(1);
		assertEquals(300f, placeholder.getTotal(), 0.001f);

		SmsReceiver.saveTrafficStats(app, TrafficSmsParser.parseTrafficMessages(app, "省内流量已用120M，剩余380M"));
		Preferences.initialize(app);
		// A second initialize in the same billing month keeps the last plan's used value of 120.
		assertEquals(120f, usedOfLast(), 0.001f);
		// A marker of 0 makes the last reset look long past, so the next initialize zeroes used.
		Preferences.putString(app, "last_initialized_on_month_start", "0");
		Preferences.initialize(app);
		assertEquals(0f, usedOfLast(), 0.001f);
		// a reset missed while the app was not run: the billing month began on tomorrow's day of
		// last month, and the last reset came forty days ago
		SmsReceiver.saveTrafficStats(app, TrafficSmsParser.parseTrafficMessages(app, "省内流量已用120M，剩余380M"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Preferences.putString(app, "start_day", tomorrow.get(Calendar.DAY_OF_MONTH) + "");
		// The 40L keeps the product in long: 40 × 86400000 is 3,456,000,000 ms, which is beyond
		// the int range. A billing start falls between that marker and now, so used must return to
		// 0.
		Preferences.putString(app, "last_initialized_on_month_start", System.currentTimeMillis() - 40L * 86400000 + "");
		Preferences.initialize(app);
		assertEquals(0f, usedOfLast(), 0.001f);
	}

	/**
	 * Returns the used value of the last element in the stored plan list.
	 */
	private float usedOfLast() throws Exception {
		List plans = SmsReceiver.loadTrafficStats(app);
		return ((UsageRecord) plans.get(plans.size() - 1)).getUsed();
	}

	@Test
	public void usageRecordsAreStoredSummedAndCleared() throws Exception {
		long now = System.currentTimeMillis();
		// A positive return from insertRecord marks a successful insert. Both inserts pass the
		// same now, separated by a 2 ms pause.
		assertTrue(TrafficRecords.insertRecord(app, 0, 1000, 0, now) > 0);
		Thread.sleep(2);
		TrafficRecords.insertRecord(app, 0, 500, 0, now);
		// Bucket 0 sums its two inserts: 1000 + 500 = 1500.
		assertEquals(1500, TrafficRecords.getNonLeisureTraffic(app, 0, 0, 1, now, false));
		assertTrue(TrafficRecords.insertRecord(app, 1, 700, 0, now) > 0);
		// Bucket 1 is counted separately, so its 700 leaves bucket 0's total unchanged.
		assertEquals(700, TrafficRecords.getNonLeisureTraffic(app, 1, 0, 1, now, false));
		TrafficRecords.deleteRecords(app, 1, false);
		// Deleting bucket 1 empties only that bucket, and bucket 0 still reads 1500 until it is
		// deleted in turn.
		assertEquals(0, TrafficRecords.getNonLeisureTraffic(app, 1, 0, 1, now, false));
		assertEquals(1500, TrafficRecords.getNonLeisureTraffic(app, 0, 0, 1, now, false));
		TrafficRecords.deleteRecords(app, 0, false);
		assertEquals(0, TrafficRecords.getNonLeisureTraffic(app, 0, 0, 1, now, false));
	}
}
