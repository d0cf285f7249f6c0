/*
 * Gathers the constants used to find and parse carrier data-usage text messages, and sends the
 * user's configured check command by SMS. runCheckOut is the entry point. It reads stored
 * preferences and opens the setup activity if the command was never initialized. Otherwise it
 * checks that the command and service number are non-blank, then sends through sendSmsSafely to
 * sendSms. Both send paths catch any exception, log it under the tag "adjust" and report false, so
 * callers see only a boolean plus any toasts.
 */
package com.cx.cm.config.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.drasator.trafficbox.TrafficAdapterActivity;
import com.cx.cm.log.LogUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

/**
 * 短信工具类。
 */
public final class SmsTrafficHelper {
	public static String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	public static String SMS_CB_RECEIVED_ACTION = "android.provider.Telephony.SMS_CB_RECEIVED";
	public static String SMS_RECEIVED_CUSTOM_ACTION = "android.cx.cm.provider.Telephony.SMS_RECEIVED";
	/**
	 * Inbox query parts. The projection selects id, body, date and address. The selection binds
	 * one address parameter. The sort puts the newest message first by id.
	 */
	public static String SMS_INBOX_URI = "content://sms/inbox";
	public static String BODY_COLUMN = "body";
	public static String ID_COLUMN = "_id";
	public static String DATE_COLUMN = "date";
	public static String ADDRESS_COLUMN = "address";
	public static String[] SMS_PROJECTION = { ID_COLUMN, BODY_COLUMN,
			DATE_COLUMN, ADDRESS_COLUMN };
	public static String ADDRESS_SELECTION = new StringBuilder().append(
			ADDRESS_COLUMN).append("=?").toString();
	/**
	 * Carrier service numbers. Each *_NUMBERS array is a one-element copy of the matching number,
	 * so it matches the single placeholder in ADDRESS_SELECTION.
	 */
	public static String UNICOM_NUMBER = "10010";
	public static String MOBILE_NUMBER = "10086";
	public static String MOBILE_SERVICE_NUMBER = "1008611";
	public static String TELECOM_NUMBER = "10000";
	public static String[] UNICOM_NUMBERS = { new StringBuilder().append(
			UNICOM_NUMBER).toString() };
	public static String[] MOBILE_NUMBERS = { new StringBuilder().append(
			MOBILE_NUMBER).toString() };
	public static String[] TELECOM_NUMBERS = { new StringBuilder().append(
			TELECOM_NUMBER).toString() };
	public static String SORT_BY_ID_DESC = new StringBuilder().append(" ")
			.append(ID_COLUMN).append(" DESC ").toString();
	public static String STATEMENT_SEPARATOR = ";";
	public static String UNIT_M = "M";
	public static String UNIT_MB = "MB";
	public static String UNIT_G = "G";
	public static String UNIT_GB = "GB";
	public static String[] UNITS = { UNIT_M, UNIT_MB, UNIT_G, UNIT_GB };
	/**
	 * Chinese labels for used, consumed and remaining amounts. Some carry a scope word:
	 * provincial, domestic, anytime-play or idle-time data.
	 */
	public static String USED_TEXT = "已用";
	public static String CONSUMED_TEXT = "已使用";
	public static String REMAINING_TEXT = "剩余";
	public static String PROVINCIAL_DATA_USED_TEXT = "省内流量已用";
	public static String DOMESTIC_DATA_USED_TEXT = "国内流量已用";
	public static String ANYTIME_DATA_USED_TEXT = "随意玩已用";
	public static String IDLE_DATA_USED_TEXT = "闲时流量已用";
	public static String ANYTIME_TRAFFIC_USED_TEXT = "随意玩流量已用";
	public static String PROVINCIAL_DATA_CONSUMED_TEXT = "省内流量已使用";
	public static String DOMESTIC_DATA_CONSUMED_TEXT = "国内流量已使用";
	public static String ANYTIME_TRAFFIC_CONSUMED_TEXT = "随意玩流量已使用";
	public static String IDLE_DATA_CONSUMED_TEXT = "闲时流量已使用";
	public static String PROVINCIAL_PACKAGE_CONSUMED_TEXT = "省内流量套餐已使用";
	public static String DOMESTIC_PACKAGE_CONSUMED_TEXT = "国内流量套餐已使用";
	public static String ANYTIME_PACKAGE_CONSUMED_TEXT = "随意玩流量套餐已使用";
	public static String IDLE_PACKAGE_CONSUMED_TEXT = "闲时流量套餐已使用";
	/**
	 * Matches optional spaces, digits, at most one dot, more digits and trailing spaces, for
	 * example " 12.5 ". Every part is optional, so it also matches an empty string.
	 */
	public static String NUMBER_REGEX = "[ ]*[0-9]*[.]?[0-9]*[ ]*";
	/**
	 * Matches exactly one ASCII or full-width comma, with any spaces around it.
	 */
	public static String SEPARATOR_REGEX = "[ ]*[,，]{1}[ ]*";
	public static String DATA_WORD = "流量";
	public static String DOMESTIC_WORD = "国内";
	public static String PROVINCIAL_WORD = "省内";
	public static String ANYTIME_WORD = "随意玩";
	public static String IDLE_WORD = "闲时";
	/**
	 * Holds six labels: the provincial and the domestic used/consumed variants.
	 */
	public static String[] PROVINCIAL_USAGE_KEYS = { PROVINCIAL_DATA_USED_TEXT,
			PROVINCIAL_DATA_CONSUMED_TEXT, PROVINCIAL_PACKAGE_CONSUMED_TEXT,
			DOMESTIC_DATA_USED_TEXT, DOMESTIC_DATA_CONSUMED_TEXT,
			DOMESTIC_PACKAGE_CONSUMED_TEXT };
	public static String[] USED_PREFIXES = { USED_TEXT, CONSUMED_TEXT };
	/**
	 * Holds seven labels: the anytime-play and idle-time used/consumed variants.
	 */
	public static String[] ANYTIME_USAGE_KEYS = { ANYTIME_DATA_USED_TEXT,
			ANYTIME_TRAFFIC_USED_TEXT, ANYTIME_TRAFFIC_CONSUMED_TEXT,
			ANYTIME_PACKAGE_CONSUMED_TEXT, IDLE_DATA_USED_TEXT,
			IDLE_DATA_CONSUMED_TEXT, IDLE_PACKAGE_CONSUMED_TEXT };
	public static int SMS_LIMIT = 1000;
	/**
	 * Data plan type names, mixing domestic, provincial, night-time and add-on package names.
	 */
	public static String[] DATA_TYPE_NAMES = new String[] { "国内流量", "省内流量",
			"国内通用流量", "省内通用流量", "随意玩", "闲时流量", "国内2/3/4G流量", "省内2/3/4G流量",
			"夜间闲时移动数据流量", "国内夜间流量", "移动数据流量", "国内移动数据上网流量", "国内全时段流量包",
			"夜间流量包", "流量加油包", "流量叠加包", "流量体验包" };
	public static String[] USED_LABELS = new String[] { "已用", "已使用", "已使用流量" };
	/**
	 * One of the alternatives is the empty string.
	 */
	public static String[] REMAINING_LABELS = new String[] { "剩余", "余", "",
			"剩余流量" };
	public static String[] PACKAGE_LABELS = new String[] { "个人流量套餐内流量共",
			"当月手机流量共" };
	/**
	 * The first pattern is a separator followed by an as-of day, hour and minute, for example
	 * "，截至15日8时30分". The second pattern is empty.
	 */
	public static String[] CUTOFF_PATTERNS = new String[] {
			new StringBuilder().append(SEPARATOR_REGEX).append(
					"截至[0-9]+日[0-9]+时[0-9]+分").toString(), "" };

	/**
	 * Sends the text as one message through the default SmsManager. The sent and delivery
	 * broadcasts are immutable and use request codes 0 and 1. Afterwards it toasts that the check
	 * message was sent. Exceptions are not caught here.
	 */
	public static void sendSms(Context context, String text, String smsNo) {
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("android.provider.Telephony.my.SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
		PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 1,
				new Intent("android.provider.Telephony.SMS_DELIVER"), PendingIntent.FLAG_IMMUTABLE);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(smsNo, null, text, sentIntent, deliverIntent);
		ToastUtil.showMessage(context, "已发送校验信息");
	}

	/**
	 * Returns true only when the message was handed to SmsManager. When the initialized flag is
	 * false, it starts the adapter activity with cmd_initialized=false and falls through to return
	 * false.
	 */
	public static boolean runCheckOut(Context context) {
		try {
			boolean initialized = Preferences.getBoolean(context,
					"check_out_command_initialized", false);
			if (!initialized) {
				Intent intent = new Intent(context, TrafficAdapterActivity.class);
				intent.putExtra("cmd_initialized", false);
				context.startActivity(intent);
			} else {
				String text = Preferences.getString(context,
						"check_out_command", "");
				String smsNo = Preferences.getString(context,
						"service_center", "");
				// A blank command or number stops here with a prompt toast, before any SMS is
				// attempted.
				if (TrafficFormatter.isBlank(text)) {
					ToastUtil.showMessage(context, "请设置校验指令");
					return false;
				}
				if (TrafficFormatter.isBlank(smsNo)) {
					ToastUtil.showMessage(context, "请设置服务号码");
					return false;
				}
				return sendSmsSafely(context, text, smsNo);
			}
		} catch (Exception ex) {
			LogUtil.writeErrorToFile("adjust", ex);
		}
		return false;
	}

	/**
	 * Turns any exception from sendSms into a logged false result instead of letting it propagate.
	 */
	public static boolean sendSmsSafely(Context context, String text,
			String smsNo) {
		try {
			sendSms(context, text, smsNo);
			return true;
		} catch (Exception ex) {
			LogUtil.writeErrorToFile("adjust", ex);
		}
		return false;
	}
}
