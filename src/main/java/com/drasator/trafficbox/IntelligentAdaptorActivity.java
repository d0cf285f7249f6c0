/*
 * Walks the user through a four-tab wizard that reads their data-plan details from a carrier SMS.
 * Tab changes go through postStep, which posts one runnable per step onto a Handler created with
 * the activity. A query can start in one of three ways: by registering an SMS receiver
 * (startQuery), by editing the query command and service number in a dialog, or by picking a
 * stored message in SmsMessageSelectActivity. The message body is parsed by TrafficSmsParser into
 * smsList, shown in a results dialog, and stored by saveSmsPackages, which then closes the
 * activity. The command and service number come from Preferences in onCreate and onResume, and
 * onDestroy unregisters the receiver and shuts down text-to-speech.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.cm.core.AppConfig;
import com.cx.cm.log.LogUtil;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public 
class IntelligentAdaptorActivity extends Activity implements View.OnClickListener{
	LinearLayout tabContainer;

	public String checkOutCommand;
	public String serviceCenter;
	
	Intent pickIntent;
	
	/**
	 * Positions match the step numbers 0 to 3 used by postStep and highlightTab.
	 */
	private static final int[] tabTextIds = new int[]{R.id.title5, R.id.title6, R.id.title7, R.id.title8};
	View contentView;
	private View backView;
	
	TextToSpeech tts;
	ProgressDialog progressDialog;
	/**
	 * exploreSms discards this list and loadSmsPackages recreates it, so it holds only the
	 * packages from the most recent parse.
	 */
	List smsList;
	
	private final Handler handler = new Handler();
	/**
	 * 响应启动界面
	 * @param step
	 */
	void postStep(int step) {
		// Any step outside 0 to 3 posts nothing. Posting, rather than running the step directly,
		// makes the tab switch happen after the current click handler returns.
		try{
			Runnable runnable = null;
			switch(step){
			case 0: runnable = new QueryTabSwitchRunnable(this, step);break;
			case 1: runnable = new ConvertTabSwitchRunnable(this, step);break;
			case 2: runnable = new SendTabSwitchRunnable(this, step);break;
			case 3: runnable = new SetupTabSwitchRunnable(this, step);break;
			}
			if (runnable != null) {
				handler.post(runnable);
			}
		}catch(Exception e){
			LogUtil.writeErrorToFile("rd", e);
		}
	}
	/**
	 * Writes under the same keys that loadSettings reads back.
	 */
	final void saveSettings(String a, String b) {
		Preferences.putString(this, "check_out_command", a);
		Preferences.putString(this, "service_center", b);
	}
	/**
	 * 设置标题颜色突出亮度
	 * @param step
	 */
	void highlightTab(int step) {
		// An out-of-range step leaves every colour as it was; otherwise exactly one title gets the
		// highlight colour and the other three get gray.
		if(step >= 0 && step < 4){
			for(int i = 0; i < tabTextIds.length; i++){
				if(i == step){
					((TextView)findViewById(tabTextIds[i])).setTextColor(getResources().getColor(R.color.light_gray_mask_blue));
				}else{
					((TextView)findViewById(tabTextIds[i])).setTextColor(getResources().getColor(R.color.text_gray));
				}
			}
		}
	}

	/**
	 * Shows progress, then parses the body. If any packages are found, it stops listening for SMS,
	 * stores the packages and opens a full-screen results dialog. Whether or not anything was
	 * found, ResultReportRunnable runs 250 ms later.
	 */
	private void loadSmsPackages(String smsBody) {
		if (smsList == null) {
			smsList = new ArrayList();
		}
		showProgress();
		List result = TrafficSmsParser.parseTrafficMessages(this, smsBody);
		if (result != null && result.size() > 0) {
			unregisterSmsReceiver();
			for (Object obj : result) {
				smsList.add(obj);
			}
			final Dialog popDialog = new Dialog(this, R.style.dialog_translucent);
			popDialog.setCancelable(true);
			popDialog.setCanceledOnTouchOutside(true);
			popDialog.setContentView(R.layout.dialog_sms_results);
			popDialog.findViewById(R.id.wizard_next_3).setOnClickListener(new CancelAndSwitchClickListener(this, popDialog));
			Window window = popDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The rect receives the activity's visible display frame, which leaves out the system
			// bars, so the dialog is sized to fill exactly that area.
			Rect rect = new Rect(); 
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			params.width = rect.width();
			params.height = rect.height();
			params.dimAmount = 1.0f;
			params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			window.setAttributes(params);
			popDialog.show();
			((ListView)popDialog.findViewById(R.id.sms_result_list)).setAdapter(new PackageListAdapter(this));
			popDialog.findViewById(R.id.back_view).setOnClickListener(new DialogDismissClickListener(this, popDialog));
		}
		handler.postDelayed(new ResultReportRunnable(this), 250);
	}
	/**
	 * Speech is stopped only while it is still speaking, and then the engine is shut down whenever
	 * it exists.
	 */
	private void releaseTts() {
		if (tts != null) {
			if (tts.isSpeaking()) {
				tts.stop();
			}
		}
		if (tts != null) {
			tts.shutdown();
		}
	}

	/**
	 * Blank text is ignored; otherwise the speaking itself is posted to the handler instead of
	 * being run inline.
	 */
	final void speakText(String text) {
		if (!TrafficFormatter.isBlank(text)) {
			handler.post(new SpeakRunnable(this, text));
		}
	}
	/**
	 * Only acts when both the filter and the receiver are set. Nulling the receiver makes a second
	 * call, such as the one in onDestroy after a successful parse, do nothing.
	 */
	private void unregisterSmsReceiver() {
		if (smsFilter != null && smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	/**
	 * The dialog is shown first so its window exists, then it is given a fixed width of 320 pixels
	 * and the inflated content. The two fields start with the current command and service number,
	 * and the confirm, cancel and voice buttons get listeners that hold these views.
	 */
	private void showEditDialog(){
	
		try {
			final Dialog dialog = new Dialog(this, R.style.dialog_veiled);
			dialog.show();
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = 320;
			dialogWindow.setAttributes(lp);
	
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_sms_edit_layout_alt, null);
			EditText command = (EditText)view.findViewById(R.id.command);
			EditText number = (EditText)view.findViewById(R.id.number);
			command.setText(checkOutCommand);
			number.setText(serviceCenter);
			view.findViewById(R.id.comfirm).setOnClickListener(new CommandSubmitClickListener(this, command, number, dialog));
			view.findViewById(R.id.cancel).setOnClickListener(new DialogCancelClickListener(this, dialog));
			view.findViewById(R.id.voice).setOnClickListener(new VoiceInputClickListener(this, command));
			dialogWindow.setContentView(view);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("JObject", e);
		}
	}
	
	/**
	 * 开始查询
	 */
	private void startQuery(){
		// Sets the AppConfig active flag to false for the duration of the query; onStop sets it
		// back to true.
		AppConfig.getInstance().active = false;
		showProgress();
		handler.post(new SmsReceiverRegisterRunnable(this));
	}
	/**
	 * Parses the body stored in smsBody again.
	 */
	final void querySavedBody() {
		exploreSms(smsBody);
	}
	String smsBody;
	protected IntentFilter smsFilter;
	protected SmsBroadcastReceiver smsReceiver;
	private void openSmsPicker() {
		Intent intent = new Intent(this, SmsMessageSelectActivity.class);
		// Request code 2601 is the one that onActivityResult checks for.
		startActivityForResult(intent, 2601);
	}
	/**
	 * Saves and syncs only when at least one package was parsed; otherwise a toast says none was
	 * found. The activity finishes in every case, including after a failed save.
	 */
	private void saveSmsPackages() {
		if (smsList != null && smsList.size() > 0) {
			try {
				SmsReceiver.saveTrafficStats(this, smsList);
				SmsReceiver.syncTraffic(this);
			} catch (Exception e) {
				LogUtil.writeErrorToFile("ia_sms", e);
				ToastUtil.showMessage(this, "保存失败");
			}
		}else{
			ToastUtil.showMessage(this, "未搜索到任何流量套餐");
		}
		finish();
	}

	final void postRefresh() {
		handler.post(new DismissProgressRunnable(this));
	}
	
	
	boolean visible = true;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent position) {
		// On an OK result from the message picker, it dismisses any progress dialog, takes the
		// "body" extra, parses it, and moves to step 2. Every other result goes to the superclass.
		if(requestCode == 2601){
			if(resultCode == Activity.RESULT_OK){
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				this.smsBody = position.getExtras().getString("body");
				this.querySavedBody();
				this.postStep(2);
		
			}else{
				super.onActivityResult(requestCode, resultCode, position);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, position);
		}
	}
	public void showProgress() {
		handler.post(new ShowProgressRunnable(this));
	}
	/**
	 * Clears and drops smsList so that loadSmsPackages starts from a fresh list; any exception is
	 * only logged.
	 */
	public void exploreSms(String bodyString) {
		try {
			if (smsList != null) {
				smsList.clear();
				smsList = null;
			}
			loadSmsPackages(bodyString);
		} catch (Exception e) {
			LogUtil.writeErrorToFile("sms_explore", e);
		}
	}
	/**
	 * If nothing is saved, the command defaults to "CXLL" and the service number to empty. The
	 * TextToSpeech instance is created only once, even though this runs in both onCreate and
	 * onResume. Any setLanguage result other than 1 falls back to English.
	 */
	public void loadSettings() {
		checkOutCommand = Preferences.getString(this, "check_out_command", "CXLL");
		serviceCenter = Preferences.getString(this, "service_center", "");
		if (tts == null) {
			tts = new TextToSpeech(this, new SpeechInitListener(this));
			if(tts.setLanguage(Locale.CHINESE) != 1){
				tts.setLanguage(Locale.ENGLISH);
			}
		}
	}
	/**
	 * Several ids share each action. Both start buttons and wizard_next_1 lead to step 1,
	 * wizard_next_3 and senddata_btn lead to step 3, and wizard_next_4 and setreceiver_btn go back
	 * to step 0.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wizard_start_next:
		case R.id.check_flux_btn:
			postStep(1);
			break;
		case R.id.wizard_next_1:
			postStep(1);
			break;
		case R.id.wizard_next_3:
		case R.id.senddata_btn:
			postStep(3);
			break;
		case R.id.wizard_next_4:
		case R.id.setreceiver_btn:
			postStep(0);
			break;
		case R.id.wizard_sms_message:
		case R.id.data2flux_btn:
		case R.id.smslistener_btn:
			startQuery();
		break;
		case R.id.wizard_sms_message_custom:
		case R.id.flux2data_btn:
			showEditDialog();
			break;
		case R.id.check_out:
		case R.id.check_package_btn:
			openSmsPicker();
			break;
		case R.id.action_save:
		case R.id.setcheckcode_btn:
			saveSmsPackages();
			break;
		}
	}
	/**
	 * Loads settings and shows step 0, then opens a tips dialog that an outside touch cannot
	 * dismiss. That dialog's checkbox is handled by DebugCheckedChangeListener.
	 */
	@SuppressLint("SetJavaScriptEnabled") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wizard);
		backView = findViewById(R.id.back_view);
		tabContainer = (LinearLayout)findViewById(R.id.cell_ids_parent);
		backView.setFocusable(true);
		backView.setClickable(true);
		backView.setOnClickListener(new FinishClickListener(this));
		try {
			loadSettings();
			postStep(0);
			final Dialog secondaryPopDialog = new Dialog(this, R.style.dialog_translucent);
			secondaryPopDialog.setCancelable(true);
			secondaryPopDialog.setCanceledOnTouchOutside(false);
			secondaryPopDialog.setContentView(R.layout.dialog_tips);
			secondaryPopDialog.show();
			CheckBox chox = (CheckBox) secondaryPopDialog.findViewById(R.id.checkbox);
			chox.setOnCheckedChangeListener(new DebugCheckedChangeListener(this));
			secondaryPopDialog.findViewById(R.id.comfirm).setOnClickListener(new DialogCloseClickListener(this, secondaryPopDialog));
		} catch (Exception e) {
			LogUtil.writeErrorToFile("IA", e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the saved command and service number each time the screen returns to the
		// foreground.
		loadSettings();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Sets back the active flag that startQuery set to false.
		AppConfig.getInstance().active = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver first, then the speech engine.
		unregisterSmsReceiver();
		releaseTts();
	}
}
