/*
 * Shows one traffic figure in a single right-aligned line. The figure is chosen by the view's tag
 * and computed from the products preference, parsed SMS flow records, counted traffic records and
 * the live mobile byte counter. Each constructor runs refresh, and any exception there is written
 * to the error log file under "dbet" instead of escaping. An empty products preference or an
 * unknown tag shows "0". setTagText stores the shown text under the tag key, and onDraw drops a
 * trailing ".0" before drawing.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.widget.TextView;

import com.cx.cm.log.LogUtil;
import com.drasator.trafficbox.CoreService;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TrafficCounter;
import com.cx.cm.util.TrafficFormatter;

import java.util.List;

import org.json.JSONException;

public class DbCustomText extends TextView {

	public DbCustomText(Context context) {
		super(context, null);
		try {
			refresh(context);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("dbet", e);
		}
	}

	public DbCustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			refresh(context);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("dbet", e);
		}
	}

	public DbCustomText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			refresh(context);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("dbet", e);
		}
	}

	/**
	 * Recomputes and sets the text; callers may pass null to fall back to the view's own context.
	 * The delta TrafficCounter.getMobileBytes() - limit is the mobile traffic since the last
	 * stored record, and each branch either adds it or leaves it out.
	 */
	public void refresh(Context context) throws JSONException {
		this.context = context;
		setSingleLine(true);
		setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		setEllipsize(TextUtils.TruncateAt.END);

		// The field above keeps the argument as passed; only this local falls back to
		// getContext().
		context = context == null ? getContext() : context;
		String tag = (String) getTag();
		String custom = Preferences.getString(context,
				Preferences.productsKey, "");

		boolean leisureTraffic = Preferences.getBoolean(context,
				"leisure_traffic_on", false);
		long limit = RecordPrefs.readLastRecord(context).getLong(
				RecordPrefs.shelterKeyValue);
		long mobile = TrafficCounter.getMobileBytes();
		// Clamps the stored baseline to the current counter. With mobile at 800, a limit of 500
		// stays and later gives a delta of 300, while -1 or 900 become 800 and give 0.
		limit = limit < 0 || limit >= mobile ? mobile : limit;

		if (!TrafficFormatter.isBlank(custom)) {

			List items = TrafficSmsParser
					.getProvincialRecords(context);
			List items2 = TrafficSmsParser
					.getUnrestrictedRecords(context);
			List items3 = TrafficSmsParser
					.getTimeRestrictedRecords(context);

			// Used flow of the provincial and unrestricted records together; the time-restricted
			// list is kept apart for the two leisure tags.
			float meUse = TrafficSmsParser.sumUsedFlow(items)
					+ TrafficSmsParser.sumUsedFlow(items2);
			String i_use = meUse + "";

			if (tag.equals("default_traffic")) {
				long le1 = 0;
				long total = le1
						+ +TrafficRecords.getNonLeisureTraffic(context, 0, 0,
								1, System.currentTimeMillis(), leisureTraffic);

				// The condition reduces to leisureTraffic && !isTrafficAllowed(...); the live
				// delta is added to total only when it is false.
				if (leisureTraffic
						&& (!leisureTraffic || !CoreService.isTrafficAllowed(leisureTraffic, context, System
								.currentTimeMillis()))) {
					// 休闲时间内，休闲时间外不计
				} else {
					total += TrafficCounter.getMobileBytes() - limit;
				}

				// Both operands are MB strings: the used-flow sum cut to two places, and total
				// converted from bytes.
				setText("" + NumberUtil.subtractStringsMinFloat(
						"" + NumberUtil.scaleDownString(i_use, 2),
						"" + NumberUtil.bytesToMbScaled(total, 2), 0f));
			} else if (tag.equals("used_traffic")) {

				long limit2 = 0;

				// Remaining minus used flow in MB. For 100 and 40 that is 60 MB, which the
				// compound assignment below turns into 62914560 bytes, implicitly cast from float
				// to long.
				float meRe = TrafficSmsParser.sumRemainingFlow(items)
						+ TrafficSmsParser.sumRemainingFlow(items2)
						- TrafficSmsParser.sumUsedFlow(items)
						- TrafficSmsParser.sumUsedFlow(items2);
				limit2 += (meRe * 1024 * 1024);

				limit2 += +TrafficRecords.getNonLeisureTraffic(context, 0, 0, 1,
						System.currentTimeMillis(), leisureTraffic);

				// Same test as in the default branch: the delta is left out only while leisure
				// accounting is on and isTrafficAllowed returns false.
				if (leisureTraffic
						&& (!leisureTraffic || !CoreService.isTrafficAllowed(leisureTraffic, context, System
								.currentTimeMillis()))) {
					// 休闲时间内，休闲时间外不计
				} else {
					limit2 += TrafficCounter.getMobileBytes() - limit;
				}

				setText("" + NumberUtil.bytesToMbScaled(limit2, 2));
			} else if (tag.equals("leisure_time_traffic")) {

				long limit2 = 0 + TrafficRecords.getLeisureTraffic(context, 0,
						0, 1, System.currentTimeMillis(), leisureTraffic);

				// Unlike the other tags, the live delta counts toward leisure traffic only when
				// that same test is true.
				if (leisureTraffic
						&& (!leisureTraffic || !CoreService.isTrafficAllowed(leisureTraffic, context, System
								.currentTimeMillis()))) {
					limit2 += TrafficCounter.getMobileBytes() - limit;
				}

				setText("" + NumberUtil.subtractStringsMinFloat(
						"" + TrafficSmsParser.sumUsedFlow(items3),
						"" + NumberUtil.bytesToMbScaled(limit2, 2), 0f));
			} else if (tag.equals("used_leisure_time_traffic")) {

				long limit2 = 0 + TrafficRecords.getLeisureTraffic(context, 0,
						0, 1, System.currentTimeMillis(), leisureTraffic);

				if (leisureTraffic
						&& (!leisureTraffic || !CoreService.isTrafficAllowed(leisureTraffic, context, System
								.currentTimeMillis()))) {
					limit2 += TrafficCounter.getMobileBytes() - limit;
				}

				// Remaining minus used flow of the time-restricted records, in MB. It is added to
				// the leisure bytes after their conversion to MB, and the sum is cut to two
				// places.
				float diff = TrafficSmsParser.sumRemainingFlow(items3)
						- TrafficSmsParser.sumUsedFlow(items3);
				setText(NumberUtil.scaleDownDouble(
						NumberUtil.bytesToMbScaled(limit2, 2) + diff, 2) + "");

			} else {
				setText("0");
			}

		} else {

			setText("0");
		}
	}

	/**
	 * Holds the argument of the last refresh call, which may be null.
	 */
	Context context;

	/**
	 * Narrows the return type to String so onDraw can call trim and substring directly.
	 */
	@Override
	@ViewDebug.CapturedViewProperty
	public String getText() {
		return (String) super.getText();
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText();
		// Cuts at the first ".0", so "120.0" becomes "120". setText here requests another draw, in
		// which the text no longer ends in ".0".
		if(text.trim().endsWith(".0")){
			setText(text.substring(0,text.indexOf(".0")));
		}
		super.onDraw(canvas);
	}

	/**
	 * Writes synchronously with commit, using the tag as key. The stored value is the full text as
	 * set, before onDraw trims any ".0".
	 */
	public void setTagText(String text) {
	
		setText(text);
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
				.putString((String) this.getTag(), this.getText().toString())
				.commit();
	}

}
