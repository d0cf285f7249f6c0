/*
 * Holds carrier settings as mutable public statics: the carrier name, a country code, a retry
 * limit of 5 and the operator codes for three carriers.
 */
package com.cx.cm.config;

public final class OperatorConfig {
    /**
     * 代表联通
     */
    public static String operatorName = "CHN_UNICOM";
    /**
     * 中国
     */
    public static String countryCode = "cn";
    /**
     * 最大次数
     */
    public static int retryLimit = 5;
    /**
     * 联通operator
     */
    public static String unicomOperatorCode = "46001";
    /**
     * 移动operator
     */
    public static String mobileOperatorCode = "46002";
    /**
     * 电信operator
     */
    public static String telecomOperatorCode = "46003";
}
