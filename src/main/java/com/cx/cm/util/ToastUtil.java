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
	 * Any CharSequence, such as Spanned, is shown as its text.
	 */
	public static final void showToast(Context context, CharSequence message)
	{
		ToastHelper.showToast(message == null ? null : message.toString(), context);
	}
}
