/*
 * Single-line, right-aligned TextView whose text is persisted under its own tag as the preference
 * key. It loads the stored value, default "0", at construction, and setTagText shows a new value
 * and writes it back to the default shared preferences.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.widget.TextView;

import com.cx.cm.util.Preferences;

public class CustomText extends TextView {

	Context context;
	String text;

	public CustomText(Context context) {
		super(context, null);
		this.initText(context);
	}

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initText(context);
	}

	public CustomText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initText(context);
	}

	private void initText(Context context) {
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		this.setSingleLine(true);
		this.setEllipsize(TextUtils.TruncateAt.END);
		// The key is the tag present during construction; a tag set later is used by setTagText
		// but does not reload the text.
		this.text = Preferences.getString((context == null ? this.getContext() : context), (String) this.getTag(), "0");
		this.setText(this.text);
	}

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
		super.onDraw(canvas);
	}

	public void setTagText(String value) {
		this.setText(value);

		Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit();
		editor.putString((String) this.getTag(), this.getText());
		// commit writes synchronously, so the value is stored before setTagText returns.
		editor.commit();
	}
}
