/*
 * Turns sign-in request events into changes on the sign-in screen. Codes -3, -2 and -1 come from
 * request errors and only show a toast. Code 1 marks the start and swaps the status text for the
 * loading animation, and code 2 swaps them back. Code 0 carries the response string in obj. For a
 * logged-in account the string is parsed as JSON, and success is reported only for count 0, wodou
 * above 0 and success true; every other path writes a failure line with the account summary and
 * the raw result.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class SignInHandler extends Handler {

    final SignInActivity activity;

    SignInHandler(SignInActivity activity) {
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
                // Code 0 ends the loading state whatever the outcome, so the status text is
                // visible for every finished response.
                activity.loadingGif.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.VISIBLE);
                String result = (String) msg.obj;

                // The login check comes before any parsing; a null or logged-out account goes
                // straight to the "not logged in" failure text.
                if (activity.carrierAccount != null && !activity.carrierAccount.isLoggedOut(activity)) {
                    try {
                        if (!TrafficFormatter.isBlank(result)) {
                            JSONObject json = new JSONObject(result);
                            // A missing or null "data" is a failure; getInt and getBoolean throw
                            // JSONException for a missing or mistyped key, which the catch below
                            // also reports as failure.
                            if (!json.isNull("data")) {
                                JSONObject data = json.getJSONObject("data");
                                int count = data.getInt("count");
                                int wodou = data.getInt("wodou");
                                boolean success = json.getBoolean("success");
                                // For example, count 0, wodou 5 and success true append "0:5:true"
                                // to the raw JSON shown in the status text.
                                result += (count + ":" + wodou + ":" + success);
                                if (count == 0 && wodou > 0 && success) {
                                    // Login is checked again before the success text is written,
                                    // and a logout found here is reported as failure.
                                    if (!activity.carrierAccount.isLoggedOut(activity)) {
                                        activity.tipsButton.setVisibility(View.VISIBLE);
                                        activity.statusText.setText("签到成功" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                                        ToastUtil.showMessage(activity, "成功");
                                    } else {
                                        activity.statusText.setText("签到失败" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                                        ToastUtil.showMessage(activity, "失败");
                                    }
                                } else {
                                    activity.statusText.setText("签到失败" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                                    ToastUtil.showMessage(activity, "失败");
                                }
                            } else {
                                activity.statusText.setText("签到失败" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                                ToastUtil.showMessage(activity, "失败");
                            }
                        } else {
                            activity.statusText.setText("签到失败" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                            ToastUtil.showMessage(activity, "失败");
                        }
                    } catch (JSONException e) {
                        activity.statusText.setText("签到失败" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                        ToastUtil.showMessage(activity, "失败");
                        e.printStackTrace();
                    }
                } else {
                    activity.statusText.setText("签到失败:未登录\n" + activity.carrierAccount.getSummary() + "\nresult: " + result);
                }
                break;
            case 1:
                activity.statusText.setVisibility(View.GONE);
                activity.loadingGif.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.statusText.setVisibility(View.VISIBLE);
                activity.loadingGif.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
