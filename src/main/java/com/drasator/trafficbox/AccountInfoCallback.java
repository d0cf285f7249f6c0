/*
 * Reads the user name and level from an account page that arrives as HTML, and tells the
 * activity's handler whether either one was found. onResponse clears the activity's userName and
 * userPhone fields and then parses the page with jsoup. It takes the first ".f-big" text inside
 * the first ".card-v4" element as the name and the first ".level" text as the level, trims each
 * and stores it in accountModel. If either value is non-blank, it sends message 0; otherwise it
 * sends message 1.
 */
package com.drasator.trafficbox;

import android.os.Message;

import com.cx.cm.log.LogUtil;
import com.cx.cm.task.DefaultResponseHandler;
import com.cx.cm.util.TrafficFormatter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class AccountInfoCallback extends DefaultResponseHandler {

    final AccountActivity activity;

    AccountInfoCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        LogUtil.logInfo("", "结果" + response);
        // Both fields are cleared first, so a page without the card, or without either element,
        // ends as a failure instead of reusing values from an earlier response.
        activity.userName = null;
        activity.userPhone = null;

        // This stays false unless the card exists and at least one of the two texts is non-blank.
        boolean hasUserInfo = false;
        // Read the user name and level from the first card of the account page
        Elements cards = Jsoup.parse(response).select(".card-v4");

        if (cards != null && cards.size() > 0) {
            Element topMainCard = cards.first();
            if (topMainCard != null) {
                LogUtil.logInfoString("", "top-main", "结果" + topMainCard.text());
                Elements userNameSelects = topMainCard.select(".f-big");
                if (userNameSelects != null && userNameSelects.size() > 0) {
                    Element userName = userNameSelects.first();
                    activity.userName = userName.text();
                    if (activity.userName != null) {
                        activity.userName = activity.userName.trim();
                        activity.accountModel.setUserName(activity.userName);
                    }
                    LogUtil.logInfoString("", "user", "" + activity.userName);
                }

                Elements userPhoneSelects = topMainCard.select(".level");
                if (userPhoneSelects != null && userPhoneSelects.size() > 0) {
                    Element userPhone = userPhoneSelects.first();
                    activity.userPhone = userPhone.text();
                    if (activity.userPhone != null) {
                        activity.userPhone = activity.userPhone.trim();
                        activity.accountModel.setLevel(activity.userPhone);
                    }
                    LogUtil.logInfoString("", "level", "" + activity.userPhone);
                }

                // One non-blank value is enough: a page with a name but no level still counts as
                // success.
                if (!TrafficFormatter.isBlank(activity.userName) || !TrafficFormatter.isBlank(activity.userPhone)) {
                    hasUserInfo = true;
                }
            }
        }

        if (!hasUserInfo) {
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            activity.handler.sendMessage(message);
            LogUtil.logInfo("", "获取用户名失败");
        } else {
            // On success, both fields are reloaded from accountModel rather than kept from
            // parsing; if the page lacked a value, setUserName or setLevel was not called for it
            // on this response.
            activity.userName = activity.accountModel.getUserName();
            activity.userPhone = activity.accountModel.getLevel();
            Message message = activity.handler.obtainMessage();
            message.what = 0;
            activity.handler.sendMessage(message);
            LogUtil.logInfo("", "获取用户名成功");
        }
    }
}
