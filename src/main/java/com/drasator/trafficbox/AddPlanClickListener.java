/*
 * Confirms the plan dialog in SettingsActivity3. The total field is checked first, outside the try
 * block, so a blank or "." total leaves the dialog open. Next both fields are checked and
 * compared. On success the dialog closes and a custom leisure-traffic UsageRecord is built. That
 * record leads a list followed by the stored unrestricted and provincial records, and the list is
 * saved through SmsReceiver. Default rules are then reapplied and settings persisted.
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

class AddPlanClickListener implements OnClickListener {

	final SettingsActivity3 activity;
	AddPlanClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//校验输入
		String total = activity.dialogEditText.getText().toString();
		String used = activity.dialogEditText2.getText().toString();
		// Returning early here keeps the dialog open when the total is blank or ".".
		if(TrafficFormatter.isBlank(total)) {
			ToastUtil.showMessage(activity, "请输入正确的格式");
			return;
		} else if(total.trim().equals(".")) {
			ToastUtil.showMessage(activity, "请输入正确的格式");
			return;
		}
		try {
			// The dialog stays open on a format or range error, so the input can be corrected.
			if(TrafficFormatter.isBlank(total) || TrafficFormatter.isBlank(used)) {
				ToastUtil.showMessage(activity, "请输入正确的格式");
			} else if(total.trim().equals(".") || used.trim().equals(".")) {
				ToastUtil.showMessage(activity, "请输入正确的格式");
			} else {
				float subtractStringsHalfUp = 
						NumberUtil.subtractStrings(used, total);
				// A negative difference shows the range toast and leaves the dialog open so the
				// value can be edited.
				if(subtractStringsHalfUp < 0) {
					ToastUtil.showMessage(activity, "大于套餐总量,请输入正确的数值");
				} else {
					// The dialog is cancelled before the record is built. A failure after this
					// point closes the dialog without saving anything.
					activity.dialog.cancel();
					
					//套餐
					UsageRecord commonRecord = new UsageRecord();
					commonRecord.setName("闲时流量(自定义)");
					commonRecord.setUnitType(TrafficSmsParser.TYPE_UNKNOWN);
					commonRecord.setUnitLabel("M");
					commonRecord.setUsed(NumberUtil.addStrings("0", total));
					commonRecord.setTotal(NumberUtil.addStringsRounded("0", used));
					commonRecord.setRemaining(NumberUtil.subtractStringsAtLeast(used, total, 0));
					
					List<UsageRecord> list = new ArrayList<UsageRecord>();
					list.add(commonRecord);
					
					List<UsageRecord> restrictedRecords = TrafficSmsParser.getUnrestrictedRecords(activity);
					List<UsageRecord> blockedProvinceRecords = TrafficSmsParser.getProvincialRecords(activity);
					
					// Stored records are appended after the custom one. Null or empty lists add
					// nothing.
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
					
					// The stats are saved before the rules are applied and settings written, so
					// both of those work from the updated list.
					SmsReceiver.saveTrafficStats(activity, list);
					
					activity.applyDefaultRules();
					activity.saveDatabaseSettings();
				}
			}
		} catch (Exception e) {
			// Only failures inside the try block reach this point. They are logged under
			// "settings" and otherwise ignored.
			LogUtil.logError("settings", e);
		}
	}
}
