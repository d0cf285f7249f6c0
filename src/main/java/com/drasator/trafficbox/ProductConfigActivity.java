/*
 * Lets the user set the totals and remaining amounts for a provincial plan and a national plan.
 * The fields are pre-filled on each resume from parsed SMS records and the measured mobile
 * traffic. refreshValues takes this month's stored traffic plus the bytes counted since the last
 * reset baseline and subtracts that from the totals. On submit, the four fields are checked and
 * turned into two custom UsageRecords, and any time-restricted records are appended. The list is
 * then saved through SmsReceiver.saveTrafficStats. Only after that does resetTraffic store a new
 * baseline and clear the history, so later usage counts from the moment of saving.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cx.cm.log.LogUtil;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.model.v.FloatEditText;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.h.a.a.toast.ToastHelper;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficCounter;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductConfigActivity extends Activity implements OnClickListener{
	
	private FloatEditText localSumInput;
	private FloatEditText localRemainInput;
	private FloatEditText nationalSumInput;
	private FloatEditText nationalRemainInput;
	
	/**
	 * Stores the current mobile byte counter as the new baseline via RecordPrefs, then deletes the
	 * TrafficRecords history for types 0 and 1. refreshValues reads this baseline back, so right
	 * after a reset the "since last reset" delta starts from zero.
	 */
	private void resetTraffic() throws JSONException {
		long monitor = TrafficCounter.getMobileBytes();
		
		//儲存套餐重置的記錄
		RecordPrefs.saveRecord(this, monitor);
		
		//清除歷史流量紀錄
		TrafficRecords.deleteRecords(this, 0, false);
		TrafficRecords.deleteRecords(this, 1, false);
	}
	
	private void refreshValues(Context ctx) throws JSONException {
		boolean timeLimit = Preferences.getBoolean(ctx, "leisure_traffic_on", false);
		JSONObject lastRecord = RecordPrefs.readLastRecord(ctx);
		long shelter = lastRecord.getLong(RecordPrefs.shelterKeyValue);
		long monitor = TrafficCounter.getMobileBytes();
		if (shelter < 0 || shelter >= monitor) {
			shelter = monitor;
		} 
		
		List<UsageRecord> localRecList = TrafficSmsParser.getProvincialRecords(ctx);
		List<UsageRecord> nationalRecList = TrafficSmsParser.getUnrestrictedRecords(ctx);
		float localRem = TrafficSmsParser.sumRemainingFlow(localRecList);
		float nationalRem = TrafficSmsParser.sumRemainingFlow(nationalRecList);
		float localSum = TrafficSmsParser.sumUsedFlow(localRecList);
		float nationalSum = TrafficSmsParser.sumUsedFlow(nationalRecList);
		
		// Month-to-date traffic already stored in TrafficRecords, with the leisure flag passed
		// through so that method can apply it.
		long monitorCurMonth = TrafficRecords.getNonLeisureTraffic(ctx, 0, 0, 1, System.currentTimeMillis(), timeLimit);
		
		// `!timeLimit || timeLimit && x` reduces to `!timeLimit || x`. Live bytes since the
		// baseline are added when leisure mode is off, or when CoreService allows traffic at the
		// current time.
		if (!timeLimit || timeLimit && CoreService.isTrafficAllowed(timeLimit, ctx, System.currentTimeMillis())) {
			monitorCurMonth += TrafficCounter.getMobileBytes() - shelter;
		}
		
		// Byte total converted to megabytes at two decimal places, so it can be compared with the
		// MB values in the fields.
		float monitorCurMonthValue = NumberUtil.bytesToMbScaled(monitorCurMonth, 2);
		
		// The loop only fills the four fields in a fixed order, one per pass; it behaves like four
		// sequential setText calls.
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				localSumInput.setText(localSum+"");
			} else if (i == 1) {
				// Local remaining is localSum minus this month's usage, and "0" when usage is
				// larger. For example, 100 and 30 give "70.0", while an exact match gives "0.0".
				String localRemainStr = localSum >= monitorCurMonthValue ? (localSum == monitorCurMonthValue ? 0.0F : localSum-monitorCurMonthValue)+"" : "0";
				localRemainInput.setText(localRemainStr);
			} else if (i == 2) {
				nationalSumInput.setText(nationalSum+"");
			} else if (i == 3) {
				// Once local is used up, the overflow comes out of the national total. Local 100,
				// national 500 and 150 used gives "450", clamped at "0"; otherwise national stays
				// whole.
				String nationalRemainStr = localSum <= monitorCurMonthValue ? (localSum + nationalSum <= monitorCurMonthValue ? 0.0F : localSum + nationalSum - monitorCurMonthValue)+"" : nationalSum+"";
				nationalRemainInput.setText(nationalRemainStr);
			}
		}
	}
	
	/**
	 * Rejects a lone "." (ignoring spaces), which passes the blank check but is not a number.
	 */
	private boolean isDot(String str) {
		return str.trim().equals(".");
	}
	
	/**
	 * True when str1 minus str2, parsed by NumberUtil, is negative, that is, when str2 is the
	 * larger value.
	 */
	private boolean isLessThan(String str1, String str2) {
		float result = NumberUtil.subtractStrings(str1, str2);
		return result < 0;
	}
	
	private boolean isBlank(String str) {
		if(TrafficFormatter.isBlank(str)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Validation runs in this order: blank, lone dot, then remaining above total. The first
		// failure shows a toast and returns, so nothing is saved or reset.
		case R.id.btnSubmit:
			try {
				String localSumText = localSumInput.getText().toString();
				String localRemainText = localRemainInput.getText().toString();
				String nationalSumText = nationalSumInput.getText().toString();
				String nationalRemainText = nationalRemainInput.getText().toString();
				
				if(isBlank(localSumText) || isBlank(localRemainText) || isBlank(nationalSumText) || isBlank(nationalRemainText)) {
					ToastUtil.showMessage(ProductConfigActivity.this, "请输入正确的格式");
					return;
				}
				
				if(isDot(localSumText) || isDot(localRemainText) || isDot(nationalSumText) || isDot(nationalRemainText)) {
					ToastUtil.showMessage(ProductConfigActivity.this, "请输入正确的格式");
					return;
				}
				
				// Rejects a remaining amount larger than its total for either plan. For example,
				// total "100" with remaining "120" gives 100 - 120 = -20, which is rejected.
				if(isLessThan(localSumText, localRemainText) || isLessThan(nationalSumText, nationalRemainText)) {
					ToastUtil.showMessage(ProductConfigActivity.this, "大于套餐总量,请输入正确的数值");
					return;
				}
				
				// Two user-defined records in MB: remaining is parsed with addStrings, total with
				// addStringsRounded, and used is fixed at 0.
				UsageRecord record1 = new UsageRecord();
				UsageRecord record2 = new UsageRecord();
				
				record1.setName("省内流量(自定义)");
				record2.setName("国内流量(自定义)");
				
				
				record1.setUnitType(TrafficSmsParser.TYPE_UNKNOWN);
				record1.setUnitLabel("M");
				record2.setUnitType(TrafficSmsParser.TYPE_UNKNOWN);
				record2.setUnitLabel("M");
				
				record1.setRemaining(NumberUtil.addStrings("0", localRemainText));
				record1.setTotal(NumberUtil.addStringsRounded("0", localSumText));
				record1.setUsed(0);
				
				record2.setRemaining(NumberUtil.addStrings("0", nationalRemainText));
				record2.setTotal(NumberUtil.addStringsRounded("0", nationalSumText));
				record2.setUsed(0);
				
				List<UsageRecord> records = new ArrayList<UsageRecord>();
				records.add(record1);
				records.add(record2);
				
				// Time-restricted records already parsed from SMS are kept by appending them after
				// the two custom records; a null list counts as empty.
				List<UsageRecord> unlimitedRecords = TrafficSmsParser.getTimeRestrictedRecords(ProductConfigActivity.this);
				int unlimitedRecordsSize = unlimitedRecords == null ? 0 : unlimitedRecords.size();
				if(unlimitedRecordsSize > 0) {
					for(int i = 0;i < unlimitedRecordsSize;i++) {
						records.add(unlimitedRecords.get(i));
					}
				}
				
				//儲存流量統計
				SmsReceiver.saveTrafficStats(this, records);
				
				// 重置流量
				resetTraffic();
				
				// Reached only when both saving and resetting finish without an exception;
				// otherwise the screen stays open.
				finish();
			} catch (Exception e) {
				// Any failure while parsing, saving or resetting is logged under "settings" and
				// shown as a toast.
				LogUtil.writeErrorToFile("settings", e);
				ToastHelper.showToast("保存错误", ProductConfigActivity.this);
			}
			break;
			
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_config);
		
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		
		// These fields must be bound here, since onResume runs after onCreate and refreshValues
		// writes into them.
		localSumInput = (FloatEditText) findViewById(R.id.localSum);
		localRemainInput = (FloatEditText) findViewById(R.id.localRemain);
		
		nationalSumInput = (FloatEditText) findViewById(R.id.nationalSum);
		nationalRemainInput = (FloatEditText) findViewById(R.id.nationalRemain);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A failure here, such as org.json's JSONException when the last record lacks the baseline
		// key, is only logged, and the fields keep whatever text they had.
		try {
			refreshValues(ProductConfigActivity.this);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("", e);
		}
		
	}
}
