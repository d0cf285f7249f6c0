/*
 * Builds a per-session view of the device and login state from a DeviceInfo: the device ID is
 * passed through Md5Hash.md5, the line number and SIM operator are copied, and the portal session
 * cookie is inspected. The static URL checks trim the request, reject blank or invalid URLs, and
 * then match PortalUrls prefixes. The network checks compare the live SIM operator code with
 * OperatorConfig codes. initCookies runs at construction and again on every isLoggedOut call, so
 * cookie and cookieAllowed reflect the latest check.
 */
package com.cx.cm.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import com.cx.common.util.hash.Md5Hash;
import com.cx.cm.config.OperatorConfig;
import com.cx.cm.config.PortalUrls;
import com.cx.cm.log.LogUtil;
import com.cx.cm.task.HttpRequestThread;
import com.cx.cm.util.TrafficFormatter;

@SuppressLint("DefaultLocale")
public class SessionInfo {

    /**
     * Holds the Md5Hash.md5 result of the TelephonyManager device ID, not the raw ID.
     */
    private String deviceId = null;
    private String phoneNumber = null;
    private String operator = null;
    private DeviceInfo deviceInfo;
    private String extra = null;
    private String carrierName = null;
    private String cookie = null;
    /**
     * Starts true and is recomputed by each initCookies call, always to the same value that call
     * returns.
     */
    private boolean cookieAllowed = true;
    private long createdAt = 0;
    private String userName = null;
    private String level = null;

    private SessionInfo() {}

    /**
     * deviceInfo is assigned before loadDeviceInfo because that method reads it; createdAt records
     * construction time in epoch milliseconds.
     */
    public SessionInfo(Context context, DeviceInfo device) {
        createdAt = System.currentTimeMillis();
        deviceInfo = device;
        loadDeviceInfo(context);
    }

    private void loadDeviceInfo(Context context) {
        setDeviceId(Md5Hash.md5(deviceInfo.getDeviceId()));
        setPhoneNumber(deviceInfo.getLineNumber());
        // The SIM operator is read from the TelephonyManager at this moment; later changes reach
        // isWifi, isMobile and isOffline but not this field.
        setOperator(deviceInfo.getSimOperator());
        initCookies(context);
    }

    /**
     * Requires a non-null string, since trim is called first. Both well-formed URLs and asset URLs
     * pass the first gate. After that, a fixed set of PortalUrls prefixes is accepted, plus any
     * string that contains both qqDomain and authDomain anywhere, not only at the start.
     */
    public static boolean isWebUrl(String req) {
        String checkUrl = req.trim();
        if (TrafficFormatter.isBlank(checkUrl)) return false;
        if (!URLUtil.isValidUrl(checkUrl))
            if (!URLUtil.isAssetUrl(checkUrl))
                return false;
        if (checkUrl.startsWith(PortalUrls.loginPageUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.logoutUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.qqAuthorizeUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.weiboAuthorizeUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.forgetPasswordUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.registerUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.accountAssetDir)) return true;
        if (checkUrl.startsWith(PortalUrls.signInUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.flowRedPacketHomeUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.userCenterUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.luckDrawUrl)) return true;
        if (checkUrl.contains(PortalUrls.qqDomain))
            if (checkUrl.contains(PortalUrls.authDomain))
                return true;
        return false;
    }

    /**
     * Uses the same gate as isWebUrl, including asset URLs, but accepts only the points pages
     * listed in PortalUrls.
     */
    public static boolean isMarketUrl(String req) {
        String checkUrl = req.trim();
        if (TrafficFormatter.isBlank(checkUrl)) return false;
        if (!URLUtil.isValidUrl(checkUrl))
            if (!URLUtil.isAssetUrl(checkUrl))
                return false;
        if (checkUrl.startsWith(PortalUrls.pointsBaseUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.pointsCategoryUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.pointsLoginUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.pointsExchangeUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.pointsTopicUrl)) return true;
        return false;
    }

    /**
     * Unlike isWebUrl and isMarketUrl, this rejects asset URLs; only the flowGetUrl prefix
     * matches.
     */
    public static boolean isDownloadUrl(String req) {
        String checkUrl = req.trim();
        if (TrafficFormatter.isBlank(checkUrl)) return false;
        if (!URLUtil.isValidUrl(checkUrl)) {
            return false;
        }
        if (checkUrl.startsWith(PortalUrls.flowGetUrl)) return true;
        return false;
    }

    /**
     * Matches only the login page and logout prefixes; asset URLs are rejected.
     */
    public static boolean isHttpUrl(String req) {
        String checkUrl = req.trim();
        if (TrafficFormatter.isBlank(checkUrl)) return false;
        if (!URLUtil.isValidUrl(checkUrl)) {
            return false;
        }
        if (checkUrl.startsWith(PortalUrls.loginPageUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.logoutUrl)) return true;
        return false;
    }

    /**
     * Matches the login page, task awards and sign-in prefixes; asset URLs are rejected.
     */
    public static boolean isLinkUrl(String req) {
        String checkUrl = req.trim();
        if (TrafficFormatter.isBlank(checkUrl)) return false;
        if (!URLUtil.isValidUrl(checkUrl)) {
            return false;
        }
        if (checkUrl.startsWith(PortalUrls.loginPageUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.taskAwardsUrl)) return true;
        if (checkUrl.startsWith(PortalUrls.signInUrl)) return true;
        return false;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns true unless the session cookie from HttpRequestThread contains both the session and
     * user ID cookie names. The cookie is lowercased before matching, so the names only match if
     * PortalUrls holds them in lowercase. If cookies are still not accepted after enabling them,
     * the cookie field keeps its previous value.
     */
    public boolean initCookies(Context context) {
        boolean useSessionId = true;
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (!cookieManager.acceptCookie()) {
            cookieManager.setAcceptCookie(true);
        }
        if (cookieManager.acceptCookie()) {
            cookie = HttpRequestThread.getSessionCookie();
            if (TrafficFormatter.isBlank(cookie)) {
                cookieAllowed = true;
            } else {
                String testCookie = cookie.toLowerCase();
                if (testCookie.contains(PortalUrls.sessionCookieName)
                        && testCookie.contains(PortalUrls.userIdCookieName)) {
                    useSessionId = false;
                    cookieAllowed = false;
                } else {
                    cookieAllowed = true;
                }
            }
        } else {
            cookieAllowed = true;
        }
        return useSessionId;
    }

    public String getCookie() {
        return cookie;
    }

    public void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    public void setOperator(String operatorName) {
        operator = operatorName;
    }

    public boolean isCookieAllowed() {
        return cookieAllowed;
    }

    /**
     * True only when the SIM operator code equals OperatorConfig.unicomOperatorCode; the code is
     * queried twice per call, once for the log line.
     */
    public boolean isWifi() {
        LogUtil.logInfo("network", deviceInfo.getSimOperator());
        return deviceInfo.getSimOperator().equals(OperatorConfig.unicomOperatorCode);
    }

    /**
     * Like isWifi, but compares against mobileOperatorCode.
     */
    public boolean isMobile() {
        LogUtil.logInfo("network", deviceInfo.getSimOperator());
        return deviceInfo.getSimOperator().equals(OperatorConfig.mobileOperatorCode);
    }

    /**
     * Like isWifi, but compares against telecomOperatorCode.
     */
    public boolean isOffline() {
        LogUtil.logInfo("network", deviceInfo.getSimOperator());
        return deviceInfo.getSimOperator().equals(OperatorConfig.telecomOperatorCode);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String value) {
        extra = value;
    }

    /**
     * True while the portal's session cookie is missing: initCookies is read again, so a login or
     * logout since the last check counts.
     */
    public boolean isLoggedOut(Context context) {
        return initCookies(context);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        userName = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String value) {
        level = value;
    }

    /**
     * One line for status texts: the user name, level and phone number known so far.
     */
    public String getSummary() {
        // Null fields print as the text "null" through string concatenation.
        return "\n" + userName + "\t" + level + "\t" + phoneNumber;
    }
}
