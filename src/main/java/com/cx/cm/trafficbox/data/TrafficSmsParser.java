/*
 * Turns carrier balance text messages into UsageRecord entries, and sorts saved records by the
 * words in their names. extractSmsBody joins the parts of an incoming SMS broadcast into one body,
 * first setting up the shared AppConfig, TaskManager and session listener if nothing has set them
 * yet; readInboxSms copies inbox rows into maps. parseTrafficMessages makes two passes over one
 * body. The first pass pairs every promo phrase with every flow keyword and yields primary
 * records. The second runs each summaryPatterns entry, whose array index picks the switch case
 * that reads name, total, used and remaining (or the billing day, which goes to preferences). The
 * keyword helpers classify a record by its name, and the three getters apply them to records
 * loaded through SmsReceiver.loadTrafficStats.
 */
package com.cx.cm.trafficbox.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.drasator.trafficbox.SmsReceiver;
import com.cx.cm.core.AppConfig;
import com.cx.cm.core.TaskManager;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Holds only static members. The regex fragments below are not final, and summaryPatterns and
 * numberUnitPattern are built from them once when the class loads. Reassigning a fragment later
 * therefore changes the inner patterns that parseTrafficMessages joins at call time, but not
 * summaryPatterns.
 */
public final class TrafficSmsParser {
    /**
     * Matches an amount with optional spaces around it: digits, an optional dot and more digits,
     * e.g. " 120.5 " or "500". A leading dot such as ".5" does not fit, because at least one digit
     * must come first.
     */
    public static String numberPattern = "[ ]*[0-9]+[.]?[0-9]*[ ]*";
    /**
     * One or two unit letters in either case, such as "M", "g" or "MB". Used with replaceAll to
     * strip the unit before parsing.
     */
    public static String unitPattern = "(?i)[MGTB]{1,2}";
    /**
     * Prefixes tried in front of each flowKeywords entry by the first pass of
     * parseTrafficMessages. The first one has a character class of dash forms followed by ?, so
     * the dash between its two parts may be present or absent.
     */
    public static String[] promoPhrases = new String[]{"产品必选优惠[-——]?送",
            "上月不清零"};
    /**
     * Plan names placed between a promo phrase and an amount in the first pass. These are regex
     * text, not literals. The entries with [0-9a-zA-Z/]* accept labels such as 国内4G流量 or
     * 省内2/3/4G流量 between the region word and 流量.
     */
    public static String[] flowKeywords = new String[]{"夜间闲时移动数据流量",
            "移动数据流量", "国内通用流量", "省内通用流量", "国内[0-9a-zA-Z/]*流量",
            "省内[0-9a-zA-Z/]*流量", "国内夜间流量", "省内夜间流量"};
    /**
     * An amount followed by an optional unit whose letters may appear only in the order M, G, T,
     * B, so "500MB", "2G" and "1GB" all fit. The unit is not kept: callers strip it with
     * unitPattern before parsing the number.
     */
    public static String numberUnitPattern = numberPattern + "M?G?T?B?";
    /**
     * Exactly one ASCII or full-width colon with optional spaces around it. It is used both to
     * build patterns and, with replaceAll, to cut the colon out of a captured name.
     */
    public static String colonPattern = "[ ]*[:：]{1}[ ]*";
    /**
     * Label before the plan total in the first-pass pattern. It is removed with String.replace,
     * which is literal rather than a regex, before the number is parsed.
     */
    public static String includedFlowLabel = "包含流量";
    /**
     * Exactly one ASCII or full-width comma with optional spaces, separating the amounts in most
     * patterns.
     */
    public static String commaPattern = "[ ]*[,，]{1}[ ]*";
    /**
     * Like commaPattern, but the comma may be absent. It is used between the last two amounts of
     * summaryPatterns[3].
     */
    public static String optionalCommaPattern = "[ ]*[,，]?[ ]*";
    /**
     * Label before the used amount in the first-pass pattern.
     */
    public static String usedFlowLabel = "已使用流量";
    /**
     * Label before the remaining amount in the first-pass pattern.
     */
    public static String remainingFlowLabel = "剩余流量";

    /**
     * Unit type given to each record produced by the promo-plus-keyword pass.
     */
    public static int TYPE_PRIMARY = 100;
    /**
     * Set by summary case 0, a package line giving the included and remaining amounts.
     */
    public static int TYPE_LOCAL_PACKAGE = 101;
    /**
     * Set by summary case 1.
     */
    public static int TYPE_NET_USAGE = 102;
    /**
     * Set by summary case 2.
     */
    public static int TYPE_SHARED_USAGE = 103;
    /**
     * Set by summary case 8.
     */
    public static int TYPE_WIRELESS = 104;
    public static int TYPE_RESERVED = 105;
    /**
     * Set by summary case 5.
     */
    public static int TYPE_NORMAL_USE = 106;
    /**
     * Set by summary cases 6 and 9 through 17.
     */
    public static int TYPE_GENERAL = 107;

    /**
     * Set only by the default branch of the summary switch, which is reached only for an index of
     * summaryPatterns past 18.
     */
    public static int TYPE_UNKNOWN = -1;
    /**
     * Set by summary cases 3, 4 and 7. TYPE_EMPTY has the same value 0, so the two cannot be told
     * apart in a stored record.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_EMPTY = 0;
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;

    public static int LEVEL_UNSET = -1;

    /**
     * This keyword and the next two mark a name as time-limited or special-use in
     * isTimeRestricted. A name containing any of them is kept out of the provincial and
     * unrestricted groups.
     */
    public static String NIGHT_KEYWORD = "夜间";
    public static String IDLE_KEYWORD = "闲时";
    public static String FREE_PLAY_KEYWORD = "随意玩";
    /**
     * Tested by isNoReset; the second promo phrase ends with the same words.
     */
    public static String NO_RESET_KEYWORD = "不清零";
    /**
     * Tested by isDomestic.
     */
    public static String DOMESTIC_KEYWORD = "国内";
    /**
     * Tested by isProvincial, and through it by both the provincial and the national
     * classification.
     */
    public static String PROVINCIAL_KEYWORD = "省内";
    /**
     * Same text as two flowKeywords entries, but kept as separate strings, so editing one does not
     * change the other.
     */
    public static String DOMESTIC_FLOW_PATTERN = "国内[0-9a-zA-Z/]*流量";
    public static String PROVINCIAL_FLOW_PATTERN = "省内[0-9a-zA-Z/]*流量";

    /**
     * Patterns for the second pass, each run across the whole message. The array index is also the
     * switch case in parseTrafficMessages that knows how to read the match, so inserting or
     * reordering entries breaks that mapping unless the cases move too. A ? after a single
     * character makes that character optional, so one pattern accepts several wordings; for
     * example, 已使?用 fits both 已使用 and 已用.
     */
    public static String[] summaryPatterns = new String[]{"[0-9]*元档?国?省?内?全?时?段?流?量?包?和?夜?间?流量加?油?叠?加?包?套?餐?包含流量"
                    + numberUnitPattern + commaPattern + "剩余"
            + numberUnitPattern,
            "本月套餐内包含的数据流量共有" + numberUnitPattern + commaPattern
                    + "截止[0-9]{1,2}月[0-9]{1,2}日[0-9]{1,2}时[0-9]{1,2}分"
                    + commaPattern + "套餐内剩余流量还有" + numberUnitPattern,
            "本月各类套餐包含的数据流量共" + numberUnitPattern + commaPattern
                    + "截至[0-9]{1,2}日[0-9]{1,2}时[0-9]{1,2}分" + commaPattern
                    + "剩余流量还有" + numberUnitPattern,
            "当月个?人?流量套餐内流量共" + numberUnitPattern + commaPattern
                    + "截至[0-9]{1,2}日[0-9]{1,2}时[0-9]{1,2}分，已用"
                    + numberUnitPattern + commaPattern + "剩余"
                    + numberUnitPattern + commaPattern + "其?中?：?省?内?通?用?流?量?余?"
                    + numberUnitPattern + optionalCommaPattern
                    + "国?内?通?用?流?量?余?" + numberUnitPattern,
            "当月手机流量共" + numberUnitPattern + commaPattern + "已使用"
                    + numberUnitPattern + "（?含?套?餐?外?流?量?"
                    + numberUnitPattern + "）?" + commaPattern + "剩余"
                    + numberUnitPattern + "（?含?国?内?2?/?3?/?4?G?流?量?"
                    + numberUnitPattern + "；?省?内?2?/?3?/?4?G?流?量?"
                    + numberUnitPattern + "）?",
            "正使用[\\s\\S]{2,25}" + commaPattern + "剩余手?机?流量"
                    + numberUnitPattern,
            "[国省内流量随意玩]+已使?用" + numberUnitPattern + commaPattern
                    + "剩余" + numberUnitPattern,
            "上?月?结?转?至?本?月?省?国?内?通?用?2?/?3?/?4?G?流?量?"
                    + numberUnitPattern
                    + "。?截至[0-9]{1,2}日[0-9]{1,2}时[0-9]{1,2}分，您当月常用流量已用"
                    + numberUnitPattern + commaPattern + "可用"
                    + numberUnitPattern,
            "本月可使?用无线上网流量" + numberUnitPattern
                    + "（?含?上?月?结?转?0.10MB）?" + numberUnitPattern + commaPattern
                    + "截至[0-9]{1,2}月[0-9]{1,2}日已使?用" + numberUnitPattern,
            "2?/?3?/?4?G?通?用?上?网?流量套?餐?值?" + commaPattern + "优惠总和"
                    + numberUnitPattern + commaPattern + "优惠已使?用"
                    + numberUnitPattern + commaPattern + "优惠剩余"
                    + numberUnitPattern,
            "[\"]?[0-9]*元?省?国?内?数据流量包[\"]?" + colonPattern
                    + numberUnitPattern + "剩余GPRS为" + numberUnitPattern,
            "[\"]?[0-9]*元?省?国?内?G?P?R?S?套餐包含国内流量" + numberUnitPattern
                    + commaPattern + "剩余[0-9]+%",
            "省内通用流量还?有?可?用?剩?余?" + numberUnitPattern,
            "国内通用流量还?有?可?用?剩?余?" + numberUnitPattern,
            "省?国?内闲时流量还?有?可?用?剩?余?" + numberUnitPattern,
            "省内2/3/4G流量还?有?可?用?剩?余?" + numberUnitPattern,
            "国内2/3/4G流量还?有?可?用?剩?余?" + numberUnitPattern,
            "省?国?内?2/3/4G闲时流量还?有?可?用?剩?余?" + numberUnitPattern,
            "计?费?月?结?日为[0-9]*日"};

    /**
     * Adds up the remaining amount of each record whose total is above zero. Records with a total
     * of 0, such as those from the remaining-only summary cases 12 to 17, add nothing. Null or
     * empty input returns 0, and an element that is not a UsageRecord throws ClassCastException.
     * Example: totals 500 and 0 with remainings 120 and 80 give 120.
     */
    public static float sumRemainingFlow(List recordList) {
        float sum = 0.0F;
        if (recordList != null && recordList.size() > 0) {
            for (Object object : recordList) {
                UsageRecord record = (UsageRecord) object;
                if (record.getTotal() > 0.0F) {
                    sum = NumberUtil.addFloats(sum, record.getRemaining());
                }
            }
        }
        return sum;
    }

    /**
     * Adds up getTotal over the records with a positive total, with the same null, empty and cast
     * behaviour as sumRemainingFlow. For example, totals 500, 0 and 1024 give 1524.
     */
    public static float sumUsedFlow(List recordList) {
        float sum = 0.0F;
        if (recordList != null && recordList.size() > 0) {
            for (Object object : recordList) {
                UsageRecord record = (UsageRecord) object;
                if (record.getTotal() > 0.0F) {
                    sum = NumberUtil.addFloats(sum, record.getTotal());
                }
            }
        }
        return sum;
    }

    /**
     * Rebuilds the text of an incoming SMS broadcast from the raw PDUs in its "pdus" extra. The
     * warning suppression covers SmsMessage.createFromPdu(byte[]), which the platform deprecates.
     * An Exception from any step, including a missing extras bundle, is written to the error file
     * and turns into "". Callers therefore see an empty string both for no text and for a failure.
     */
    @SuppressWarnings("deprecation")
    public static String extractSmsBody(Context context, Intent intent) {
        String result = "";
        try {
            // Attaches the context only if none is held yet, so an existing one is never replaced.
            if (AppConfig.getInstance().getContext() == null) {
                AppConfig.getInstance().attach(context);
            }
            TaskManager taskManager = TaskManager.getInstance();
            if (taskManager.context == null)
                taskManager.context = context;
            // A SessionInfo is built and installed as the task listener only when none exists. Its
            // cookies are initialised after setListener has installed it.
            if (TaskManager.getInstance().getListener() == null) {
                DeviceInfo deviceInfo = new DeviceInfo(context);
                SessionInfo sessionInfo = new SessionInfo(context, deviceInfo);
                taskManager.setListener(sessionInfo);
                sessionInfo.initCookies(context);
            }

            Bundle bundle = intent.getExtras();
            // If the Intent has no extras, bundle is null and bundle.get throws
            // NullPointerException, which the catch below handles.
            Object[] pdus = (Object[]) bundle.get("pdus");
            if ((pdus != null) && (pdus.length > 0)) {
                long date = 0;
                // Each PDU is one part of a possibly multi-part message. The parts are appended in
                // array order, so a long message comes back as a single body.
                for (Object obj : pdus) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String phoneNumber = sms.getOriginatingAddress();
                    LogUtil.logInfoString("sms test", "sender", ""
                            + phoneNumber);
                    // Parts for which TrafficFormatter.isBlank reports the sender as blank add
                    // nothing to the result.
                    if (!TrafficFormatter.isBlank(phoneNumber)) {
                        result += sms.getMessageBody();
                        if (date <= 0) {
                            date = sms.getTimestampMillis();
                        }
                    }
                }
            }
        }

        catch (Exception e) {
            // Logs the exception and returns "" rather than rethrowing, so an Exception here does
            // not reach the caller.
            LogUtil.writeErrorToFile("sms-test", e);
            return "";
        }

        return result;
    }

    /**
     * Copies every row of the SMS inbox content provider into a HashMap with the keys "id",
     * "body", "address" and "date", newest first because of the date DESC sort. The query needs
     * permission to read SMS; without it, the content resolver throws SecurityException, which
     * this method does not catch. A null cursor or an empty inbox gives an empty list, not null.
     */
    public static List readInboxSms(Context context) {
        List result = new ArrayList();
        result.clear();
        Uri SMS_INBOX = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"_id", "body", "address", "date"};
        // Selection and its arguments are null, so no rows are filtered out.
        String selection = null;
        String[] selectionArgs = null;
        Cursor c = context.getContentResolver().query(SMS_INBOX, projection,
                selection, selectionArgs, " date DESC ");
        // moveToFirst returns false on an empty cursor, which skips the loop.
        if (c != null && c.moveToFirst()) {
            do {
                HashMap map = new HashMap();
                // getColumnIndex looks each column up by name. All four names are in the
                // projection above, so each index is found.
                map.put("id", c.getLong(c.getColumnIndex("_id")));
                map.put("body", c.getString(c.getColumnIndex("body")));
                map.put("address", c.getString(c.getColumnIndex("address")));
                map.put("date", c.getLong(c.getColumnIndex("date")));
                result.add(map);
            } while (c.moveToNext());
        }
        // The cursor is closed after all rows have been copied, or when it has none.
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * Builds the returned list in two passes over smsBody. The first pass tries every promoPhrases
     * entry paired with every flowKeywords entry and adds a TYPE_PRIMARY record for each hit,
     * whatever its amounts. The second runs each summaryPatterns entry in index order and lets the
     * switch read the match; those records are kept only if some amount is above zero. A blank
     * body shows a toast and returns null rather than an empty list, so callers must check for
     * null.
     */
    public static List parseTrafficMessages(Context context, String smsBody) {
        List records = new ArrayList();
        String pattern;
        Pattern compiledPattern;
        Matcher matcher;
        if (!TrafficFormatter.isBlank(smsBody)) {
            boolean startIndexSet = false;
            for (int i = 0; i < promoPhrases.length; i++) {
                String promoPrefix = promoPhrases[i];
                for (int j = 0; j < flowKeywords.length; j++) {
                    // Example of text this composed pattern accepts:
                    // 上月不清零移动数据流量100MB：包含流量100MB，已使用流量30MB，剩余流量70MB. That is a promo phrase, a
                    // keyword, an amount, a colon, then the three labelled amounts joined by
                    // commas.
                    pattern = promoPrefix
                            + flowKeywords[j]
                            + numberUnitPattern
                            + colonPattern
                            + includedFlowLabel
                            + numberUnitPattern
                            + commaPattern
                            + usedFlowLabel
                            + numberUnitPattern
                            + commaPattern
                            + remainingFlowLabel
                            + numberUnitPattern;
                    // The flag value 10 is Pattern.CASE_INSENSITIVE (2) plus Pattern.MULTILINE
                    // (8), the same flags spelled out for the inner matchers.
                    compiledPattern = Pattern.compile(pattern, 10);
                    matcher = compiledPattern.matcher(smsBody);
                    boolean found = matcher.find();
                    if ((found) && (!startIndexSet)) {
                        startIndexSet = true;
                    }
                    // find is called again at the bottom of the loop, so each non-overlapping
                    // occurrence in the body becomes its own record.
                    while (found) {
                        String entry = matcher.group();
                        UsageRecord record = new UsageRecord();
                        // The search starts at the earliest position from which a colon lies
                        // within 25 characters, and the greedy run backs off to that colon. The
                        // name is therefore the text before the colon, including the promo prefix
                        // and the leading amount; in the example above it is 上月不清零移动数据流量100MB. If
                        // more than 25 characters come before the colon, only the last 25 are
                        // kept.
                        Matcher innerMatcher = Pattern.compile(
                                "[\\s\\S]{2,25}" + colonPattern,
                                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                entry);
                        if (innerMatcher.find()) {
                            String recordName = innerMatcher.group();
                            // Removes the colon and its surrounding spaces, leaving only the name.
                            recordName = recordName.replaceAll(colonPattern, "");
                            record.setName(recordName);
                        }

                        // Searches inside the entry already matched above, which contains this
                        // label followed by an amount, so find succeeds.
                        innerMatcher = Pattern.compile(
                                includedFlowLabel + numberUnitPattern,
                                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                entry);
                        if (innerMatcher.find()) {
                            String total = innerMatcher.group();
                            // replace is literal. replaceAll(unitPattern) then drops the unit
                            // letters and trim drops the spaces, so "包含流量100MB" becomes "100" and
                            // parses to 100.0. A string Float.parseFloat rejects would throw
                            // NumberFormatException out of this method, since nothing here catches
                            // it.
                            total = total.replace(includedFlowLabel, "");
                            total = total.replaceAll(unitPattern, "");
                            float totalFlow = Float.parseFloat(total.trim());
                            record.setTotal(totalFlow);
                        }

                        innerMatcher = Pattern.compile(
                                usedFlowLabel + numberUnitPattern,
                                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                entry);
                        if (innerMatcher.find()) {
                            String used = innerMatcher.group();
                            // Same steps for the used amount: "已使用流量30MB" gives 30.0.
                            used = used.replace(usedFlowLabel, "");
                            used = used.replaceAll(unitPattern, "");
                            float usedFlow = Float.parseFloat(used.trim());
                            record.setUsed(usedFlow);
                        }

                        innerMatcher = Pattern.compile(
                                remainingFlowLabel + numberUnitPattern,
                                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                entry);
                        if (innerMatcher.find()) {
                            String remaining = innerMatcher.group();
                            // Same steps for the remaining amount: "剩余流量70MB" gives 70.0. The
                            // three amounts are stored as read and are not checked against each
                            // other.
                            remaining = remaining.replace(remainingFlowLabel, "");
                            remaining = remaining.replaceAll(unitPattern, "");
                            float remainingFlow = Float.parseFloat(
                                    remaining.trim());
                            record.setRemaining(remainingFlow);
                        }

                        record.setUnitLabel("M");
                        record.setUnitType(TYPE_PRIMARY);
                        // Added with no check on its amounts, unlike the records of the summary
                        // pass below.
                        records.add(record);
                        found = matcher.find();
                    }
                }
            }


            // Carried over between matches and patterns, as later cases reuse the last parsed values
            float totalFlow = 0.0F;
            float usedFlow = 0.0F;
            // Patterns are tried in index order, and j selects the case below. A stretch of text
            // that fits several patterns yields one record per pattern. For example, 省内通用流量余100MB
            // inside a case 3 message also fits index 12.
            for (int j = 0; j < summaryPatterns.length; j++) {
                String summaryPattern = summaryPatterns[j];
                compiledPattern = Pattern.compile(summaryPattern,
                        Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
                matcher = compiledPattern.matcher(smsBody);
                boolean smatched = matcher.find();

                // Each find continues past the previous match, so repeated blocks in one body each
                // produce a record.
                while (smatched) {
                    String summaryEntry = matcher.group();
                    UsageRecord record = new UsageRecord();
                    Matcher innerMatcher;
                    // Scratch values reused by every case. Only totalFlow and usedFlow, declared
                    // outside the loops, keep their values from one match to the next.
                    String total, remaining, smsRemainObj;
                    float remainingValue;
                    switch (j) {

                        // Case 0 is a package line that names the package before 包含流量 and gives
                        // the total and the remaining amount. For example,
                        // 30元流量包包含流量500MB，剩余120.5MB gives the name 30元流量包, total 500.0 and
                        // remaining 120.5. The record itself gets no used amount in this case.
                        case 0:
                            record.setUnitType(TYPE_LOCAL_PACKAGE);

                            innerMatcher = Pattern.compile(
                                    "[\\s\\S]{2,25}包含流量",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                recordName = recordName.replaceAll("包含流量", "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile(
                                    "包含流量" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                total = innerMatcher.group();
                                total = total.replace("包含流量", "");
                                total = total.replaceAll(unitPattern, "");
                                // Stored in the shared totalFlow, so the subtraction below uses
                                // the total just read.
                                totalFlow = Float.parseFloat(total.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                remaining = remaining.replace("剩余", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                // Both floats become strings by concatenation, e.g. "500.0" and
                                // "120.5", and are passed to NumberUtil with 0 as the last
                                // argument; the result goes only into usedFlow.
                                usedFlow = NumberUtil
                                        .subtractStringsMinInt(totalFlow + "",
                                                remainingValue + "", 0);

                                record.setRemaining(remainingValue);
                            }
                            break;

                        // Case 1 takes the total after 共有 and the remaining amount after 剩余流量还有.
                        // The date and time in between are required by the summary pattern but are
                        // not stored. For example, 共有500MB … 剩余流量还有300MB gives total 500 and
                        // remaining 300.
                        case 1:
                            record.setUnitType(TYPE_NET_USAGE);
                            record.setName("上网流量");
                            innerMatcher = Pattern.compile(
                                    "共有" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("共有", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余流量还有" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj
                                        .replace("剩余流量还有", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(smsRemainObj.trim());
                                usedFlow = NumberUtil
                                        .subtractStringsMinInt(totalFlow + "",
                                                remainingValue + "", 0);

                                record.setRemaining(remainingValue);
                            }
                            break;
                        // Case 2 reads the same way as case 1, but the total follows a lone 共, the
                        // only one in text matching summaryPatterns[2], placed right after 数据流量.
                        case 2:
                            record.setUnitType(TYPE_SHARED_USAGE);
                            record.setName("上网流量");
                            innerMatcher = Pattern.compile(
                                    "共" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("共", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余流量还有" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("剩余流量还有", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(smsRemainObj.trim());
                                usedFlow = NumberUtil
                                        .subtractStringsMinInt(totalFlow + "",
                                                remainingValue + "", 0);

                                record.setRemaining(remainingValue);
                            }
                            break;
                        // Case 3 reads all three amounts directly: the total after 共, the used
                        // amount after 已用 and the remaining amount after the first 剩余. The
                        // trailing provincial and domestic amounts required by the summary pattern
                        // are not stored in this record, although a separate pattern such as index
                        // 12 or 13 may record them.
                        case 3:
                            record.setUnitType(TYPE_NONE);
                            record.setName("上网流量");
                            innerMatcher = Pattern.compile(
                                    "共" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("共", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "已用" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("已用", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                // Case 3 stores the reported used amount as given instead of
                                // deriving it from total and remaining.
                                usedFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setUsed(usedFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("剩余", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(smsRemainObj.trim());

                                record.setRemaining(remainingValue);
                            }
                            break;
                        // Case 4 reads 共 for the total, 已使用 for the used amount and the first 剩余
                        // for the remaining amount; the bracketed parts are matched but not
                        // stored. For example,
                        // 当月手机流量共1000MB，已使用400MB（含套餐外流量0MB），剩余600MB（含国内4G流量500MB；省内4G流量100MB）
                        // gives 1000, 400 and 600.
                        case 4:
                            record.setUnitType(TYPE_NONE);
                            record.setName("上网流量");
                            innerMatcher = Pattern.compile(
                                    "共" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("共", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "已使用" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("已使用", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                usedFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setUsed(usedFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replace("剩余", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(smsRemainObj.trim());
                                record.setRemaining(remainingValue);
                            }
                            break;

                        // Case 5 takes the name from the text between 正使用 and the comma, and reads
                        // only the remaining amount. The inner remaining pattern joins
                        // numberPattern with unitPattern directly, so it needs one or two unit
                        // letters after the number. A message without a unit leaves remaining
                        // unset, and the record is then dropped by the amount check below unless
                        // it already has a positive amount.
                        case 5:
                            record.setUnitType(TYPE_NORMAL_USE);


                            innerMatcher = Pattern.compile(
                                    "正使用[\\s\\S]{2,25}" + commaPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                recordName = recordName.replaceAll("正使用", "");
                                // Removes the comma that the name pattern had to include in order
                                // to end the name.
                                recordName = recordName.replaceAll(commaPattern, "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余手?机?流量" + numberPattern + unitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                remaining = remaining.replaceAll("剩余手?机?流量", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                            }
                            break;
                        // Case 6 builds the name from the run of 国, 省, 内, 流, 量, 随, 意 and 玩
                        // characters before 已用 or 已使用. It reads the used amount and rebuilds the
                        // total as used plus remaining with NumberUtil.addStrings. For example,
                        // 国内流量已使用200MB，剩余800MB gives the name 国内流量, used 200, remaining 800 and a
                        // total from adding "200.0" and "800.0".
                        case 6:
                            record.setUnitType(TYPE_GENERAL);


                            innerMatcher = Pattern.compile(
                                    "[国省内流量随意玩]+已使?用",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                recordName = recordName.replaceAll("已使?用", "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile(
                                    "已使?用" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                total = innerMatcher.group();
                                total = total.replaceAll("已使?用", "");
                                total = total.replaceAll(unitPattern, "");
                                usedFlow = Float.parseFloat(total.trim());
                                record.setUsed(usedFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "剩余" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                remaining = remaining.replace("剩余", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                totalFlow = NumberUtil.addStrings(usedFlow + "",
                                        remainingValue + "");
                                record.setRemaining(remainingValue);
                                record.setTotal(totalFlow);
                            }
                            break;
                        // Case 7 reads the used amount after 已用 or 已使用 and the amount still
                        // available after 可用, and stores their sum as the total. For example,
                        // 已用300MB，可用700MB gives used 300, remaining 700 and a total from adding
                        // "300.0" and "700.0". The carried-over amount at the start of the match
                        // is not stored.
                        case 7:
                            record.setUnitType(TYPE_NONE);
                            record.setName("上网流量");
                            innerMatcher = Pattern.compile(
                                    "已使?用" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replaceAll("已使?用", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                usedFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setUsed(usedFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "可用" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replaceAll("可用", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(smsRemainObj.trim());
                                totalFlow = NumberUtil.addStrings(usedFlow + "",
                                        remainingValue + "");

                                record.setRemaining(remainingValue);
                                record.setTotal(totalFlow);
                            }
                            break;
                        // Case 8 takes the total from the amount right after 无线上网流量 and the used
                        // amount from after 已用 or 已使用. Remaining is total minus used, computed by
                        // NumberUtil.subtractFloats. The middle part of the match is not stored.
                        case 8:
                            record.setUnitType(TYPE_WIRELESS);
                            record.setName("无线上网流量");
                            innerMatcher = Pattern.compile(
                                    "无线上网流量" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replaceAll(
                                        "无线上网流量", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "已使?用" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                smsRemainObj = innerMatcher.group();
                                smsRemainObj = smsRemainObj.replaceAll("已使?用", "");
                                smsRemainObj = smsRemainObj.replaceAll(unitPattern, "");
                                usedFlow = Float.parseFloat(smsRemainObj.trim());
                                record.setUsed(usedFlow);
                                record.setRemaining(NumberUtil.subtractFloats(
                                        totalFlow, usedFlow));
                            }
                            break;
                        // Case 9 takes the name from the text before the comma and 优惠总和, and the
                        // total from after 优惠总和. Used and remaining are cut out of the full run of
                        // three amounts by deleting what surrounds each number. For example,
                        // 流量套餐值，优惠总和1000MB，优惠已使用300MB，优惠剩余700MB gives the name 流量套餐值, total 1000,
                        // used 300 and remaining 700.
                        case 9:
                            record.setUnitType(TYPE_GENERAL);


                            innerMatcher = Pattern.compile("2?/?3?/?4?G?通?用?上?网?流量套?餐?值?"
                                            + commaPattern + "优惠总和",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                recordName = recordName.replaceAll(commaPattern
                                                + "优惠总和",
                                        "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile(
                                    "优惠总和" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                total = innerMatcher.group();
                                total = total.replaceAll("优惠总和", "");
                                total = total.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(total.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    commaPattern + "优惠总和" + numberUnitPattern
                                            + commaPattern + "优惠已使?用"
                                            + numberUnitPattern + commaPattern
                                            + "优惠剩余" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                total = innerMatcher.group();
                                // The first deletion removes everything up to and including 优惠已使用,
                                // leaving "300MB，优惠剩余700MB" in the example. The next removes the
                                // comma and the remaining part, leaving "300MB".
                                total = total.replaceAll(commaPattern
                                                + "优惠总和"
                                                + numberUnitPattern
                                                + commaPattern
                                                + "优惠已使?用",
                                        "");
                                total = total.replaceAll(commaPattern
                                                + "优惠剩余"
                                                + numberUnitPattern,
                                        "");
                                total = total.replaceAll(unitPattern, "");
                                usedFlow = Float.parseFloat(total.trim());
                                record.setUsed(usedFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    commaPattern + "优惠总和" + numberUnitPattern
                                            + commaPattern + "优惠已使?用"
                                            + numberUnitPattern + commaPattern
                                            + "优惠剩余" + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                // Deletes everything up to and including 优惠剩余, leaving only the
                                // last amount, e.g. "700MB".
                                remaining = remaining.replaceAll(commaPattern
                                        + "优惠总和"
                                        + numberUnitPattern
                                        + commaPattern + "优惠已使?用"
                                        + numberUnitPattern + commaPattern
                                        + "优惠剩余", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                            }
                            break;
                        // Case 10 takes the name from the 数据流量包 label before the colon, quoted or
                        // not, and the total from the amount after the colon. Remaining follows
                        // 剩余GPRS为, and used is total minus remaining. For example,
                        // 数据流量包：500MB剩余GPRS为200MB gives total 500, remaining 200 and used from
                        // subtractFloats(500, 200).
                        case 10:
                            record.setUnitType(TYPE_GENERAL);


                            innerMatcher = Pattern.compile("[\"]?[0-9]*元?省?国?内?数据流量包[\"]?"
                                            + colonPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                // The pattern can match nothing, and an empty match is replaced
                                // with nothing, so only real quote marks are removed.
                                recordName = recordName.replaceAll("[\"]?", "");
                                recordName = recordName
                                        .replaceAll(colonPattern, "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile(
                                    colonPattern + numberUnitPattern + "剩余GPRS为"
                                            + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                total = innerMatcher.group();
                                // Removing the colon and then the 剩余GPRS为 tail leaves only the
                                // first amount, "500MB" in the example.
                                total = total.replaceAll(colonPattern, "");
                                total = total.replaceAll(
                                        "剩余GPRS为" + numberUnitPattern, "");
                                total = total.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(total.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    colonPattern + numberUnitPattern + "剩余GPRS为"
                                            + numberUnitPattern,
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                remaining = remaining.replaceAll(
                                        colonPattern + numberUnitPattern
                                                + "剩余GPRS为", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                                usedFlow = NumberUtil.subtractFloats(totalFlow,
                                        remainingValue);
                                record.setUsed(usedFlow);
                            }
                            break;
                        // Case 11 covers a message that gives the remaining share as a percentage.
                        // The name is what stays after deleting everything from 包含 to the percent
                        // sign; the total is the amount after the label; remaining and used are
                        // worked out from that total.
                        case 11:
                            record.setUnitType(TYPE_GENERAL);


                            innerMatcher = Pattern.compile(
                                    "[0-9]*元?省?国?内?G?P?R?S?套餐包含省?国?内?流?量?"
                                            + numberUnitPattern + commaPattern
                                            + "剩余[0-9]+%",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                recordName = recordName.replaceAll("包含省?国?内?流?量?"
                                        + numberUnitPattern + commaPattern + "剩余[0-9]+%", "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile(
                                    "[0-9]*元?省?国?内?G?P?R?S?套餐包含省?国?内?流?量?"
                                            + numberUnitPattern + commaPattern + "剩余[0-9]+%",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                total = innerMatcher.group();
                                // Deleting the label and then the comma-and-percent tail leaves
                                // "1024MB", so the total is 1024.
                                total = total.replaceAll("[0-9]*元?省?国?内?G?P?R?S?套餐包含省?国?内?流?量?", "");
                                total = total.replaceAll(commaPattern + "剩余[0-9]+%", "");
                                total = total.replaceAll(unitPattern, "");
                                totalFlow = Float.parseFloat(total.trim());
                                record.setTotal(totalFlow);
                            }

                            innerMatcher = Pattern.compile(
                                    "[0-9]*元?省?国?内?G?P?R?S?套餐包含省?国?内?流?量?"
                                            + numberUnitPattern + commaPattern + "剩余[0-9]+%",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(
                                    summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                remaining = remaining.replaceAll("[0-9]*元?省?国?内?G?P?R?S?套餐包含省?国?内?流?量?"
                                        + numberUnitPattern + commaPattern + "剩余", "");
                                // In the example, what remains after the deletions is "25%", which
                                // becomes "25". The amount is then 25 × 1024 = 25600 divided by
                                // 100, which is 256, and used becomes 1024 minus 256.
                                remaining = remaining.replaceAll("%", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                // The message gives a percentage; convert it to an amount of the total
                                remainingValue = NumberUtil.divideStringsRounded(remainingValue * record.getTotal() + ""
                                        , "100");

                                record.setRemaining(remainingValue);
                                usedFlow = NumberUtil.subtractFloats(totalFlow,
                                        remainingValue);
                                record.setUsed(usedFlow);
                            }
                            break;
                        // Cases 12 to 17 read a single remaining amount and set total and used to
                        // 0. sumRemainingFlow and sumUsedFlow therefore skip these records, while
                        // the non-zero remaining amount still keeps them in the list. Case 12 uses
                        // the fixed name 省内通用流量; for example, 省内通用流量还有可用300MB gives remaining 300.
                        case 12:
                            record.setUnitType(TYPE_GENERAL);
                            innerMatcher = Pattern.compile("省内通用流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                record.setName("省内通用流量");
                                remaining = remaining.replaceAll("省内通用流量还?有?可?用?剩?余?", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                                record.setTotal(0.0F);
                                record.setUsed(0.0F);
                            }
                            break;
                        // Case 13 works like case 12, with the fixed name 国内通用流量.
                        case 13:
                            record.setUnitType(TYPE_GENERAL);
                            innerMatcher = Pattern.compile("国内通用流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                record.setName("国内通用流量");
                                remaining = remaining.replaceAll("国内通用流量还?有?可?用?剩?余?", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                                record.setTotal(0.0F);
                                record.setUsed(0.0F);
                            }
                            break;
                        // Case 14 keeps any region words in the name: 国内闲时流量剩余200MB gives the name
                        // 国内闲时流量 and remaining 200.
                        case 14:
                            record.setUnitType(TYPE_GENERAL);
                            innerMatcher = Pattern.compile("省?国?内?闲时流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                // The removed pattern needs a digit, so it matches only the
                                // 剩余-plus-amount tail and leaves the label intact.
                                recordName = recordName.replaceAll("还?有?可?用?剩?余?"
                                        + numberUnitPattern, "");
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile("省?国?内?闲时流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                String remainingLabel = innerMatcher.group();
                                remainingLabel = remainingLabel.replaceAll("省?国?内?闲时流量还?有?可?用?剩?余?", "");
                                remainingLabel = remainingLabel.replaceAll(unitPattern, "");
                                float remainingFlow = Float.parseFloat(remainingLabel.trim());
                                record.setRemaining(remainingFlow);
                                record.setTotal(0.0F);
                                record.setUsed(0.0F);
                            }
                            break;
                        // Case 15 works like case 12, with the fixed name 省内2/3/4G流量. The slashes
                        // in the pattern are literal characters.
                        case 15:
                            record.setUnitType(TYPE_GENERAL);
                            innerMatcher = Pattern.compile("省内2/3/4G流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                record.setName("省内2/3/4G流量");
                                remaining = remaining.replaceAll("省内2/3/4G流量还?有?可?用?剩?余?", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                                record.setTotal(0.0F);
                                record.setUsed(0.0F);
                            }
                            break;
                        // Case 16 works like case 12, with the fixed name 国内2/3/4G流量.
                        case 16:
                            record.setUnitType(TYPE_GENERAL);
                            innerMatcher = Pattern.compile("国内2/3/4G流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                record.setName("国内2/3/4G流量");
                                remaining = remaining.replaceAll("国内2/3/4G流量还?有?可?用?剩?余?", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                                record.setTotal(0.0F);
                                record.setUsed(0.0F);
                            }
                            break;
                        // Case 17 names the record by cutting the match just after 闲时流量. For
                        // example, 国内2/3/4G闲时流量剩余100MB gives the name 国内2/3/4G闲时流量 and remaining
                        // 100.
                        case 17:
                            record.setUnitType(TYPE_GENERAL);
                            innerMatcher = Pattern.compile("省?国?内?2/3/4G闲时流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                String recordName = innerMatcher.group();
                                // indexOf cannot return -1 here because the match contains 闲时流量;
                                // adding 4 steps over its four characters.
                                int endIndex = recordName.indexOf("闲时流量") + 4;
                                recordName = recordName.substring(0, endIndex);
                                record.setName(recordName);
                            }

                            innerMatcher = Pattern.compile("省?国?内?2/3/4G闲时流量还?有?可?用?剩?余?"
                                    + numberUnitPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                remaining = innerMatcher.group();
                                remaining = remaining.replaceAll("省?国?内?2/3/4G闲时流量还?有?可?用?剩?余?", "");
                                remaining = remaining.replaceAll(unitPattern, "");
                                remainingValue = Float.parseFloat(remaining.trim());
                                record.setRemaining(remainingValue);
                                record.setTotal(0.0F);
                                record.setUsed(0.0F);
                            }
                            break;
                        // Case 18 reads the billing day instead of an amount. For example,
                        // 计费月结日为15日 stores "15" under the preference key start_day. No amount is
                        // set on the record in this case.
                        case 18:
                            innerMatcher = Pattern.compile("计?费?月?结?日为[0-9]*日",
                                    Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(summaryEntry);
                            if (innerMatcher.find()) {
                                String dayStr = innerMatcher.group();
                                dayStr = dayStr.replaceAll("计?费?月?结?日为", "");
                                dayStr = dayStr.replaceAll("日", "");
                                // parseInt drops leading zeros, so 05日 is saved as "5".
                                int billingDay = Integer.parseInt(dayStr);
                                Preferences.putString(context,
                                        "start_day", billingDay + "");
                            }
                            break;
                        default:
                            // Reached only when summaryPatterns has an entry past index 18, since
                            // cases 0 to 18 cover the rest.
                            record.setUnitType(TYPE_UNKNOWN);
                    }
                    record.setUnitLabel("M");
                    // A summary record with no positive remaining, total or used amount is
                    // dropped, so a match whose numbers all parse to 0 adds nothing.
                    if ((record.getRemaining() > 0.0F)
                            || (record.getTotal() > 0.0F)
                            || (record.getUsed() > 0.0F)) {
                        records.add(record);
                    }
                    smatched = matcher.find();
                }
            }

            return records;
        }


        // Runs only when smsBody is blank, so no pattern is tried.
        ToastUtil.showMessage(context, "Empty");
        return null;
    }

    /**
     * True for a name that contains 省内 and none of the time-limited keywords. For example, 省内通用流量
     * is true and 省内闲时流量 is false. A null name throws NullPointerException from contains.
     */
    public static boolean isProvincialFlowSms(String entryName) {
        if (isTimeRestricted(entryName))
            return false;
        return isProvincial(entryName);
    }

    /**
     * True for any name that is neither time-limited nor provincial, so names with 国内 and names
     * with no region word both count. For example, 上网流量 and 国内通用流量 are true, while 省内通用流量 and
     * 国内夜间流量 are false.
     */
    public static boolean isNationalUnrestricted(String entryName) {
        if (isTimeRestricted(entryName))
            return false;
        if (isProvincial(entryName))
            return false;
        return true;
    }

    /**
     * Plain substring tests for the three keywords.
     */
    public static boolean isTimeRestricted(String entryName) {
        return (entryName.contains(NIGHT_KEYWORD))
                || (entryName.contains(IDLE_KEYWORD))
                || (entryName.contains(FREE_PLAY_KEYWORD));
    }

    /**
     * Plain substring test. A 国内 name is not treated as its opposite; isNationalUnrestricted
     * decides that by the absence of 省内.
     */
    public static boolean isProvincial(String entryName) {
        return entryName.contains(PROVINCIAL_KEYWORD);
    }

    /**
     * Plain substring test for 国内. A name containing both 国内 and 省内 passes this test and
     * isProvincial alike.
     */
    public static boolean isDomestic(String entryName) {
        return entryName.contains(DOMESTIC_KEYWORD);
    }

    /**
     * Plain substring test for 不清零.
     */
    public static boolean isNoReset(String entryName) {
        return entryName.contains(NO_RESET_KEYWORD);
    }

    /**
     * Loads the saved records through SmsReceiver.loadTrafficStats and keeps those whose names are
     * time-limited. It returns null both when nothing is saved and when nothing matches, never an
     * empty list. The declared JSONException is passed on to the caller.
     */
    public static List getTimeRestrictedRecords(Context context) throws JSONException {
        List savedRecords = SmsReceiver.loadTrafficStats(context);
        if ((savedRecords != null) && (savedRecords.size() > 0)) {
            List matched = new ArrayList();
            int count = savedRecords.size();
            for (int i = 0; i < count; i++) {
                UsageRecord record = (UsageRecord) savedRecords.get(i);
                if (isTimeRestricted(record.getName())) {
                    matched.add(record);
                }
            }
            return matched.size() > 0 ? matched : null;
        }
        return null;
    }

    /**
     * Same steps as getTimeRestrictedRecords, using isProvincialFlowSms as the test, so provincial
     * names that are also time-limited go only to the time-limited group.
     */
    public static List getProvincialRecords(Context context) throws JSONException {
        List savedRecords = SmsReceiver.loadTrafficStats(context);
        if ((savedRecords != null) && (savedRecords.size() > 0)) {
            List matched = new ArrayList();
            int count = savedRecords.size();
            for (int i = 0; i < count; i++) {
                UsageRecord record = (UsageRecord) savedRecords.get(i);
                if (isProvincialFlowSms(record.getName())) {
                    matched.add(record);
                }
            }
            return matched.size() > 0 ? matched : null;
        }
        return null;
    }

    /**
     * Same steps, using isNationalUnrestricted as the test. The three tests split names without
     * overlap, so each saved record falls into exactly one of the time-limited, provincial or
     * unrestricted groups.
     */
    public static List getUnrestrictedRecords(Context context) throws JSONException {
        List savedRecords = SmsReceiver.loadTrafficStats(context);
        if ((savedRecords != null) && (savedRecords.size() > 0)) {
            List matched = new ArrayList();
            int count = savedRecords.size();
            for (int i = 0; i < count; i++) {
                UsageRecord record = (UsageRecord) savedRecords.get(i);
                if (isNationalUnrestricted(record.getName())) {
                    matched.add(record);
                }
            }
            return matched.size() > 0 ? matched : null;
        }
        return null;
    }
}
