/*
 * An integer-only, centered edit field that rewrites its own text in onTextChanged, so it does not
 * stay empty or keep certain leading-zero forms. getFloat parses the current text, and the click
 * listener it registers on itself does nothing.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

public class DigitEditText extends EditText implements View.OnClickListener {

	public DigitEditText(Context context) {
		super(context, null);
		initView();
	}

	public DigitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DigitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setOnClickListener(this);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Float.parseFloat throws NumberFormatException for text that is not a number.
	 */
	public Float getFloat() {

		return Float.parseFloat(super.getText().toString());
	}

	@Override
	public Editable getText() {

		return super.getText();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {

		Editable edit = this.getEditableText();

		// Rewrites re-enter this method. Each rewrite ends in a state no rule changes again: "."
		// becomes "0", "05" becomes "5" ("0." stays), and a 33-character text starting with "0"
		// becomes "0".
		if (edit != null && getText().toString().trim().length() > 0) {

			if (getText().toString().trim().length() == 1
					&& getText().toString().trim().equals(".")) {
				edit.clear();
				edit.append('0');
			} else if (getText().toString().trim().length() == 2
					&& getText().toString().startsWith("0") && !getText().toString().startsWith("0.")) {
				edit.delete(0, 1);
			} else if (getText().toString().trim().length() == 33
					&& getText().toString().startsWith("0")) {
				edit.clear();
				edit.append('0');
			}
		} else {

			// Empty text is refilled with "0", so clearing the field leaves "0".
			edit.append('0');
		}
	}
}
