/*
 * A two-digit hour field that watches its own text. One digit is padded to two, longer text loses
 * a leading zero, a value above 23 is replaced by "23", and empty text becomes "00".
 */
package com.cx.cm.model.v;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class HourEditText extends EditText implements TextWatcher {

	public HourEditText(Context context) {
		super(context, null);
		initView();
	}

	public HourEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HourEditText(Context context, AttributeSet attrs, int defStyle) {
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
				// Typing 2 after "01" gives "012", which becomes "12". te still holds the text
				// from before the deletion, and it is te that is compared with the limit.
				if(te.startsWith("0")){
					edit.delete(0, 1);
				}
				
				double value = Double.parseDouble(te);
				
				if(value>23){
					edit.clear();
					edit.append("23");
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
