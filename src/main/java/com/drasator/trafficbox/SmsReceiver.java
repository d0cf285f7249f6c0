/*
 * Picks carrier data-usage replies out of incoming SMS and stores them as a per-category traffic
 * summary. While AppConfig is active, onReceive checks the action and queues a clone of the intent
 * to the handler. onSmsReceived makes sure AppConfig, TaskManager and a SessionInfo are set up,
 * joins the message parts, and passes bodies that contain a data keyword to queryTrafficSms. That
 * method parses the records, and saveTrafficStats sums them into provincial, national and idle
 * buckets saved as JSON under Preferences.productsKey, which loadTrafficStats reads back. After a
 * save, syncTraffic records the byte counter.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.format.DateFormat;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.core.AppConfig;
import com.cx.cm.core.TaskManager;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.DeviceInfo;
import com.cx.cm.model.SessionInfo;
import com.cx.cm.model.point.ScrollPoint;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.trafficbox.data.record.reset.TrafficReset;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TrafficCounter;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsReceiver extends BroadcastReceiver
{
    /**
     * onReceive sends messages to this handler with what 0 and an SmsReceiveArgs holding this
     * receiver, the context and the intent.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new SmsReceiverHandler(this);

    public SmsReceiver()
    {
    }

    /**
     * Returns 0 when records were parsed, -2 when nothing was parsed and -1 when anything threw.
     * The sync runs only when a record fell into a bucket and was saved.
     */
    private static int queryTrafficSms(Context context, String bodyText)
    {
        int result = -1;
        try
        {
            // A parse failure lands in the catch below, which leaves the result at -1.
            List records = TrafficSmsParser.parseTrafficMessages(context, bodyText);
            if(records != null && records.size() > 0)
            {
                // Only a return of 0, meaning at least one bucket was filled, triggers the sync.
                // Parsed records that all fall outside the buckets still make this method return
                // 0.
                if (saveTrafficStats(context, records) == 0) {
                    syncTraffic(context);
                }
                result = 0;
            } else {
                result = -2;
            }
        }
        catch(Exception e)
        {
            LogUtil.writeErrorToFile("ia_sms", e);
        }
        return result;
    }

    /**
     * Sums parsed records into three buckets and stores them as a three-item JSON array. It
     * returns 0 after a save and -1 when no record fell into a bucket. Each ScrollPoint keeps the
     * summed total in x and the summed remaining amount in y; its index stays -1 and is written as
     * each product's type.
     */
    public static int saveTrafficStats(Context context, List records)
        throws JSONException
    {
        int returnType;
        boolean hasProvincial;
        boolean hasNational;
        boolean hasIdle;
        ScrollPoint sp_provincial;
        ScrollPoint sp_national;
        ScrollPoint sp_idle;
        JSONArray prodcuts;
        returnType = -1;
        hasProvincial = false;
        hasNational = false;
        hasIdle = false;
        sp_provincial = new ScrollPoint();
        sp_national = new ScrollPoint();
        sp_idle = new ScrollPoint();
        sp_provincial.index = -1;
        sp_national.index = -1;
        sp_idle.index = -1;
        // Each flag notes that some record in its bucket had no positive total, so that bucket's x
        // sum is incomplete and may be replaced by the stored records' sum.
        boolean hasProvincialAll;
        boolean hasNationalAll;
        boolean hasIdleAll;
        hasProvincialAll = false;
        hasNationalAll = false;
        hasIdleAll = false;
        prodcuts = new JSONArray();
        int size;
        // A null list is treated as empty, which yields -1 and saves nothing.
        if(records == null)
            size = 0;
        else
            size = records.size();
        for(int i = 0; i < size; i++)
        {
            UsageRecord record = (UsageRecord)records.get(i);
            // Records with TYPE_NONE are left out of every bucket.
            if( record.getUnitType() == TrafficSmsParser.TYPE_NONE)
                continue;
            String number = record.getName();
            // A name is tested against the provincial, then national, then time-restricted rules.
            // The first match wins, and a name that matches none is skipped.
            if( TrafficSmsParser.isProvincial(number))
            {
                hasProvincial = true;
                // The remaining amount always adds up, but the total adds only when it is
                // positive. Example: remaining 30 and 20 with totals 100 and 0 give y 50 and x
                // 100, and set the all-flag.
                sp_provincial.y = NumberUtil.addStrings((new StringBuilder())
                        .append(sp_provincial.y)
                        .toString(), (new StringBuilder())
                        .append(record.getRemaining())
                        .toString());
                if(record.getTotal() <= 0.0F)
                    hasProvincialAll = true;
                else
                    sp_provincial.x = NumberUtil.addStrings((new StringBuilder())
                            .append(sp_provincial.x)
                            .toString(), (new StringBuilder())
                            .append(record.getTotal())
                            .toString());
                continue;
            }
            if(TrafficSmsParser.isNationalUnrestricted(number))
            {
                hasNational = true;
                sp_national.y = NumberUtil.addStrings((new StringBuilder())
                        .append(sp_national.y)
                        .toString(), (new StringBuilder())
                        .append(record.getRemaining())
                        .toString());
                if(record.getTotal() <= 0.0F)
                    hasNationalAll = true;
                else
                    sp_national.x = NumberUtil.addStrings((new StringBuilder())
                            .append(sp_national.x)
                            .toString(), (new StringBuilder())
                            .append(record.getTotal())
                            .toString());
            } else
            if(TrafficSmsParser.isTimeRestricted(number))
            {
                hasIdle = true;
                sp_idle.y = NumberUtil.addStrings((new StringBuilder())
                        .append(sp_idle.y)
                        .toString(), (new StringBuilder())
                        .append(record.getRemaining())
                        .toString());
                if(record.getTotal() <= 0.0F)
                    hasIdleAll = true;
                else
                    sp_idle.x = NumberUtil.addStrings((new StringBuilder())
                            .append(sp_idle.x)
                            .toString(), (new StringBuilder())
                            .append(record.getTotal())
                            .toString());
            }
        }

        // Nothing is stored unless at least one bucket got a record, so an SMS with no usable
        // figures leaves the earlier summary in place.
        if(hasProvincial || hasNational || hasIdle)
        {
            List provincialRecords = TrafficSmsParser.getProvincialRecords(context);
            List nationalRecords = TrafficSmsParser.getUnrestrictedRecords(context);
            List idleRecords = TrafficSmsParser.getTimeRestrictedRecords(context);
            JSONObject provincialProduct = new JSONObject();
            JSONObject nationalProduct = new JSONObject();
            JSONObject idleProduct = new JSONObject();
            // The name strings are stored as given and come back as record names in
            // loadTrafficStats.
            provincialProduct.put("name", "\u7701\u5185\u6D41\u91CF");
            if(hasProvincial)
            {
                // With stored records, the total is replaced by their sum only when some record
                // lacked a total; then, either way, a total below the remaining amount is raised to
                // it so used is not negative. Example: x 100, y 150 becomes x 150, used 0.
                if(provincialRecords != null && provincialRecords.size() > 0)
                {
                    float total = TrafficSmsParser.sumUsedFlow(provincialRecords);
                    if(hasProvincialAll)
                        sp_provincial.x = total;
                }
                if(sp_provincial.y > sp_provincial.x)
                {
                    sp_provincial.x = sp_provincial.y;
                }
                provincialProduct.put("total", (new StringBuilder())
                        .append(sp_provincial.x)
                        .toString());
                provincialProduct.put("used", (new StringBuilder())
                        .append( NumberUtil.subtractStrings((new StringBuilder())
                                .append(sp_provincial.x)
                                .toString(), (new StringBuilder())
                                .append(sp_provincial.y)
                                .toString()))
                        .toString());
                provincialProduct.put("left", (new StringBuilder())
                        .append(sp_provincial.y)
                        .toString());
            } else
            {
                // An empty bucket is still written with zeros, so the array always has three
                // entries in the order provincial, national, idle.
                provincialProduct.put("total", "0");
                provincialProduct.put("used", "0");
                provincialProduct.put("left", "0");
            }
            provincialProduct.put("unit", "M");
            provincialProduct.put("type", sp_provincial.index);
            prodcuts.put(provincialProduct);
            nationalProduct.put("name", "\u56FD\u5185\u6D41\u91CF");
            if(hasNational)
            {
                // Same rule as the provincial bucket: the stored-record sum replaces x only when
                // some record had no total, and x is then raised to y if it is smaller.
                if(nationalRecords != null && nationalRecords.size() > 0)
                {
                    if(hasNationalAll)
                        sp_national.x = TrafficSmsParser.sumUsedFlow(nationalRecords);
                }
                if(sp_national.y > sp_national.x)
                {
                    sp_national.x = sp_national.y;
                }
                nationalProduct.put("total", (new StringBuilder())
                        .append(sp_national.x)
                        .toString());
                nationalProduct.put("used", (new StringBuilder())
                        .append( NumberUtil.subtractStrings((new StringBuilder())
                                .append(sp_national.x)
                                .toString(), (new StringBuilder())
                                .append(sp_national.y)
                                .toString()))
                        .toString());
                nationalProduct.put("left", (new StringBuilder())
                        .append(sp_national.y)
                        .toString());
            } else
            {
                nationalProduct.put("total", "0");
                nationalProduct.put("used", "0");
                nationalProduct.put("left", "0");
            }
            nationalProduct.put("type", sp_national.index);
            nationalProduct.put("unit", "M");
            prodcuts.put(nationalProduct);
            idleProduct.put("name", "\u95f2\u65F6\u6D41\u91CF");
            if(hasIdle)
            {
                if(idleRecords != null && idleRecords.size() > 0)
                {
                    if(hasIdleAll)
                        sp_idle.x = TrafficSmsParser.sumUsedFlow(idleRecords);
                }
                // As with the other buckets, a total below the remaining amount is raised to it,
                // so used is never negative.
                if(sp_idle.y > sp_idle.x)
                {
                    sp_idle.x = sp_idle.y;
                }
                idleProduct.put("total", (new StringBuilder())
                        .append(sp_idle.x)
                        .toString());
                idleProduct.put("used", (new StringBuilder())
                        .append( NumberUtil.subtractStrings((new StringBuilder())
                                .append(sp_idle.x)
                                .toString(), (new StringBuilder())
                                .append(sp_idle.y)
                                .toString()))
                        .toString());
                idleProduct.put("left", (new StringBuilder())
                        .append(sp_idle.y)
                        .toString());
            } else
            {
                idleProduct.put("total", "0");
                idleProduct.put("used", "0");
                idleProduct.put("left", "0");
            }
            idleProduct.put("type", sp_idle.index);
            idleProduct.put("unit", "M");
            prodcuts.put(idleProduct);
            // The whole array is replaced on each save, so only the figures from the latest
            // successful save are kept.
            Preferences.putString(context, Preferences.productsKey, prodcuts.toString());
            Preferences.saveMonthStartTime(context);
            returnType = 0;
        }
        return returnType;
    }

    /**
     * Rebuilds UsageRecords from the saved JSON. It returns null when nothing is saved or the
     * array is empty. Malformed JSON or a missing key throws JSONException to the caller.
     */
    public static List loadTrafficStats(Context context)
        throws JSONException
    {
        List result;
        String dat;
        result = null;
        dat = Preferences.getString(context, Preferences.productsKey, "");
        if(!TrafficFormatter.isBlank(dat))
        {
            JSONArray prodcuts = new JSONArray(dat);
            if(prodcuts.length() > 0)
            {
                result = new ArrayList();
                // The loop runs from the end, so records come out idle, national, provincial: the
                // reverse of the save order.
                for(int i = prodcuts.length() - 1; i >= 0; i--)
                {
                    JSONObject product = prodcuts.getJSONObject(i);
                    UsageRecord record = new UsageRecord();
                    record.setName(product.getString("name"));
                    record.setUnitType(product.getInt("type"));
                    record.setUnitLabel(product.getString("unit"));
                    // Each field is read as a double, turned into a string, and passed through
                    // NumberUtil with "0": total and used through max, left through addStrings.
                    record.setTotal(NumberUtil.max("0", (new StringBuilder())
                            .append(product.getDouble("total"))
                            .toString()));
                    record.setRemaining(NumberUtil.addStrings("0", (new StringBuilder())
                            .append(product.getDouble("left"))
                            .toString()));
                    record.setUsed(NumberUtil.max("0", (new StringBuilder())
                            .append(product.getDouble("used"))
                            .toString()));
                    result.add(record);
                }

            }
        }
        return result;
    }

    /**
     * Stores the current mobile byte counter together with the current time through RecordPrefs,
     * then clears the traffic flag through TrafficReset.
     */
    public static void syncTraffic(Context context)
        throws JSONException
    {
        RecordPrefs.saveRecordRange(context, TrafficCounter.getMobileBytes(), System.currentTimeMillis());
        TrafficReset.setTrafficFlag( context,  false);
    }

    /**
     * Runs the whole SMS pipeline under one catch, so any failure, including a missing extras
     * bundle, is logged to a file and dropped.
     */
    static void onSmsReceived(Context context, Intent intent)
    {
        try
        {
            // The shared config, the task manager context and the session are filled in here if
            // still empty, so the steps below can run even when the receiver starts without them.
            if(AppConfig.getInstance().getContext() == null)
                AppConfig.getInstance().attach(context);
            TaskManager manager = TaskManager.getInstance();
            if(manager.context == null)
                manager.context = context;
            if(TaskManager.getInstance().getListener() == null)
            {
                DeviceInfo deviceInfo = new DeviceInfo(context);
                SessionInfo carrierInfo = new SessionInfo(context, deviceInfo);
                manager.setListener(carrierInfo);
                // The new session is stored in TaskManager before its cookies are initialized.
                carrierInfo.initCookies(context);
            }
            Bundle bundle = intent.getExtras();
            // A multipart message arrives as several PDUs; each one is decoded and the bodies are
            // joined in order.
            Object objs[] = (Object[])bundle.get("pdus");
            if(objs != null && objs.length > 0)
            {
                SmsMessage messages[] = new SmsMessage[objs.length];
                String bodyText = "";
                int len = messages.length;
                long timeStamp = 0L;
                for(int i = 0; i < len; i++)
                {
                    messages[i] = SmsMessage.createFromPdu((byte[])objs[i]);
                    String sender = messages[i].getOriginatingAddress();
                    LogUtil.logInfoString("sms test", "sender",(new StringBuilder())
                            .append(sender)
                            .toString());
                    // A part with a blank sender adds nothing to the body and gives no timestamp.
                    if(TrafficFormatter.isBlank(sender))
                        continue;
                    bodyText = (new StringBuilder())
                            .append(bodyText)
                            .append(messages[i].getMessageBody())
                            .toString();
                    // Only the first kept part sets the timestamp, which is used for the log line
                    // below.
                    if(timeStamp <= 0L)
                        timeStamp = messages[i].getTimestampMillis();
                }

                if(!TrafficFormatter.isBlank(bodyText))
                {
                    // Only bodies that contain one of the three keywords are parsed; all others
                    // are just logged.
                    if(bodyText.contains(SmsTrafficHelper.DATA_WORD) || bodyText.contains(SmsTrafficHelper.ANYTIME_WORD) || bodyText.contains(SmsTrafficHelper.IDLE_WORD))
                    {
                        LogUtil.logInfo("Sms test", "target");
                        LogUtil.logInfo("sms test", (String) DateUtil.formatMonthDayTime(timeStamp));
                        queryTrafficSms(context, bodyText);
                    } else
                    {
                        LogUtil.logInfo("Sms test", "not target");
                        LogUtil.logInfo("sms test", bodyText);
                    }
                }
            } else
            {
                LogUtil.logInfo("sms test", "no record");
            }
        }
        catch(Exception e)
        {
            LogUtil.writeErrorToFile("sms_test", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Three actions are accepted; any other action is ignored.
        String action = intent.getAction();
        if(action.equals(SmsTrafficHelper.SMS_RECEIVED_ACTION) || action.equals(SmsTrafficHelper.SMS_CB_RECEIVED_ACTION) || action.equals(SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION))
            try
            {
                // While AppConfig is inactive, messages are dropped rather than queued.
                if(AppConfig.getInstance().active)
                {
                    Message message;
                    message = new Message();
                    message.what = 0;
                    // The handler gets a clone of the intent, not the one passed to onReceive.
                    SmsReceiveArgs args = new SmsReceiveArgs(this, context, intent.clone());
                    message.obj = args;
                    handler.sendMessage(message);
                    // Logs the day's date with the marker once the message has been queued.
                    LogUtil.writeLogToFile((String)DateFormat.format("yyyy/MM/dd", System.currentTimeMillis()), "adapted", 0);
                }
            }
            catch(Exception e)
            {
                LogUtil.writeErrorToFile("sms_test", e);
            }
    }

}
