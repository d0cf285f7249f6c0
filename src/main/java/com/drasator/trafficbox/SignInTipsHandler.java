/*
 * Shows the outcome of a reward-claim request on the tips screen. Negative codes from
 * SignInTipsRequestCallback show a toast for the kind of error. Code 0 puts the raw response and
 * the account summary in the status text; for a logged-in account it also parses the response as
 * JSON to choose the toast. Code 1, sent on start, falls to default and changes nothing.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class SignInTipsHandler extends Handler {

    final SignInTipsActivity activity;

    SignInTipsHandler(SignInTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -3:
                ToastUtil.showMessage(activity, "网址有误");
                break;
            case -2:
                ToastUtil.showMessage(activity, "连接中断");
                break;
            case -1:
                ToastUtil.showMessage(activity, "网络故障");
                break;
            case 0:
                String result = (String) msg.obj;
                activity.statusText.setVisibility(View.VISIBLE);
                activity.statusText.setText(result + "\n" + activity.carrierInfo.getSummary());
                if (activity.carrierInfo != null) {
                    if (!activity.carrierInfo.isLoggedOut(activity)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json != null) {
                                boolean success = json.getBoolean("success");
                                String message = json.getString("message");
                                // When success is true, a blank message counts as a fresh claim
                                // and a non-blank one as already claimed; when it is false, the
                                // toast reports failure.
                                if (success) {
                                    if (TrafficFormatter.isBlank(message)) {
                                        result += "领取成功";
                                        ToastUtil.showMessage(activity, "领取成功");
                                    } else {
                                        result += "已领取";
                                        ToastUtil.showMessage(activity, "已领取");
                                    }
                                } else {
                                    result += message;
                                    ToastUtil.showMessage(activity, "领取失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showMessage(activity, "领取失败");
                    }
                }
                break;
            default:
                break;
        }
    }
}
