/*
 * Feedback form: the message body is required, and QQ and e-mail contacts are optional. Submitting
 * opens a mail app through an ACTION_SENDTO mailto intent with the contacts appended to the text,
 * then clears the body. Back shows a cancellation toast and closes the screen. A
 * CounterTextWatcher watches the body field as it is edited.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

public class ReportActivity extends Activity implements OnClickListener{
	Button submitButton;
	View backButton;
	EditText emailEdit;
	EditText qqEdit;
	EditText contentEdit;
	TextView hintView;

	private void cancelFeedback() {
		ToastUtil.showMessage(ReportActivity.this, "取消反馈!");
	}

	/**
	 * Null or blank content only shows the "empty" toast; no intent is sent.
	 */
	private void submitFeedback() {
		Editable content = contentEdit.getText();
		if (content != null) {
			String s = content.toString();
			if (TrafficFormatter.isBlank(s)) {
				ToastUtil.showMessage(ReportActivity.this, "提交内容为空!");
				return;
			}
			// ACTION_SENDTO with a mailto URI limits the choice of handler to apps that accept
			// mailto links.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:feedback@support.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			String qq = qqEdit.getText().toString();
			String email = emailEdit.getText().toString();
			// Contacts are added on new lines only when they are filled in. For example, "slow"
			// with QQ "123" and no e-mail becomes "slow\nQQ: 123".
			if(!TrafficFormatter.isBlank(qq)) s += "\nQQ: " + qq;
			if(!TrafficFormatter.isBlank(email)) s += "\nE-mail: " + email;
			intent.putExtra(Intent.EXTRA_TEXT, s);
			startActivity(intent);
			// The body is cleared once the mail app has been launched, so submitting again needs
			// new text.
			contentEdit.getEditableText().clear();
		} else {
			ToastUtil.showMessage(ReportActivity.this, "提交内容为空!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// The toast is shown before finish, so it is still visible after the screen closes.
			cancelFeedback();
			finish();
			break;

		case R.id.btn_submit:
			submitFeedback();
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		// 初始化控件
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = findViewById(R.id.title_back);
		emailEdit = (EditText) findViewById(R.id.conemail);
		qqEdit = (EditText) findViewById(R.id.conqq);
		contentEdit = (EditText) findViewById(R.id.content);
		hintView = (TextView) findViewById(R.id.hint);

		// 添加事件
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The watcher gets this activity, which lets it reach the form's views while the body is
		// edited.
		contentEdit.addTextChangedListener(new CounterTextWatcher(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
