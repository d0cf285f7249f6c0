/*
 * Click listener that cancels the dialog it was built with; TabCardHandler attaches it to the
 * dialog's OK button, and onClick does not read the stored owner.
 */
package com.cx.cm.m.android.v;

import android.app.Dialog;
import android.view.View;

/**
 * 取消事件处理
 */
class DialogCancelListener implements View.OnClickListener {
    /**
     * 所有者即事件者
     */
    final TabCardHandler owner;
    /**
     * 配置对话框
     */
    private final Dialog dialog;

    /**
     * @param tabCardHandler 所有者即事件者
     * @param dialog         要取消的对话框
     */
    DialogCancelListener(final TabCardHandler tabCardHandler,
                         final Dialog dialog) {
        this.owner = tabCardHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.cancel();
    }
}
