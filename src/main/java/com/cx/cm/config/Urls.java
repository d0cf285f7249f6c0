package com.cx.cm.config;

/**
 * Portal pages and calls that are built on PortalUrls, so they follow it when it is pointed at
 * another host.
 */
public final class Urls {
	/** 签到奖励页面 */
	public static String SIGN_IN_PAGE = PortalUrls.signInUrl + "/SignIn!award.action";
	/** 领取签到奖励的接口 */
	public static String SIGN_IN_API = PortalUrls.signInUrl + "/SignIn!gainAward.action";
	/** 流量兑换页面 */
	public static String EXCHANGE_PAGE = PortalUrls.flowGetUrl;
	/** 中国移动积分兑换页面 */
	public static String MOBILE_EXCHANGE_PAGE = PortalUrls.pointsExchangeUrl;
}
