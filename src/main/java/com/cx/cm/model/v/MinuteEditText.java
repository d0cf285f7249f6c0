/*
 * A two-digit minute field that watches its own text. One digit is padded to two, longer text
 * loses a leading zero, a value above 59 is replaced by "59", and empty text becomes "00".
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class MinuteEditText extends EditText implements TextWatcher {

	public MinuteEditText(Context context) {
		super(context, null);
		initView();
	}

	public MinuteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MinuteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		this.addTextChangedListener(this);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * The signature matches both TextView.onTextChanged and the TextWatcher callback, so this one
	 * method serves both; edits made here re-enter it.
	 */
	@Override
	public void onTextChanged(CharSequence text, int start, int count,
			int after) {
		
		Editable edit = this.getEditableText();
		String te = getText().toString().trim();
		 
		if (edit != null && getText().toString().trim().length() > 0) {
			
			if(te.length()==1){
				edit.insert(0, "0");
			}else if(te.length()==2){
				
			}else{
				if(te.startsWith("0")){
					edit.delete(0, 1);
				}
				
				// Parsed from te, taken before the leading zero was removed, so "075" is checked
				// as 75 against the limit of 59.
				double value = Double.parseDouble(te);
				
				if(value>59){
					edit.clear();
					edit.append("59");
				}
			}
		}else{
			edit.append("00");
		}
	}

	@Override
	public void afterTextChanged(Editable v) {
	}

}
