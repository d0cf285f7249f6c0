/*
 * Handles message 0 for one TabCard. When the card is both confirmed and accepted, it shows a
 * dialog built from layout_dialog_card with the card's text as title, its dialogText as content,
 * and an OK button that cancels it; in any other case it shows a "Cancel" message. Both flags are
 * cleared on each path, so every later dialog needs them set again. Other message codes are
 * ignored.
 */
package com.cx.cm.m.android.v;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cx.cm.R;
import com.cx.cm.util.ToastUtil;

class TabCardHandler extends Handler {
    /**
     * 视觉控件
     */
    final TabCard card;

    /**
     * 操作主线程
     *
     * @param tabCard 视觉控件
     */
    TabCardHandler(final TabCard tabCard) {
        super();
        this.card = tabCard;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // 已确认且已接受：弹出对话框
                if (this.card.confirmed && this.card.accepted) {
                    // With a null root the inflated view is attached to nothing, so the root
                    // element's layout_ attributes are ignored.
                    final View layout = LayoutInflater.from(
                            this.card.getContext()).inflate(
                            R.layout.layout_dialog_card, null);
                    final Dialog dialog = new Dialog(this.card.getContext(),
                            R.style.DialogWithNoTitle);

                    dialog.setContentView(layout);
                    // （true表示可以用“后退按钮”撤消）
                    dialog.setCancelable(true);
                    // 点击对话框外部不取消
                    dialog.setCanceledOnTouchOutside(false);
                    // show() comes before the views are filled in; the inflated layout is already
                    // the content view, so the later text and listener changes appear in the shown
                    // dialog.
                    dialog.show();

                    // 标题
                    TextView titleView = (TextView) layout
                            .findViewById(R.id.dialog_title);
                    TextView message = (TextView) layout
                            .findViewById(R.id.dialog_content);

                    titleView.setText(this.card.getText());
                    message.setText(this.card.dialogText);
                    Button okButton = (Button) layout
                            .findViewById(R.id.dialog_btn_ok);
                    okButton.setOnClickListener(new DialogCancelListener(
                            this, dialog));

                    this.card.confirmed = false;
                    this.card.accepted = false;
                    break;
                }
                if (this.card.confirmed) {
                    this.card.confirmed = false;
                }
                if (this.card.accepted) {
                    this.card.accepted = false;
                }
                ToastUtil.showMessage(this.card.getContext(), "Cancel");
                break;
            }
            default:
                break;
        }// switch
    }
}
