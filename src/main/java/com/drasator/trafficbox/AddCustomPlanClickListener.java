/*
 * Confirms the custom-plan dialog in SettingsActivity3. It reads the two dialog text fields and
 * validates them, then builds one custom leisure-traffic UsageRecord. That record is put first in
 * a list, followed by the stored unrestricted and provincial records, and the list is saved
 * through SmsReceiver. Default rules are then reapplied and the database settings are persisted.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

import com.cx.cm.log.LogUtil;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;

class AddCustomPlanClickListener implements OnClickListener {

	final SettingsActivity3 activity;
	AddCustomPlanClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			String total = activity.dialogEditText.getText().toString();
			String used = activity.dialogEditText2.getText().toString();
			// A blank field shows the format toast. So does a lone ".", which is not blank and so
			// needs its own check. In both cases the dialog stays open.
			if(TrafficFormatter.isBlank(total) || TrafficFormatter.isBlank(used)) {
				ToastUtil.showMessage(activity, "请输入正确的格式");
			} else if(total.trim().equals(".") || used.trim().equals(".")) {
				ToastUtil.showMessage(activity, "请输入正确的格式");
			} else {
				float subtractStringsHalfUp = NumberUtil.subtractStrings(used, total);
				// A negative difference shows the range toast and keeps the dialog open. Zero or a
				// positive value goes on to save.
				if(subtractStringsHalfUp < 0) {
					ToastUtil.showMessage(activity, "大于套餐总量,请输入正确的数值");
				} else {
					// The dialog is closed before the records are built. If a later step throws,
					// the dialog is already gone and the error is only logged.
					activity.dialog.cancel();
					
					//套餐
					UsageRecord commonRecord = new UsageRecord();
					commonRecord.setName("闲时流量(自定义)");
					commonRecord.setUnitType(TrafficSmsParser.TYPE_UNKNOWN);
					commonRecord.setUnitLabel("M");
					commonRecord.setRemaining(NumberUtil.addStrings("0", total));
					commonRecord.setTotal(NumberUtil.addStringsRounded("0", used));
					commonRecord.setUsed(NumberUtil.subtractStringsAtLeast(used, total, 0));
					
					List<UsageRecord> list = new ArrayList<UsageRecord>();
					list.add(commonRecord);
					
					List<UsageRecord> restrictedRecords = TrafficSmsParser.getUnrestrictedRecords(activity);
					List<UsageRecord> blockedProvinceRecords = TrafficSmsParser.getProvincialRecords(activity);
					
					// Null or empty lists are skipped, so the saved list can hold just the custom
					// record.
					if(restrictedRecords != null && restrictedRecords.size() > 0) {
						for(UsageRecord rec : restrictedRecords) {
							list.add(rec);
						}
					}
					
					if(blockedProvinceRecords != null && blockedProvinceRecords.size() > 0) {
						for(UsageRecord rec : blockedProvinceRecords) {
							list.add(rec);
						}
					}
					
					SmsReceiver.saveTrafficStats(activity, list);
					
					// These run only after the stats are saved, so the rules and settings see the
					// new record set.
					activity.applyDefaultRules();
					activity.saveDatabaseSettings();
				}
			}
		} catch (Exception e) {
			// Any failure here is written to the "settings" error file and swallowed, so the user
			// sees no message.
			LogUtil.writeErrorToFile("settings", e);
		}
	}

}
