/*
 * The same digit field with the decimal flag added to its input type. Each text change is passed
 * up to DigitEditText's rewrite rules, so "." still becomes "0" while "0.5" stays.
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class FloatEditText extends DigitEditText implements View.OnClickListener {

	public FloatEditText(Context context) {
		super(context, null);

		initView();
	}

	public FloatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FloatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Private in both classes, so nothing is overridden: DigitEditText's constructor runs its own
	 * initView first, and this one then replaces the input type with number plus decimal.
	 */
	private void initView() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		setOnClickListener(this);
		setGravity(Gravity.CENTER);
	}

	@Override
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

		super.onTextChanged(text, start, lengthBefore, lengthAfter);

	}

}
