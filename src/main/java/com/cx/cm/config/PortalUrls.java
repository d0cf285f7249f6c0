/*
 * Gathers the addresses the app uses for the web portal: login, logout, registration, sign-in, red
 * packets, task awards and user pages. It also holds third-party sign-in, a points site and
 * bundled account pages. The fields are public, static and not final, so pointAt can rewrite every
 * portal address at run time. host, which HttpRequestThread uses to store and read session
 * cookies, then follows the new base. The account page addresses are built from accountAssetDir
 * once, when the class loads, so changing accountAssetDir later leaves them unchanged.
 */
package com.cx.cm.config;

/**
 * Some addresses are prefixes that the caller completes. luckDrawUrl ends in "pageName=" and takes
 * the page name, and taskAwardsUrl ends in "?" and takes the query string. qqRegisterUrl and
 * weiboRegisterUrl carry full OAuth queries but start with other hosts, so pointAt leaves them as
 * they are.
 */
public final class PortalUrls {
	/** the url for web login*/
	public static String loginUrl = "https://wap.17wo.cn/Login.action";
	/** the login page url */
	public static String loginPageUrl = "https://wap.17wo.cn/Login";
	/** 登出地址 */
	public static String logoutUrl = "https://wap.17wo.cn/Logout";
	/** qq authorization url */
	public static String qqAuthorizeUrl = "https://graph.qq.com/oauth2.0/authorize?";
	/** qq login url */
	public static String qqLoginUrl = "https://xui.ptlogin2.qq.com/cgi-bin/xlogin?";
	/**qq domain */
	public static String qqDomain="qq.com";
	/**auth domain */
	public static String authDomain = "auth.17wo.cn";
	/** pending url */
	public static String pendingUrl=null;
	/** sina weibo authorization url*/
	public static String weiboAuthorizeUrl = "https://api.weibo.com/oauth2/authorize?";
	/** login process url */
	public static String loginProcessUrl = "https://wap.17wo.cn/Login!process.action";
	/** login type: mobile */
	public static String loginTypeMobile = "mobile";
	/** login type: password */
	public static String loginTypePassword = "password";
	/** 注销提交的URL */
	public static String logoutSubmitUrl = "https://wap.17wo.cn/Logout!submit.action";
	/** 忘记密码的url */
	public static String forgetPasswordUrl = "https://wap.17wo.cn/ForgetPassword";
	/** 忘记密码的url */
	public static String forgetPasswordActionUrl = "https://wap.17wo.cn/ForgetPassword.action";
	/** 签到的接口*/
	public static String signInCheckinUrl = "https://wap.17wo.cn/SignIn.action/SignIn!checkin.action?checkIn=true";
	/** 流量红包接口 */
	public static String flowRedPacketUrl = "https://wap.17wo.cn/FlowRedPacket.action";
	/** 注册url */
	public static String registerUrl = "https://wap.17wo.cn/Register";
	/** 注册账号url */
	public static String registerActionUrl = "https://wap.17wo.cn/Register.action?backurl=Index.action";
	/** QQ注册url */
	public static String qqRegisterUrl = "https://graph.qq.com/oauth2.0/authorize?" +
			"response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=http://" +
			"auth.17wo.cn/oauth/QQRegisterController/woplus/qq_auth2wap&" +
			"scope=get_user_info,add_topic,add_one_blog,add_album,upload_pic," +
			"list_album,add_share,check_page_fans,add_t,add_pic_t,del_t,get_repost_list," +
			"get_info," +
			"get_other_info,get_fanslist,get_idollist,add_idol,del_ido,get_tenpay_addr&state=loginbackurl";
	/** 首页 */
	public static String indexUrl = "https://wap.17wo.cn/Index.action";
	/** mobile sina weibo authorization url*/
	public static String weiboRegisterUrl = "https://api.weibo.com/oauth2/authorize?" +
			"client_id=YOUR_WEIBO_APP_ID&redirect_uri=http://" +
			"auth.17wo.cn/oauth/SinaWeiboRegisterController/woplus/" +
			"sina_auth2wap_touch&response_type=code&display=mobile&state=loginbackurl";
	/** 抽奖的接口，页面号接在末尾 */
	public static String luckDrawUrl = "https://wap.17wo.cn/FlowRedPacket.action/FlowRedPacket!LuckDraw.action?pageName=";
	/**	领取成长值接口 */
	public static String taskAwardsUrl = "https://wap.17wo.cn/UserCenterGrowup!gainTaskAwards.action?";
	/** https://wap.17wo.cn/UserCenterGrowup!gainTaskAwards.action?taskId=28&aId=117 */
	public static String taskAwardUrl28 = "https://wap.17wo.cn/UserCenterGrowup!gainTaskAwards.action?aId=117&taskId=28";
	/** 领取任务29的成长值 */
	public static String taskAwardUrl29 = "https://wap.17wo.cn/UserCenterGrowup!gainTaskAwards.action?aId=117&taskId=29";
	/** information url */
	public static String informationUrl = "https://wap.17wo.cn/Information.action";
	/** base url */
	public static String baseUrl = "https://wap.17wo.cn/";
	/** host domain*/
	public static String host = "wap.17wo.cn";
	/** my zone url*/
	public static String myZoneUrl = "https://wap.17wo.cn/MyZone.action";
	/** flow get url*/
	public static String flowGetUrl = "https://wap.17wo.cn/FlowRateAccount!flowGet.action";
	/** user center url*/
	public static String userCenterUrl = "https://wap.17wo.cn/UserCenterGrowup.action?aId=117";
	/** sign in url*/
	public static String signInUrl = "https://wap.17wo.cn/SignIn.action";
	/** wap redpacket url*/
	public static String flowRedPacketHomeUrl = "https://wap.17wo.cn/FlowRedPacket.action";

	/** session cookie name */
	public static String sessionCookieName = "sessionid";
	/** user id */
	public static String userIdCookieName = "cuid";
	
	/** account asset directory*/
	public static String accountAssetDir = "file:///android_asset/account/";
	/** account help */
	public static String accountHelpPage = accountAssetDir + "account_help.htm";
	/** account login success page */
	public static String accountLoginSuccessPage = accountAssetDir + "account_unicom_login_success.htm";
	/** account logout success page */
	public static String accountLogoutSuccessPage = accountAssetDir + "account_unicom_logout_success.htm";
	/** account received error page */
	public static String accountReceivedErrorPage = accountAssetDir + "account_unicom_received_error.htm";
	
	/** points website base url*/
	public static String pointsBaseUrl = "https://jf.10086.cn/";
	/** points category url */
	public static String pointsCategoryUrl = "https://jf.10086.cn/subkind/100000000820066.html";
	/** points ware detail */
	public static String pointsWareUrl = "https://jf.10086.cn/ware/";
	/** points login url */
	public static String pointsLoginUrl = "https://jf.10086.cn/login/login.jsp";
	/** points exchange url */
	public static String pointsExchangeUrl = "https://jf.10086.cn/exchange/";
	/** points topic url */
	public static String pointsTopicUrl = "https://jf.10086.cn/topics/plan/10000000000683.jsp";

	/**
	 * Points every portal address at base, for example a stand-in on this machine, keeping each
	 * path; host follows. The addresses above stay the defaults.
	 */
	public static void pointAt(String base) throws IllegalAccessException {
		// The old base is read once, before the loop, because baseUrl itself starts with the old
		// base and is rewritten during the loop. getFields gives no fixed order, so reading
		// baseUrl later could see the new value. A second call moves from the current base, not
		// from the default.
		String old = baseUrl;
		// Both PortalUrls and Urls are scanned; only their public fields are visited, and
		// get(null) reads them as statics.
		for (Class<?> type : new Class<?>[] { PortalUrls.class, Urls.class }) {
			for (java.lang.reflect.Field field : type.getFields()) {
				Object value = field.get(null);
				if (value instanceof String && ((String) value).startsWith(old)) {
					field.set(null, base + ((String) value).substring(old.length()));
				}
			}
		}
		// host takes the authority of base, port included, so the example gives "localhost:8080",
		// and cookies are then stored and read under that key. URI.create throws
		// IllegalArgumentException on a malformed base, after the fields have already been
		// rewritten.
		host = java.net.URI.create(base).getAuthority();
	}
}
