/*
 * Centred numeric text field that keeps its content non-empty: onTextChanged appends a 0 whenever
 * the text becomes blank and drops a leading 0 once a second character arrives. getFloat parses
 * the current text.
 */
package com.cx.cm.model.v.s;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class DecimalEditText extends EditText {
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public Editable getText() {
		return super.getText();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public DecimalEditText(Context context) {
		super(context, null);
		configure();
	}

	public DecimalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure();
	}

	public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configure();
	}

	private void configure() {
		// The number input type with the decimal flag asks the keyboard for digits and a decimal
		// point.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		Editable editable = getEditableText();
		if (editable == null || getText().toString().trim().length() <= 0) {
			// The append triggers onTextChanged again; the text then has length 1, so nothing
			// further changes.
			editable.append('0');
		}
		else {
			// Only the two-character case is handled: typing 5 after the inserted 0 gives "05",
			// which becomes "5".
			if (getText().toString().trim().length() == 2 && getText().toString().startsWith("0")) {
				editable.delete(0, 1);
			}
		}
	}

	/**
	 * 将当前输入内容解析为浮点数返回
	 */
	public Float getFloat() {
		// Float.parseFloat throws NumberFormatException when the text is not a number, such as a
		// lone decimal point.
		return Float.parseFloat(super.getText().toString());
	}
}
