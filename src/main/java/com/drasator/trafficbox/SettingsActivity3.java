/*
 * Settings screen: it wires each settings row to one click handler, flips the notification
 * switches, and opens small edit dialogs for values such as the billing day, percentages,
 * idle-period times and used/remaining traffic. onCreate looks up every view and registers this
 * activity as the click listener, and onClick switches on the tapped view's id. Most dialog cases
 * call createDialog, inflate a layout into dialogView, size the window from the title's text width
 * plus a fixed margin, copy the row's current text into pendingValue and the edit field, and give
 * the confirm and cancel buttons listener objects built with this activity. dialog, dialogView,
 * dialogWindow, dialogLayoutParams, pendingValue and secondValue are single fields, so they hold
 * the state of whichever dialog was opened last. The unit, plus, minus, clear and reset cases act
 * on that dialog's views.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.mxc.Switch01;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cx.cm.core.TaskManager;
import com.cx.cm.model.v.CustomText;
import com.cx.cm.model.v.CustomTimeText;
import com.cx.cm.model.v.DayEditText;
import com.cx.cm.model.v.DbCustomText;
import com.cx.cm.model.v.DigitEditText;
import com.cx.cm.model.v.FloatEditText;
import com.cx.cm.model.v.PropertyRelativeLayout;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.util.DensityUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.TrafficCounter;
import com.cx.cm.util.TrafficFormatter;
import com.cx.cm.log.LogUtil;

import org.json.JSONException;

/**
 * 
 * <i>带有用户偏好设置界面</i>
 */
@SuppressLint("HandlerLeak")
public class SettingsActivity3 extends Activity implements View.OnClickListener {
	
	Handler handler = new Handler();
	
	/**
	 * Holds the most recent Dialog from createDialog. The clear-records confirmation builds its
	 * own local AlertDialog and does not touch this field.
	 */
	Dialog dialog;
	
	/**
	 * Writes into the unit label of the current dialogView, so it only works while a dialog whose
	 * layout has edit_text_unit_symbol is the one last inflated.
	 */
	private void setUnitLabel(String unit){
		TextView textView = (TextView) dialogView.findViewById(R.id.edit_text_unit_symbol);
		textView.setText(unit);
	}
	
	
	
	/**
	 * Passes this activity to a new ClearRecordThread and calls start() on it.
	 */
	final void startSync(){
		
		new ClearRecordThread(this).start();
		
	}
	/**
	 * Re-reads the four database-backed texts for plan, limit, used and remaining. It declares
	 * JSONException, so every caller must catch it. The status-bar row case catches it after
	 * toggling its switch.
	 */
	final void saveDatabaseSettings() throws JSONException{
		
		dbPlanText.refresh(this);
		dbLimitText.refresh(this);
		
		dbUsedText.refresh(this);
		dbRemainText.refresh(this);
	}
	
	/**
	 * Stores the current value of TrafficCounter.getMobileBytes() through RecordPrefs before
	 * deleting record sets 0 and 1, both with the false flag. The order matters: the snapshot is
	 * taken first, and only then are the records removed.
	 */
	final void applyDefaultRules() throws JSONException{
		
		RecordPrefs.saveRecord(this, TrafficCounter.getMobileBytes());
		
		TrafficRecords.deleteRecords(this, 0, false);
		TrafficRecords.deleteRecords(this, 1, false);
		
	}
	
	/**
	 * Besides returning the new dialog, this overwrites the dialog, dialogWindow and
	 * dialogLayoutParams fields. Callers must set the content view and width afterwards. Only the
	 * height is fixed here (WRAP_CONTENT), and the dialog closes on back or on an outside touch.
	 */
	private Dialog createDialog(){
		dialog = new Dialog(this, R.style.cm_dialog_style);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialogWindow = dialog.getWindow();
		dialogLayoutParams = dialogWindow.getAttributes();
		dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(dialogLayoutParams);
		return dialog;
	}
	
	//返回数据流量单位, MB = 0, GB=1
	public int getUnitIndex(){
		// Returns 0 only when the trimmed label is exactly "MB". Any other text, including "GB" or
		// an empty label, gives 1. For example, " MB " gives 0 and "mb" gives 1.
		return getUnitLabel().trim().equals("MB")?0:1;
	}
	
	public String getUnitLabel(){
		// Reads from dialogView, so the answer belongs to the dialog most recently inflated, not
		// to any row on the settings page.
		return (String) ((TextView) dialogView.findViewById(R.id.edit_text_unit_symbol)).getText();
	}
	
	
	
	@SuppressLint("CutPasteId")
	@Override
	public void onClick(View view) {
		
		// Every row, switch row and dialog button that onCreate or a dialog case wires to this
		// activity arrives here. An id with no case falls through to default and does nothing.
		switch(view.getId()){
		
		case R.id.cm_settings_button_back: this.finish();break;
			
		// The switch is toggled first so that applyVisibility on the three traffic rows sees the
		// new state. The database texts are refreshed last. Any exception from the sequence is
		// written to the error file under "dbc", and the click still completes.
		case R.id.settings_row_trafficbox_on_statusbar:
			try{
				
				this.trafficSwitch.toggle();
				this.trafficRowA.applyVisibility();
				this.usedTrafficRow.applyVisibility();
				this.remainTrafficRow.applyVisibility();
				
				saveDatabaseSettings();
				
			}catch(Exception e){
				LogUtil.writeErrorToFile("dbc", e);
			}
			break;
		
		
		case R.id.settings_row_auto_clean_traffic_record:
			// Only the switch is toggled here. The AutoClearSwitchListener registered in onCreate
			// handles the change.
			autoClearSwitch.toggle();break;
			
		
			
		// The notification-text editor is the only dialog sized to WRAP_CONTENT width; the others
		// compute a pixel width from the title text. The confirm button gets SaveTagClickListener.
		case R.id.settings_notification_text:
			//消息编辑框
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.tag_edit_widget, null);
			// createDialog has already stored this window, so fetching it again returns the same
			// Window object.
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(dialogLayoutParams);
			
			// pendingValue keeps the text the row showed before editing, and the edit field starts
			// from that same text.
			this.pendingValue = notifyText.getText();
			
			EditText messageEditText = (EditText) dialogView.findViewById(R.id.tag_content_text_edit);
			messageEditText.setText(this.pendingValue);
			
			View button = dialogView.findViewById(R.id.tag_button_confirm);
			button.setOnClickListener(new SaveTagClickListener(this));
			
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new CancelTagClickListener(this));
			dialog.show();
			
			break;
		// Tapping the switch row toggles the switch, then re-applies visibility on the percentage
		// row that depends on it. The same pattern is used for power, online time and low speed.
		case R.id.settings_notify_when_traffic_used_out:
			//流量余量通知
			percentSwitch.toggle();
			this.percentRow.applyVisibility();
			break;
		case R.id.settings_left_traffic_percent_row:
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.digit_input_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("剩余流量百分比提醒");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			// Width = measured width of a fixed four-character sample at the title's text size,
			// plus DensityUtil.dpToPx(this, 144). For example, if the sample measures 80 px and
			// dpToPx returns 288, the width is (int) 368.0 = 368 px. The same formula sizes every
			// digit, time and traffic dialog.
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			this.pendingValue = percentText.getText();
			DigitEditText digitEditText = (DigitEditText) dialogView.findViewById(R.id.digit_edit_text_a);
			digitEditText.setText(this.pendingValue);
			
			View confirmButton = dialogView.findViewById(R.id.cm_alert_button_confirm);
			// The confirm and cancel listeners receive this activity rather than the dialog, so
			// they must reach the dialog and its fields through it.
			confirmButton.setOnClickListener(new TrafficPercentConfirmListener(this));
			
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new TrafficPercentCancelListener(this));
			dialog.show();
			break;
		case R.id.settings_notify_when_power_flux_used_out:
			powerSwitch.toggle();
			this.powerRow.applyVisibility();
			
			break;
		case R.id.settings_notify_when_power_flux_used_out_row:
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.digit_input_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("电量剩余百分比提醒");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			// Same layout and sizing as the traffic-percent dialog. Only the title, the source
			// text (powerPercentText) and the listener pair differ.
			this.pendingValue = this.powerPercentText.getText();
			DigitEditText powerEditText = (DigitEditText) dialogView.findViewById(R.id.digit_edit_text_a);
			powerEditText.setText(this.pendingValue);
			
			dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new PowerPercentConfirmListener(this));
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new PowerPercentCancelListener(this));
			dialog.show();
			
			
			
			break;
		case R.id.settings_notify_online_too_long:
			this.onlineSwitch.toggle();
			this.onlineRow.applyVisibility();
			break;
			
		case R.id.settings_notify_online_too_long_time_row:
			
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.digit_input_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("上网时长提醒");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			// Starts the online-time editor from the row's current text. The layout is the same
			// digit input used for the percentage dialogs.
			this.pendingValue = this.onlineTimeText.getText();
			DigitEditText onLineTimeEditText = (DigitEditText) dialogView.findViewById(R.id.digit_edit_text_a);
			onLineTimeEditText.setText(this.pendingValue);
			
			dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new OnlineTimeConfirmListener(this));
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new OnlineTimeCancelListener(this));
			dialog.show();
			
			
			break;
		case R.id.settings_notify_low_speed:
			this.lowSpeedSwitch.toggle();
			this.lowSpeedRow.applyVisibility();
			break;
		case R.id.settings_notify_low_speed_row:
			
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.digit_input_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("低速提示");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);;
			
			// Starts the low-speed editor from the row's current text.
			this.pendingValue = this.lowSpeedText.getText();
			DigitEditText lowSpeedEditText = (DigitEditText) dialogView.findViewById(R.id.digit_edit_text_a);
			lowSpeedEditText.setText(this.pendingValue);
			
			dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new LowSpeedConfirmListener(this));
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new LowSpeedCancelListener(this));
			dialog.show();
			
			break;
		// This case is the remainTrafficRow from onCreate. Field a starts from dbRemainText, and
		// field b starts from the sum of the remaining and used texts as computed by
		// NumberUtil.addStrings. Any failure while building the dialog is logged under "settings",
		// and no dialog is shown.
		case R.id.settings_notify_when_traffic_used_out_row:
			try{
				dialog = createDialog();
				dialogView = LayoutInflater.from(this).inflate(R.layout.simple_taa_edit_widget, null);
				
				dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
				dialogTitle.setText("闲时流量");
				paint.setTextSize(dialogTitle.getTextSize());
				
				TextView unitText = (TextView) dialogView.findViewById(R.id.edit_text_label_a);
				unitText.setText("已用");
				
				dialogWindow = dialog.getWindow();
				dialogWindow.setContentView(dialogView);
				dialogLayoutParams = dialogWindow.getAttributes();
				dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
				dialogWindow.setAttributes(dialogLayoutParams);;
				
				// pendingValue and secondValue hold the two source strings, so the listeners built
				// with this activity can compare against what was shown.
				this.pendingValue = this.dbRemainText.getText();
				this.dialogEditText = (FloatEditText) dialogView.findViewById(R.id.digit_edit_text_a);
				this.dialogEditText.setText(this.pendingValue);
				
				this.secondValue = this.dbUsedText.getText();
				// addStrings returns a float. For example, "1.5" and "2.5" give 4.0.
				float fvalue2 = NumberUtil.addStrings(pendingValue, secondValue);
				
				this.dialogEditText2 = (FloatEditText) dialogView.findViewById(R.id.digit_edit_text_b);
				
				// Float-to-string always adds a fraction, so ".0" is cut off for whole numbers.
				// For example, 4.0 becomes "4.0" and then "4", while 2.25 stays "2.25".
				String temp = fvalue2+"";
				if(temp.endsWith(".0")){
					temp = temp.substring(0, temp.lastIndexOf(".0"));
				}
				
				this.dialogEditText2.setText(temp);
				
				dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new AddPlanClickListener(this));
				dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new CancelPlanClickListener(this));
				
				// Both reset buttons route back into this onClick, where the reset cases clear
				// fields a and b of the current dialogView.
				dialogView.findViewById(R.id.edit_text_button_reset_a).setOnClickListener(this);
				dialogView.findViewById(R.id.edit_text_button_reset_b).setOnClickListener(this);
				
				dialog.show();
				
			}catch(Exception e){
				LogUtil.writeErrorToFile("settings", e);
			}
			break;
		
		case R.id.edit_text_unit_symbol:
			// Flips the label: "MB" (index 0) becomes "GB", and anything else becomes "MB".
			if(getUnitIndex() == 0 ){
				setUnitLabel("GB");
			}else if(getUnitIndex() == 1){
				setUnitLabel("MB");
			}else{
				setUnitLabel("MB");
			}
			
			break;
		
		// Reads the field's number, adds 1, and replaces the text inside the same Editable. The
		// new text uses float formatting, so "2" becomes "3.0".
		case R.id.edit_text_button_plus_a:
		{
			TextView valueText = (TextView) dialogView.findViewById(R.id.edit_text_value);
			float value = ((DigitEditText)valueText).getFloat();
			value += 1;
			
			((DigitEditText)valueText).getText().clear();
			((DigitEditText)valueText).getText().append(value+"");
			break;
		}
			
			
		case R.id.edit_text_button_minus_a:
		{
			TextView valueText = (TextView) dialogView.findViewById(R.id.edit_text_value);
			float value = ((DigitEditText)valueText).getFloat();
			// A decrement happens only when the value is at least 1, so this button never takes
			// the field below 0. For example, 0.5 stays 0.5 and 1.0 becomes "0.0".
			if(value>=1){
				value -=1;
				((DigitEditText)valueText).getText().clear();
				((DigitEditText)valueText).getText().append(value+"");
			}
			
			break;
		}
			
		// Empties the value field of the current dialog. It does not set it to zero.
		case R.id.edit_text_button_clear:
			((DigitEditText) dialogView.findViewById(R.id.edit_text_value)).getText().clear();
			break;
			
		case R.id.edit_text_button_reset_a:
			((FloatEditText) dialogView.findViewById(R.id.digit_edit_text_a)).getText().clear();
			break;
			
		case R.id.edit_text_button_reset_b:
			((FloatEditText) dialogView.findViewById(R.id.digit_edit_text_b)).getText().clear();
			break;
			
		// This case is the usedTrafficRow from onCreate. It mirrors the case above with the
		// sources swapped: field a starts from dbUsedText, and field b is the same sum. Its
		// confirm button gets AddCustomPlanClickListener instead of AddPlanClickListener.
		case R.id.settings_notify_when_traffic_used_out_b_row:
			try{
				
				dialog = createDialog();
				
				dialogView = LayoutInflater.from(this).inflate(R.layout.simple_taa_edit_widget, null);
				
				dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
				dialogTitle.setText("闲时流量");
				TextView textView = (TextView) dialogView.findViewById(R.id.edit_text_label_a);
				textView.setText("剩余");
				paint.setTextSize(dialogTitle.getTextSize());
				dialogWindow = dialog.getWindow();
				
				dialogWindow.setContentView(dialogView);
				dialogLayoutParams = dialogWindow.getAttributes();
				dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
				dialogWindow.setAttributes(dialogLayoutParams);;
				
				this.pendingValue = this.dbUsedText.getText();
				this.dialogEditText = (FloatEditText) dialogView.findViewById(R.id.digit_edit_text_a);
				this.dialogEditText.setText(this.pendingValue);
				
				this.secondValue = this.dbRemainText.getText();
				float fvalue1 = NumberUtil.addStrings(pendingValue, secondValue);
				this.dialogEditText2 = (FloatEditText) dialogView.findViewById(R.id.digit_edit_text_b);
				
				// Same whole-number trimming as above. For example, 10.0 becomes "10".
				String temp = fvalue1+"";
				if(temp.endsWith(".0")){
					temp = temp.substring(0, temp.lastIndexOf(".0"));
				}
				
				this.dialogEditText2.setText(temp);
				
				dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(
						new AddCustomPlanClickListener(this));
				
				dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(
						new CancelPlanClickListener(this));
				
				dialogView.findViewById(R.id.edit_text_button_reset_a).setOnClickListener(this);
				dialogView.findViewById(R.id.edit_text_button_reset_b).setOnClickListener(this);
				dialog.show();
			}catch(Exception e){
				LogUtil.writeErrorToFile("settings", e);
			}
			break;
		
			
			
		// Both product-config rows open the same activity. A failure to start it is logged under
		// "settings" instead of being thrown.
		case R.id.settings_product_config_row_b:
			try{
				startActivity(new Intent(this, ProductConfigActivity.class));
			}catch(Exception e){
				LogUtil.writeErrorToFile("settings", e);
			}
			
			break;
			
			
		case R.id.settings_product_config_row_a:
			try{
				startActivity(new Intent(this, ProductConfigActivity.class));
			}catch(Exception e){
				LogUtil.writeErrorToFile("settings", e);
			}
			
			
			break;
			
		// Only this dialog registers a dismiss listener. Its confirm listener also receives the
		// DayEditText directly, not just the activity.
		case R.id.settings_billing_day_set_up:
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.editor_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("月结日");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			this.pendingValue = billingDayText.getText();
			DayEditText dayEditText = (DayEditText) dialogView.findViewById(R.id.digit_edit_text_a);
			dayEditText.setText(this.pendingValue);
			
			// DayInputConfirmListener gets both the activity and the edit field.
			dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new DayInputConfirmListener(this, dayEditText));
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new BillingDayCancelListener(this));
			
			dialog.setOnDismissListener(new DismissListener(this));
			dialog.show();
			break;
			
		case R.id.settings_traffic_setup_start_clean_time:
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.time_edit_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("闲时开始时间");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			// Falls back to "23:00" when the row text is blank or has no colon, so the split below
			// always gives at least two parts.
			this.pendingValue = idleStartTime.getText();
			if(TrafficFormatter.isBlank(this.pendingValue) || !this.pendingValue.contains(":")){
				this.pendingValue = "23:00";
			}
			// timeParts is [hour, minute]. For example, "22:30" sets the picker to hour 22 and
			// minute 30.
			this.timeParts = this.pendingValue.split(":");
			
			timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
			// 24-hour mode lets hours 0–23 from the stored text map straight onto the picker.
			timePicker.setIs24HourView(true);
			
			timePicker.setCurrentHour(Integer.parseInt(timeParts[0]));
			timePicker.setCurrentMinute(Integer.parseInt(timeParts[1]));
			
			dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new TimeConfirmClickListener(this));
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new CancelTimeClickListener(this));
			
			dialog.show();
			break;
		case R.id.settings_traffic_setup_stop_clean_time:
			dialog = createDialog();
			dialogView = LayoutInflater.from(this).inflate(R.layout.time_edit_widget, null);
			
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			dialogTitle.setText("闲时结束时间");
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = dialog.getWindow();
			
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			// Falls back to "09:00" here. Integer.parseInt("09") gives 9, so a leading zero is
			// accepted.
			this.pendingValue = idleEndTime.getText();
			if(TrafficFormatter.isBlank(this.pendingValue) || !this.pendingValue.contains(":")){
				this.pendingValue = "09:00";
			}
			this.timeParts = this.pendingValue.split(":");
			
			timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(Integer.parseInt(timeParts[0]));
			timePicker.setCurrentMinute(Integer.parseInt(timeParts[1]));
			
			dialogView.findViewById(R.id.cm_alert_button_confirm).setOnClickListener(new SaveTimeClickListener(this));
			dialogView.findViewById(R.id.cm_alert_button_cancel).setOnClickListener(new LeisureEndCancelListener(this));
			dialog.show();
			break;
			
			
		// Confirmation before clearing traffic records. It uses a local AlertDialog that is passed
		// to both listeners, and the shared dialog field is left unchanged.
		case R.id.settings_update_record:
		{
			dialogView = LayoutInflater.from(this).inflate(R.layout.cm_alert_dialog, null);
			AlertDialog mDialog = new AlertDialog.Builder(this).setCancelable(true).create();
			
			// show() comes before setContentView because an AlertDialog installs its own layout
			// the first time it is shown, which would replace a content view set earlier.
			mDialog.show();
			dialogTitle = (TextView) dialogView.findViewById(R.id.cm_custom_alert_title);
			paint.setTextSize(dialogTitle.getTextSize());
			dialogWindow = mDialog.getWindow();
			dialogWindow.setContentView(dialogView);
			dialogLayoutParams = dialogWindow.getAttributes();
			dialogLayoutParams.width = (int) (paint.measureText("文字大小")+DensityUtil.dpToPx(this, 144));
			dialogWindow.setAttributes(dialogLayoutParams);
			
			dialogWindow.setContentView(dialogView);
			
			TextView text = (TextView) dialogView.findViewById(R.id.cm_alert_message);
			text.setText("是否清空流量记录?");
			
			View confirmView = dialogView.findViewById(R.id.cm_alert_button_confirm);
			View cancelView = dialogView.findViewById(R.id.cm_alert_button_cancel);
			// The two buttons are made clickable explicitly before listeners are attached.
			confirmView.setClickable(true);
			cancelView.setClickable(true);
			
			confirmView.setOnClickListener(new ConfirmClickListener(this, mDialog));
			cancelView.setOnClickListener(new CancelClickListener(this, mDialog));
			break;
		}
		// The settings_sys_info row (held in the saveButton field) opens the about screen.
		case R.id.settings_sys_info:
			startActivity(new Intent(this, AboutActivity.class));
			
			break;
			
		case R.id.settings_row_traffic_adapter:
			startActivity(new Intent(this, TrafficAdapterActivity.class));
			
			
			break;	
		
		default:
			break;
		}		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/** The shared manager lets go of this screen; the next screen that opens sets its own. */
	@Override
	protected void onDestroy() {
		// Clears the shared context only if it still points to this instance, so a newer screen's
		// reference survives this one being destroyed.
		if (settingsManager.context == this) {
			settingsManager.context = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * <i>重置数据流量</i>
	 */
	private View resetButton;
	private View saveButton;
	private View trafficAdapterRow;
	
	/**
	 * Anti-aliased paint used only to measure the sample text at a dialog title's size when
	 * computing dialog widths.
	 */
	private Paint paint;
	/**
	 * <i>对话框标题</i>
	 */
	private TextView dialogTitle;
	/**
	 * <i>对话框对象</i>
	 */
	private Window dialogWindow;
	/**
	 * <i>对话框大小</i>
	 */
	private WindowManager.LayoutParams dialogLayoutParams;
	
	/**
	 * The traffic cases assign FloatEditText views to this DigitEditText field, which compiles
	 * only because FloatEditText is a subtype of DigitEditText.
	 */
	DigitEditText dialogEditText;
	
	TimePicker timePicker;
	/**
	 * Hour and minute strings from the last time dialog opened, split on ":".
	 */
	private String[] timeParts;
	/**
	 * Text the edited row showed when its dialog opened; each dialog case overwrites it.
	 */
	private String pendingValue;
	
	
	
	DbCustomText dbPlanText;
	private DbCustomText  dbLimitText;
	private DbCustomText dbUsedText;
	private DbCustomText dbRemainText;
	
	
	
	
	/**
	 * The second source text in the traffic dialogs: dbUsedText in one case and dbRemainText in
	 * the other.
	 */
	private String secondValue;
	
	DigitEditText dialogEditText2;
	
	/**
	 * Layout of the most recently inflated dialog. setUnitLabel, getUnitLabel, and the plus,
	 * minus, clear and reset cases all look views up in it.
	 */
	View dialogView;
	
	private View notifyTextRow;
	
	View backButton;
	
	private View billingDayRow;
	
	private View clearRecordsButton;
	private View trafficSwitchRow;
	private View percentSwitchRow;
	private View powerSwitchRow;
	private View onlineSwitchRow;
	private View lowSpeedSwitchRow;
	
	Switch01 autoClearSwitch;
	Switch01 trafficSwitch;
	Switch01 percentSwitch;
	Switch01 powerSwitch;
	Switch01 onlineSwitch;
	Switch01 lowSpeedSwitch;
	
	PropertyRelativeLayout trafficRowA;
	PropertyRelativeLayout usedTrafficRow;
	PropertyRelativeLayout remainTrafficRow;

	
	
	
	
	CustomText billingDayText;
	
	
	CustomText percentText;
	
	CustomText powerPercentText;
	
	
	CustomText onlineTimeText;
	
	
	
	
	private View productConfigRowA;
	private View productConfigRowB;
	
	CustomText lowSpeedText;
	
	
	
	/**
	 * <i>闲时开始时间</i>
	 */
	CustomTimeText idleStartTime;
	/**
	 * <i>闲时结束时间</i>
	 */
	CustomTimeText idleEndTime;
	
	/**
	 * <i>余量百分比</i>
	 */
	PropertyRelativeLayout percentRow;
	/**
	 * <i>电量百分比</i>
	 */
	PropertyRelativeLayout powerRow;
	/**
	 * <i>上网时长</i>
	 */
	PropertyRelativeLayout onlineRow;
	/**
	 * <i>低速</i>
	 */
	PropertyRelativeLayout lowSpeedRow;
	/**
	 * Row text that seeds the notification-text editor.
	 */
	CustomText notifyText;
	
	
	
	/**
	 * Indeterminate progress dialog that can be cancelled by back or an outside touch. onCreate
	 * configures it but does not show it.
	 */
	ProgressDialog progressDialog;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The singleton gets the default SharedPreferences on every create. Its context is claimed
		// only when empty, so an earlier screen's registration is not replaced.
		this.settingsManager = TaskManager.getInstance();
		TaskManager.getInstance().setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
		
		if(settingsManager.context==null){
			settingsManager.context = this;
		}
		
		// The layout must be set before any findViewById below, or every lookup returns null.
		this.setContentView(R.layout.cm_settings3);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		
		this.backButton = findViewById(R.id.cm_settings_button_back);
		
		notifyText = (CustomText) this.findViewById(R.id.notify_text);
		this.notifyTextRow = this.findViewById(R.id.settings_notification_text);
		this.notifyTextRow.setClickable(true);
		this.notifyTextRow.setOnClickListener(this);
		
		// trafficRowA only has its visibility re-applied by the status-bar switch case; it gets no
		// click listener.
		this.trafficRowA = (PropertyRelativeLayout) findViewById(R.id.cm_settings_row_display_traffic_percent);
		
		usedTrafficRow = (PropertyRelativeLayout) findViewById(R.id.settings_notify_when_traffic_used_out_b_row);
		usedTrafficRow.setClickable(true);
		usedTrafficRow.setOnClickListener(this);
		
		remainTrafficRow = (PropertyRelativeLayout) findViewById(R.id.settings_notify_when_traffic_used_out_row);
		remainTrafficRow.setClickable(true);
		remainTrafficRow.setOnClickListener(this);
		
		
		percentRow = (PropertyRelativeLayout) findViewById(R.id.settings_left_traffic_percent_row);
		
		powerRow = (PropertyRelativeLayout) findViewById(R.id.settings_notify_when_power_flux_used_out_row);
		
		onlineRow = (PropertyRelativeLayout) findViewById(R.id.settings_notify_online_too_long_time_row);
		onlineRow.setClickable(true);
		onlineRow.setOnClickListener(this);
		
		lowSpeedRow = (PropertyRelativeLayout) findViewById(R.id.settings_notify_low_speed_row);
		
		
		percentRow.setClickable(true);
		percentRow.setOnClickListener(this);
		
		powerRow.setClickable(true);
		powerRow.setOnClickListener(this);
		
		lowSpeedRow.setClickable(true);
		lowSpeedRow.setOnClickListener(this);
		
		
		
		// Requests a redraw of every property row once lookup is done.
		this.trafficRowA.invalidate();
		usedTrafficRow.invalidate();
		remainTrafficRow.invalidate();
		
		percentRow.invalidate();
		powerRow.invalidate();
		onlineRow.invalidate();
		lowSpeedRow.invalidate();
		
		
		
		this.backButton.setOnClickListener(this);
		
		
		/**
		 * <i>自动清除流量记录开关</i>
		 */
		this.autoClearSwitch = (Switch01)findViewById(R.id.settings_traffic_setup_auto_clean_sms);
		// Each switch has a change listener, and its row has a click listener. Tapping the row
		// reaches onClick, which toggles the switch; the change listener then reacts to the new
		// state.
		this.autoClearSwitch.setOnChangeListener(new AutoClearSwitchListener(this));
		this.clearRecordsButton = findViewById(R.id.settings_row_auto_clean_traffic_record);
		this.clearRecordsButton.setOnClickListener(this);
		
		
		/**
		 * Traffic Counter Switch Button in the Top Notification
		 */
		this.trafficSwitch = (Switch01) findViewById(R.id.settings_trafficbox_on_statusbar_switch);
		trafficSwitch.setOnChangeListener(new TrafficSwitchListener(this));
		this.trafficSwitchRow = findViewById(R.id.settings_row_trafficbox_on_statusbar);
		trafficSwitchRow.setOnClickListener(this);
		
		
		percentSwitch = (Switch01) findViewById(R.id.settings_notify_when_traffic_used_out_switch);
		percentSwitch.setOnChangeListener(new PercentSwitchListener(this));
		
		percentSwitchRow = findViewById(R.id.settings_notify_when_traffic_used_out);
		percentSwitchRow.setOnClickListener(this);
		
		
		powerSwitch = (Switch01) findViewById(R.id.settings_notify_when_power_flux_used_out_switch);
		powerSwitch.setOnChangeListener(new PowerSwitchListener(this));
		powerSwitchRow = findViewById(R.id.settings_notify_when_power_flux_used_out);
		powerSwitchRow.setOnClickListener(this);
		
		onlineSwitch = (Switch01) findViewById(R.id.settings_notify_online_too_long_switch);
		onlineSwitch.setOnChangeListener(new OnlineSwitchListener(this));
		onlineSwitchRow = findViewById(R.id.settings_notify_online_too_long);
		onlineSwitchRow.setOnClickListener(this);
		
		
		lowSpeedSwitch = (Switch01) findViewById(R.id.settings_notify_low_speed_switch);
		lowSpeedSwitch.setOnChangeListener(new LowSpeedSwitchListener(this));
		lowSpeedSwitchRow = findViewById(R.id.settings_notify_low_speed);
		lowSpeedSwitchRow.setOnClickListener(this);
		
		// The four database-backed texts are refreshed together by saveDatabaseSettings.
		this.dbPlanText = (DbCustomText) findViewById(R.id.settings_notify_custom_plan_value);
		
		productConfigRowA = findViewById(R.id.settings_product_config_row_a);
		productConfigRowA.setClickable(true);
		productConfigRowA.setOnClickListener(this);
		
		dbLimitText = (DbCustomText) findViewById(R.id.settings_notify_custom_limit_value);
		
		productConfigRowB = findViewById(R.id.settings_product_config_row_b);
		productConfigRowB.setClickable(true);
		productConfigRowB.setOnClickListener(this);
		
		
		
		dbUsedText = (DbCustomText) findViewById(R.id.settings_notify_when_traffic_used_out_b_value);
		dbRemainText = 	(DbCustomText) findViewById(R.id.settings_notify_when_traffic_used_out_value);
		percentText = (CustomText) findViewById(R.id.settings_left_traffic_percent_value);
		powerPercentText = (CustomText) findViewById(R.id.settings_notify_when_power_flux_used_out_value);
		onlineTimeText = (CustomText) findViewById(R.id.settings_notify_online_too_long_time_value);
		lowSpeedText = (CustomText) findViewById(R.id.settings_notify_low_speed_value);
		billingDayText =(CustomText) findViewById(R.id.settings_billing_day);
		
		this.billingDayRow = findViewById(R.id.settings_billing_day_set_up);
		billingDayRow.setClickable(true);
		billingDayRow.setOnClickListener(this);
		
		
		// The time rows are the CustomTimeText views themselves, so their ids are the ones onClick
		// matches for the start and end time dialogs.
		idleStartTime = (CustomTimeText) findViewById(R.id.settings_traffic_setup_start_clean_time);
		idleStartTime.setClickable(true);
		idleStartTime.setOnClickListener(this);
		
		idleEndTime = (CustomTimeText) findViewById(R.id.settings_traffic_setup_stop_clean_time);
		idleEndTime.setClickable(true);
		idleEndTime.setOnClickListener(this);
		
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setIndeterminate(true);
		
		
		
		
		
		// resetButton is the settings_update_record row, which opens the clear-records
		// confirmation. saveButton is the settings_sys_info row, which opens AboutActivity.
		this.resetButton = findViewById(R.id.settings_update_record);
		this.saveButton = findViewById(R.id.settings_sys_info);
		
		
		resetButton.setClickable(true);
		resetButton.setOnClickListener(this);
		
		
		
		
		saveButton.setFocusable(true);
		saveButton.setClickable(true);
		saveButton.setOnClickListener(this);
		
		
		
		
		trafficAdapterRow = findViewById(R.id.settings_row_traffic_adapter);
		trafficAdapterRow.setClickable(true);
		trafficAdapterRow.setOnClickListener(this);
		
	}
	
	/**
	 * Shared TaskManager instance. onCreate claims its context when it is empty, and onDestroy
	 * releases it.
	 */
	private TaskManager settingsManager;
	
}
