package com.cx.cm.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cx.cm.h.a.a.toast.ToastHelper;

@SuppressLint("ShowToast")
public class ToastUtil 
{
	public static final void showMessage(Context context, CharSequence message)
	{
		showToast(context, message);
	}
	
	/**
	 * The cast requires a String. Other CharSequence types such as Spanned throw
	 * ClassCastException.
	 */
	public static final void showToast(Context context, CharSequence message)
	{
		ToastHelper.showToast((String) message, context);
	}
}
