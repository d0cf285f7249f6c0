/*
 * Numeric, centered edit field that watches its own text and corrects it toward a day of the
 * month: leading zeros are dropped, a lone "0" becomes "1", and values over 31 become "31".
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class DayEditText extends EditText implements TextWatcher {

	public DayEditText(Context context) {
		super(context, null);
		this.setupInput();
	}

	public DayEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupInput();
	}

	public DayEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setupInput();
	}

	private void setupInput() {
		this.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.addTextChangedListener(this);
		this.setGravity(Gravity.CENTER);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Edits made here fire onTextChanged again, so each correction is checked once more; for
	 * example, clearing the field appends "0", which the nested call turns into "1".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = this.getEditableText();
		String str = this.getText().toString().trim();
		if (editable == null || str.length() <= 0) {
			editable.append("0");
		} else {
			if (str.length() == 1) {
				if(str.equals("0"))
				{
					editable.replace(0, editable.length(), "1");
				}
			} else {
				// Only one leading zero is removed per call, but the nested call repeats this, so
				// "005" ends as "5".
				if (str.startsWith("0")) {
					editable.delete(0, 1);
				}
				double day = Double.parseDouble(str);
				if (day > 31) {
					// Replaced in one step: an empty field in between would become "1" first.
					editable.replace(0, editable.length(), "31");
				}
			}
		}
	}

}
