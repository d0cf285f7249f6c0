/*
 * Lets the user set the number and the text of the usage-query SMS. onCreate fills both fields
 * from Preferences and falls back to defaults picked by the session's carrier checks. On submit,
 * submitSettings saves both values and sets check_out_command_initialized. It sends the SMS right
 * away only when the launching intent passed cmd_initialized as false, and the screen then closes.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.core.TaskManager;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

public class TrafficAdapterActivity extends Activity implements View.OnClickListener{

	View backButton;
	EditText queryNumberEdit, queryContentEdit;
	Button submitButton;
	/**
	 * Copied from the cmd_initialized extra, which defaults to true, so an intent without that
	 * extra never triggers the send.
	 */
	private boolean commandInitialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_out);
		commandInitialized = getIntent().getBooleanExtra("cmd_initialized", true);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		queryNumberEdit = (EditText) findViewById(R.id.query_number);
		queryContentEdit = (EditText) findViewById(R.id.query_content);
		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		String command = Preferences.getString(this,
				"check_out_command", "");
		String serviceCenter = Preferences.getString(this,
				"service_center", "");
		// A blank command gets the default text even when a service center is already stored.
		if (TrafficFormatter.isBlank(command)) {
			command = "CXLL";
		}
		if (TrafficFormatter.isBlank(serviceCenter)) {
			// Without a stored number, the carrier decides it. The checks run isMobile, isWifi,
			// isOffline in that order, and the first one that is true picks the number.
			SessionInfo carrierInfo = TaskManager.getInstance()
					.getListener();
			// When no session is held, one is built here only for these checks; it is not stored
			// in TaskManager.
			if (carrierInfo == null) {
				carrierInfo = new SessionInfo(this, new DeviceInfo(this));
			}
			if (carrierInfo.isMobile()) {
				serviceCenter = "10086";
			} else if (carrierInfo.isWifi()) {
				serviceCenter = "10010";
			} else if(carrierInfo.isOffline()) {
				serviceCenter = "10000";
			} else {
				// No carrier match clears both values, including the default command, so the user
				// must enter them.
				serviceCenter = "";
				command = "";
			}
		}
		if(!TrafficFormatter.isBlank(serviceCenter)) {
			queryNumberEdit.setText(serviceCenter);
		} else {
			queryNumberEdit.setHint("运营商不详，请手动输入查询号码");
		}
		if(!TrafficFormatter.isBlank(command)) {
			queryContentEdit.setText(command);
		} else {
			// Clearing the text lets the hint show.
			queryContentEdit.getEditableText().clear();
			queryContentEdit.setHint("运营商不详，请手动输入查询短信内容");
		}
	}

	private void submitSettings() {
		String command = queryContentEdit.getText().toString();
		String serviceCenter = queryNumberEdit.getText().toString();
		// A blank field means submit saves and sends nothing, though onClick still closes the
		// screen.
		if(TrafficFormatter.isBlank(serviceCenter) || TrafficFormatter.isBlank(command)) {
			return;
		}
		saveCommand(serviceCenter, command);
		// The flag is set after the first successful save and is never cleared here.
		if(! Preferences.getBoolean(this, "check_out_command_initialized", false)) {
			Preferences.putBoolean(this, "check_out_command_initialized", true);
		}
		if(!commandInitialized) {
			SmsTrafficHelper.sendSms(this, command, serviceCenter);
		}
		
	}
	
	private void saveCommand(String serviceCenter, String command) {
		Preferences.putString(this, "check_out_command",
				command);
		Preferences.putString(this, "service_center",
				serviceCenter);
		ToastUtil.showMessage(this, "保存成功!");
	}
	
	@Override
	protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
    	
    	super.onResume();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.submit_button:
			// Failures in saving or sending are logged, and the screen finishes anyway.
			try {
				submitSettings();
			} catch (Exception e) {
				LogUtil.writeErrorToFile("[check_out]", e);
			}
			finish();
		default:
			break;
		}
	}

}
