/*
 * Runs as a started, unbindable foreground service that keeps an ongoing notification, a draggable
 * floating ring overlay showing a percentage and the latest speed, and receivers for connectivity
 * and a custom SMS action. onCreate builds the notification views, reads stored traffic totals,
 * posts a what=2 message to messageHandler, starts a speed task on a shared executor plus a
 * monitor thread, registers receivers and adds the overlay. checkAndNotify turns the current mode
 * into a message code for the same handler. Shared fields such as mode, percent, sessionStart,
 * speedHistory and the speed byte snapshots link those workers to this class, and notifyAllWaiters
 * wakes threads waiting on the service's monitor. onDestroy clears running, wakes waiters, then
 * saves state and releases receivers and the overlay.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.mxc.RingProgressBar;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cx.cm.core.StatusManager;
import com.cx.cm.core.TaskManager;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.StatusEvent;
import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.trafficbox.data.record.reset.TrafficReset;
import com.cx.cm.trafficbox.sys.tree.RemoteService;
import com.cx.cm.h.a.a.toast.ToastHelper;
import com.cx.cm.util.TrafficCounter;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TrafficFormatter;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.TimeOfDay;
import com.cx.cm.util.ToastUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

public class CoreService extends Service {
    /**
     * onCreate registers connectivityReceiver for both this action and actionDisconnect.
     */
    public static String actionConnect =
            "android.cx.cm.net.action.connectivity_connect";
    public static String actionDisconnect =
            "android.cx.cm.net.action.connectivity_disconnect";

    public static String actionTrafficChange
            = "android.cx.cm.net.action.traffic_change";
    private final static String TAG = CoreService.class.getSimpleName();
    /**
     * checkAndNotify branches on modeTraffic, modeIdle or modeSeven, and modeBattery; for any
     * other mode no message is sent.
     */
    public static int modeIdle = 0, modeLeisure = 1, modeTraffic = 2, modeBattery = 3,
            modeSignal = 4, modeRoaming = 5, modeSix = 6, modeSeven = 7;
    private StatusManager statusManager;
    int timeLimitMinutes;
    boolean running = false;
    long sessionStart;
    boolean enableTraffic = true;
    boolean enableSpeed = true;
    boolean enableBattery = true;
    private ActionReceiver trafficReceiver;
    private NetworkStateReceiver connectivityReceiver;
    SignalReceiver signalReceiver;
    IdleReceiver idleReceiver;
    IntentFilter wifiFilter;
    IntentFilter mobileFilter;
    /**
     * Guard releaseResources so each receiver is unregistered at most once.
     */
    private boolean connectRegistered = false, trafficRegistered = false;
    NotificationManager notificationManager;
    WindowManager windowManager;
    TimeOfDay scheduleWindow;
    Notification notification;
    boolean hasAlerted = false;
    boolean hasNotified = false;
    /**
     * Starts at modeIdle (0).
     */
    int mode = 0;
    RemoteViews notifyViewSmall, notifyViewLarge, notifyViewBig;
    double usedTraffic;
    float remainingTraffic;
    double wifiRemaining, wifiTraffic;
    View floatView;
    private WindowManager.LayoutParams floatLayoutParams;
    /**
     * The overlay ring is set to 100 - percent, so percent 30 shows 70.
     */
    int percent = 0, lastAlertState = 0;
    /**
     * Overwritten from Preferences in initFloatView, updated by moveFloatView while dragging, and
     * saved by persistState.
     */
    private int coordinate[] = new int[2];
    private ProgressBar progressBar;
    private List trafficRecordsMonth, trafficRecordsDay, trafficRecordsYear;
    long boundaryTraffic;
    long mobileTraffic;
    long byteThreshold;
    float gaugeValue;
    double ratio;
    long lastCheckpoint;
    ExecutorService executor;
    Intent batteryIntent;
    int lastBatteryLevel;
    /**
     * Element 0 is the peak byte delta as a decimal string that is parsed into peakSpeed; element
     * 1 is the text shown when that peak was set. persistState saves both.
     */
    private String[] speedInfo = {"0", "0B/S"};
    // store peak speed value
    private long peakSpeed = 0;

    @SuppressLint("HandlerLeak")
    final Handler messageHandler = new NotificationHandler(this);
    private TrafficMonitorThread monitorThread;
    /**
     * While true, updateFloatView returns without touching the overlay.
     */
    boolean updating;
    /**保存开始测速的流量信息*/
    long speedStartBytes;
    /**保存结束测速的流量信息*/
    long speedEndBytes;
    /**最近5次的下载速度*/
    LruCache<Integer, String> speedHistory;

    /**
     * Cleared by updateFloatView when no speed entry is waiting.
     */
    boolean historyWarned;

    /**
     * Android instantiates services through this no-argument constructor; both speed snapshots
     * start at -1 and the history is empty.
     */
    public CoreService() {
        updating = false;
        speedStartBytes = -1;
        speedEndBytes = -1;
        speedHistory = new LruCache<Integer, String>(5);
        historyWarned = false;
    }

    /**
     * The window manager, view and layout params are created only if still null, so a later call
     * reuses them; each call re-reads the saved position and peak speed and adds the view.
     */
    private void initFloatView(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (floatView == null) {
            floatView = LayoutInflater.from(context).inflate(R.layout.float_icon, null);
            // Tags the view with its creation time in milliseconds as a string.
            floatView.setTag("" + System.currentTimeMillis());
            progressBar = (ProgressBar) floatView.findViewById(R.id.progress);
            ((RingProgressBar) progressBar).setDesp(false);
            ((RingProgressBar) progressBar).setAlp(143);
        }
        if (floatLayoutParams == null) {
            floatLayoutParams = new WindowManager.LayoutParams();
            floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so the app underneath
            // keeps input.
            floatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            floatLayoutParams.format = PixelFormat.RGBA_8888;
            // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so stored
            // coordinates map straight onto the screen.
            floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
        floatView.setOnTouchListener(new DragTouchListener(this));
        coordinate = Preferences.getCoordinate(this);
        floatLayoutParams.x = coordinate[0];
        floatLayoutParams.y = coordinate[1];

        speedInfo = Preferences.getTopSpeed(this);
        // Long.parseLong throws if the stored first element is not numeric; inside onCreate that
        // jumps to its catch, and the overlay is never added.
        peakSpeed = Long.parseLong(speedInfo[0]);
        windowManager.addView(floatView, floatLayoutParams);
    }


    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    /**
     * 第一次调用，加入通知栏
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // An existing context in TaskManager or an existing service in StatusManager is kept;
            // this instance is only filled in when none is set.
            if (TaskManager.getInstance().context == null) {
                TaskManager.getInstance().context = this;
            }
            statusManager = StatusManager.getInstance();
            if (null == statusManager.service) {
                statusManager.service = this;
            }
            Preferences.initialize(this);
            statusManager.addEvent(new StatusEvent().setTime(System.currentTimeMillis()).setTitle("Health Assistant"));
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.icon = R.drawable.atl;
            scheduleWindow = DateUtil.toTimeOfDay(System.currentTimeMillis());
            lastAlertState = 0;
            // FLAG_ONGOING_EVENT with FLAG_NO_CLEAR stops the user from dismissing the
            // notification.
            notification.flags = Notification.FLAG_ONGOING_EVENT |
                    Notification.FLAG_NO_CLEAR;
            // All three layouts get the same timer and status text; notifyViewSmall is the one
            // assigned as contentView below.
            notifyViewSmall = new RemoteViews(getPackageName(), R.layout.layout_notification_test);
            notifyViewLarge = new RemoteViews(getPackageName(), R.layout.layout_notification_test_01);
            notifyViewBig = new RemoteViews(getPackageName(), R.layout.layout_notification_test_02);

            notifyViewSmall.setTextViewText(R.id.timer, scheduleWindow.toString());
            notifyViewSmall.setTextViewText(R.id.textStatus, Preferences.getString(this, "status_tips", getResources().getString(R.string.health_status_normal)));
            notifyViewLarge.setTextViewText(R.id.timer, scheduleWindow.toString());
            notifyViewLarge.setTextViewText(R.id.textStatus, Preferences.getString(this, "status_tips", getResources().getString(R.string.health_status_normal)));
            notifyViewBig.setTextViewText(R.id.timer, scheduleWindow.toString());
            notifyViewBig.setTextViewText(R.id.textStatus, Preferences.getString(this, "status_tips", getResources().getString(R.string.health_status_normal)));

            // Id 1 is the same id releaseResources cancels.
            startForeground(1, notification);

            boolean leisureOn = Preferences.getBoolean(this, "leisure_traffic_on", false);
            mobileTraffic = TrafficRecords.getNonLeisureTraffic(this, 0, 0, 1, System.currentTimeMillis(), leisureOn);
            boundaryTraffic = TrafficRecords.getLeisureTraffic(this, 0, 0, 1, System.currentTimeMillis(), leisureOn);
            lastCheckpoint = RecordPrefs.readLastRecord(this).getLong(RecordPrefs.shelterKeyValue);
            // A non-numeric stored limit throws here, and the outer catch skips every later setup
            // step.
            timeLimitMinutes = Integer.parseInt(Preferences.getString(this, "time_limit", "45"));
            sessionStart = TrafficCounter.getMobileBytes();
            // A positive saved checkpoint lower than the live counter wins: counter 5,000,000 and
            // checkpoint 3,000,000 give sessionStart 3,000,000, while a checkpoint of 0 or above
            // the counter is ignored.
            if (lastCheckpoint > 0 && lastCheckpoint < sessionStart) {
                sessionStart = lastCheckpoint;
            }

            // divideStringsRounded gets 100·mobileTraffic and NumberUtil.trafficLimit as decimal
            // strings; if it yields 30, the bar is set to 70.
            int progress = (int) (100 - NumberUtil.divideStringsRounded(100L * mobileTraffic + "", NumberUtil.trafficLimit + ""));
            notifyViewSmall.setProgressBar(R.id.statusBar, 100, progress, false);

            notification.contentView = notifyViewSmall;
            // Clicks go through the per-view intents set in bindNotificationClicks, which reads
            // notification.contentView and so has to run after it is assigned.
            notification.contentIntent = null;

            bindNotificationClicks();

            Message message = new Message();
            // what=2 is the same code checkAndNotify sends after recomputing traffic.
            message.what = 2;
            messageHandler.sendMessage(message);

            // Set before the workers below are started; onDestroy clears it.
            running = true;
            startSpeedMonitor();

            monitorThread = new TrafficMonitorThread(this);
            // Handed to StatusManager with argument 0 when it reports ready, otherwise run on its
            // own thread.
            if (StatusManager.getInstance().isReady()) {
                StatusManager.getInstance().schedule(monitorThread, 0);
            } else {
                monitorThread.start();
            }

            connectivityReceiver = new NetworkStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            connectRegistered = true;
            filter.addAction(actionConnect);
            filter.addAction(actionDisconnect);
            registerReceiver(connectivityReceiver, filter);

            trafficRegistered = true;
            trafficReceiver = new ActionReceiver(this);
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION);
            registerReceiver(trafficReceiver, filter1);

            signalReceiver = new SignalReceiver(this);

            idleReceiver = new IdleReceiver(this);

            initFloatView(this);
        } catch (Exception e) {
            // A failure anywhere above leaves the remaining setup undone; the checkpoint is reset
            // to the live mobile byte counter and the error logged.
            lastCheckpoint = TrafficCounter.getMobileBytes();
            LogUtil.writeErrorToFile(TAG, e);
        }
    }

    /**
     * Returns true at once when isPreserved is false. midNight is true when the start time
     * compares at or after the end time, as with the defaults 23:00 to 09:00.
     */
    public static boolean isTrafficAllowed(boolean isPreserved, Context context, long currentTime) {
        boolean trafficAllowed = false;
        String timeStart = Preferences.getString(context, "leisure_time_start", "23:00");
        String timeEnd = Preferences.getString(context, "leisure_time_end", "09:00");
        boolean midNight = (TimeOfDay.compareTimeStrings(timeStart, timeEnd) >= 0);
        if (isPreserved) {
            if (!midNight) {
                // The second group differs only in its last test, which together with the
                // preceding end comparison is true whenever the end compares non-equal, so the
                // whole condition holds exactly when start compares positive or end compares
                // negative against currentTime.
                if ((TimeOfDay.compareTimeString(timeStart, currentTime) > 0 || TimeOfDay.compareTimeString(timeEnd, currentTime) < 0 || TimeOfDay.compareTimeString(timeEnd, currentTime) < 0)
                        && (TimeOfDay.compareTimeString(timeStart, currentTime) > 0 || TimeOfDay.compareTimeString(timeEnd, currentTime) < 0 || TimeOfDay.compareTimeString(timeEnd, currentTime) > 0)) {
                    trafficAllowed = true;                                    //根据夜间时间进行判断当前时间是否在夜间模式下，这种情况在没有过零点的情况下
                }
            } else {
                //过了零点
                if ((TimeOfDay.compareTimeString(timeStart, currentTime) > 0 || TimeOfDay.compareTimeString(timeEnd, currentTime) < 0)
                        && (TimeOfDay.compareTimeString(timeStart, currentTime) > 0 || TimeOfDay.compareHourMinute(0 + 2359, currentTime) < 0)
                        && (TimeOfDay.compareTimeString(timeStart, currentTime) > 0 || TimeOfDay.compareHourMinute(0, currentTime) != 0)
                        && (TimeOfDay.compareHourMinute(0, currentTime) > 0 || TimeOfDay.compareTimeString(timeEnd, currentTime) < 0)) {
                    trafficAllowed = true;
                }
            }
        } else {
            trafficAllowed = true;
        }
        return trafficAllowed;
    }

    /**
     * Fields change only when SmsReceiver.loadTrafficStats returns a non-empty list; otherwise
     * they keep their previous values.
     */
    private void refreshTrafficStats(Context context) throws JSONException {
        List cList = SmsReceiver.loadTrafficStats(context);
        if (cList != null && cList.size() > 0) {

            // Three record lists are loaded; the first two feed the mobile totals, the third feeds
            // the wifi fields.
            trafficRecordsDay = TrafficSmsParser.getProvincialRecords(context);
            trafficRecordsMonth = TrafficSmsParser.getUnrestrictedRecords(context);
            trafficRecordsYear = TrafficSmsParser.getTimeRestrictedRecords(context);

            float totalDayRemaining = TrafficSmsParser.sumUsedFlow(trafficRecordsDay);
            float totalDayUsed = TrafficSmsParser.sumRemainingFlow(trafficRecordsDay);
            float totalMonthRemaining = TrafficSmsParser.sumUsedFlow(trafficRecordsMonth);
            float totalMonthUsed = TrafficSmsParser.sumRemainingFlow(trafficRecordsMonth);
            float totalYearWifiRemaining = TrafficSmsParser.sumUsedFlow(trafficRecordsYear);
            float totalYearWifiUsed = TrafficSmsParser.sumRemainingFlow(trafficRecordsYear);
            // The two floats are added before the + "" concatenation, so the sum, not two joined
            // strings, is scaled to 2 places.
            usedTraffic = NumberUtil.scaleDownString(totalMonthRemaining + totalDayRemaining + "", 2);
            // Each list's sumUsedFlow minus its sumRemainingFlow for the day and month lists,
            // taken as MB, converted to bytes and back: a net of 350 becomes 367,001,600 bytes
            // before bytesToMbScaled. The long cast truncates toward zero.
            remainingTraffic = NumberUtil.bytesToMbScaled(0L +
                    (long) ((totalDayRemaining + totalMonthRemaining - totalDayUsed - totalMonthUsed) * 1024 * 1024), 2);
            wifiTraffic = NumberUtil.scaleDownDouble((double) totalYearWifiRemaining, 2);
            wifiRemaining = NumberUtil.scaleDownDouble((double) (totalYearWifiRemaining - totalYearWifiUsed), 2);
        }
    }

    /**
     * The three targets get different activity classes, so Intent.filterEquals treats them as
     * distinct PendingIntents even though all use request code -1.
     */
    final void bindNotificationClicks() {
        notification.contentView.setOnClickPendingIntent(R.id.themeHealthImg,
                PendingIntent.getActivity(this, -1,
                        new Intent(this, MainActivity.class),
                        272629760 | PendingIntent.FLAG_IMMUTABLE));
        notification.contentView.setOnClickPendingIntent(R.id.textStatus,
                PendingIntent.getActivity(this, -1,
                        new Intent(this, SettingsActivity3.class),
                        272629760 | PendingIntent.FLAG_IMMUTABLE));
        notification.contentView.setOnClickPendingIntent(R.id.statusImg,
                PendingIntent.getActivity(this, -1,
                        new Intent(this, AdjustLoadingActivity.class),
                        272629760 | PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 取消通知栏
     */
    @Override
    public void onDestroy() {
        // running is cleared and waiters are woken first, so threads blocked on this monitor can
        // see the stop before resources are released.
        running = false;
        notifyAllWaiters();
        stopForeground(true);
        super.onDestroy();
        releaseResources();
    }

    private void releaseResources() {
        // Persists before the notification is cancelled and the overlay removed.
        persistState(this);
        notificationManager.cancel(1);

        if (connectRegistered) {
            connectRegistered = false;
            unregisterReceiver(connectivityReceiver);
        }
        if (trafficRegistered) {
            trafficRegistered = false;
            unregisterReceiver(trafficReceiver);
        }
        if (wifiFilter != null) {
            wifiFilter = null;
        }
        if (mobileFilter != null) {
            mobileFilter = null;
        }

        // Both fields are nulled after removal, so a second call does not remove the view again
        // and showAlertView falls back to a toast.
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
            windowManager = null;
            floatView = null;
        }
        StatusManager.getInstance().cancel(0);
    }

    /**
     * Stores usage at the current mobile byte counter and time, then the overlay position and peak
     * speed; any exception is ignored so callers in shutdown and memory callbacks carry on.
     */
    private void persistState(Context context) {
        try {
            TrafficReset.recordUsage(context, TrafficCounter.getMobileBytes(), System.currentTimeMillis());
            Preferences.saveCoordinate(context, coordinate);
            Preferences.saveTopSpeed(context, speedInfo);
        } catch (Exception e) {

        }
    }

    /**
     * 内存不足时调用
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // From API 14 onTrimMemory below does the saving, so this path covers only older devices.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            persistState(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Saves at every trim level, whatever its value.
        persistState(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command marks the service running, refreshes the SMS-derived totals (errors
        // logged under "config"), wakes waiters and starts RemoteService; the return value is
        // Service's default.
        running = true;
        try {
            refreshTrafficStats(this);
        } catch (Exception e) {
            LogUtil.writeErrorToFile("config", e);
        }
        notifyAllWaiters();
        startService(new Intent(this, RemoteService.class));
        return super.onStartCommand(intent, flags, startId);
    }

    final void checkAndNotify() {
        try {
            Message message = new Message();
            // -1 means no message; only codes of 0 or more are posted at the end.
            message.what = -1;
            if (mode == modeTraffic) {
                // && binds tighter than ||, so isMidnight() alone triggers the checkpoint even
                // when leisure traffic is off; otherwise leisure must be on and the clock must
                // match the start or end time.
                if (Preferences.getBoolean(this, "leisure_traffic_on", false) && (scheduleWindow.matchesHourMinute(
                        Preferences.getString(this, "leisure_time_start", "23:00")) || scheduleWindow.matchesHourMinute(
                        Preferences.getString(this, "leisure_time_end", "9:00"))) || scheduleWindow.isMidnight()) {
                    // Stores the bytes used since sessionStart against the previous record's time,
                    // then the absolute counter against now, and restarts the session: counter
                    // 8,000,000 with sessionStart 5,000,000 stores 3,000,000.
                    long prev = RecordPrefs.readLastRecord(this).getLong(RecordPrefs.shelterKeyCreatedAt);
                    RecordPrefs.saveRecord(this, TrafficCounter.getMobileBytes());
                    TrafficRecords.insertRecord(this, 0, TrafficCounter.getMobileBytes() - sessionStart, 0, prev);
                    TrafficRecords.insertRecord(this, 1, TrafficCounter.getMobileBytes(), 0, System.currentTimeMillis());
                    sessionStart = TrafficCounter.getMobileBytes();
                }
                // millisSince is divided by 60000 and compared with the limit, so 2,700,000 gives
                // 45 and matches the default "45".
                if (Preferences.getBoolean(this, "health_tips_time_on", false) && Integer.parseInt(Preferences.getString(this, "time_limit", "45")) ==
                        scheduleWindow.millisSince(System.currentTimeMillis()) / 60000L) {
                    message.what = 0;
                }
            } else if ((mode == modeIdle) || mode == modeSeven) {
                try {
                    // Recomputes sessionStart and mobileTraffic the same way onCreate does; on
                    // failure a new record is inserted and its return value kept as the
                    // checkpoint.
                    sessionStart = TrafficCounter.getMobileBytes();
                    lastCheckpoint = RecordPrefs.readLastRecord(this).getLong(RecordPrefs.shelterKeyValue);
                    if (lastCheckpoint > 0 && lastCheckpoint < sessionStart) {
                        sessionStart = lastCheckpoint;
                    }
                    boolean leisureOn = Preferences.getBoolean(this, "leisure_traffic_on", false);
                    mobileTraffic = TrafficRecords.getNonLeisureTraffic(this, 0, 0, 1, System.currentTimeMillis(), leisureOn);
                    message.what = 2;
                } catch (Exception e) {
                    lastCheckpoint = TrafficRecords.insertRecord(this, 1, 0, 1, System.currentTimeMillis());
                    LogUtil.writeErrorToFile(TAG, e);
                }
            } else if (mode == modeBattery) {
                // batteryIntent must already be set; otherwise this throws and the outer catch
                // logs it.
                int currentLevel = batteryIntent.getExtras().getInt("level");
                // At or below the limit (default 10) sends code 3; lastBatteryLevel is updated
                // only in this branch.
                if (Preferences.getBoolean(this, "energy_warning_on", false) && Integer.parseInt(Preferences.getString(this, "energy_limit", "10")) >= currentLevel) {
                    lastBatteryLevel = currentLevel;
                    message.what = 3;
                } else {
                    if (lastBatteryLevel != currentLevel) {
                        message.what = 2;
                    } else {
                        // An unchanged level sends nothing.
                        return;
                    }
                }
            }
            if (message.what >= 0) {
                if (message.what == 2) {
                    try {
                        refreshTrafficStats(this);
                        // Converts the remaining MB to bytes: 1.5 gives 1,572,864.
                        byteThreshold = (long) (remainingTraffic * 1024 * 1024);
                    } catch (JSONException e) {
                        LogUtil.writeErrorToFile("config", e);
                    }
                }
                messageHandler.sendMessage(message);
            }
        } catch (Exception e) {
            LogUtil.writeErrorToFile(TAG, e);
        }
    }

    /**
     * Skips while updating or before the overlay exists, including after releaseResources has
     * nulled it.
     */
    protected void updateFloatView() {
        if (updating || windowManager == null || floatView == null || floatLayoutParams == null) {
            return;
        }
        progressBar.setProgress(100 - percent);
        String speedStr = "";
        // Takes the first non-blank speed sample in key order and blanks it, so each sample is
        // shown once.
        for (int i = 0; i < speedHistory.size(); i++) {
            speedStr = speedHistory.get(Integer.valueOf(i));
            if (!TrafficFormatter.isBlank(speedStr)) {
                speedHistory.put(Integer.valueOf(i), "");
                break;
            }
        }

        if (!TrafficFormatter.isBlank(speedStr)) {
            // Strips ".0", e.g. "12.0KB/s" becomes "12KB/s".
            if (speedStr.contains(".0")) {
                speedStr = speedStr.replace(".0", "");
            }
            // A new peak compares the byte delta between the two snapshots, not the text; it
            // updates speedInfo for persistState and shows a toast.
            if (peakSpeed < (speedEndBytes - speedStartBytes)) {
                peakSpeed = (speedEndBytes - speedStartBytes);

                speedInfo[0] = peakSpeed + "";
                speedInfo[1] = speedStr;
                ToastUtil.showMessage(this, "网速新纪录:" + speedStr);
            }
            TextView percentTV = (TextView) floatView.findViewById(R.id.tv);
            percentTV.setText(percent + "%" + "\n" + speedStr);
        } else {
            if (historyWarned) {
                historyWarned = false;
            }
            TextView percentTV = (TextView) floatView.findViewById(R.id.tv);
            // With no pending sample the overlay shows 0B/s under the percentage.
            percentTV.setText(percent + "%" + "\n" + "0B/s");
        }
        windowManager.updateViewLayout(floatView, floatLayoutParams);
    }


    /**
     * Also writes the position into coordinate so persistState saves where the user left the
     * overlay.
     */
    protected void moveFloatView(View v, int x, int y) {
        floatLayoutParams.x = x;
        floatLayoutParams.y = y;
        if (coordinate != null) {
            coordinate[0] = x;
            coordinate[1] = y;
        }
        windowManager.updateViewLayout(floatView, floatLayoutParams);
    }

    /**
     * Shows an overlay dialog two thirds of the display width whose yes button removes it through
     * RemoveViewListener; with no window manager the content is shown as a toast instead.
     */
    protected void showAlertView(String title, String content, View.OnClickListener listener) {
        try {
            if (windowManager != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_with_button, null);
                TextView titleTV = (TextView) view.findViewById(R.id.title);
                titleTV.setText(title);
                TextView contentTV = (TextView) view.findViewById(R.id.content);
                contentTV.setText(content);
                Button yesBtn = (Button) view.findViewById(R.id.btn_yes);
                yesBtn.setOnClickListener(new RemoveViewListener(this, view));
                final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.width = windowManager.getDefaultDisplay().getWidth() * 2 / 3;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
                lp.format = PixelFormat.RGBA_8888;
                windowManager.addView(view, lp);
            } else {
                ToastHelper.showToast(content, this);
            }
        } catch (Exception e) {
            LogUtil.writeErrorToFile("", e);
        }
    }

    protected void notifyAllWaiters() {
        // notifyAll must be called while holding this object's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * Makes sure TaskManager's executors exist before submitting ServiceNotifyThread to the shared
     * primary executor.
     */
    private synchronized void startSpeedMonitor() {
        TaskManager.getInstance().ensureExecutors();
        executor = TaskManager.getInstance().primaryExecutor;

        ServiceNotifyThread speedRunnable = new ServiceNotifyThread(this);
        executor.submit(speedRunnable);
    }
}
