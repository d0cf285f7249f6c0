/*
 * Loads traffic plans and usage in the background, then drives the main screen from the UI thread
 * through progress codes. doInBackground reads preferences, the mobile byte counter, the stored
 * plans and three record groups into fields of the shared MainActivity, and publishes -1, then 0
 * with 2, then 1 and 2. onProgressUpdate handles them in that order. -1 shows a full-screen
 * loading dialog, 0 is ignored, 1 sets the three bars, the level and the per-plan used and
 * remaining figures, and 2 attaches a TrafficListAdapter and closes the dialog. Both methods log
 * and swallow any exception.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.util.DensityUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.RecordSorter;
import com.cx.cm.util.TrafficCounter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

class TrafficLoadTask extends AsyncTask<String, Integer, String> {
    /**
     * This shared activity's fields carry all data between the background step, the progress codes
     * and the list adapter.
     */
    final MainActivity activity;

    TrafficLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            publishProgress(-1);
            publishProgress(0, 2);
            this.activity.leisureTrafficOn = Preferences.getBoolean(this.activity, "leisure_traffic_on", false);
            // The base for counting new bytes is the live counter, replaced by the last recorded
            // total when that total is positive and smaller. With a counter of 5000 and a record
            // of 3000, the base is 3000, so 2000 bytes count as new.
            long lastTrafficTotal = RecordPrefs.readLastRecord(this.activity).getLong(RecordPrefs.shelterKeyValue);
            this.activity.mobileBytesBase = TrafficCounter.getMobileBytes();
            if (lastTrafficTotal > 0 && lastTrafficTotal < this.activity.mobileBytesBase) {
                this.activity.mobileBytesBase = lastTrafficTotal;
            }
            this.activity.trafficPlans = SmsReceiver.loadTrafficStats(this.activity);
            // planItems starts as a fresh empty list on every run, and the adapter built for code
            // 2 reads it.
            this.activity.planItems = new ArrayList<>();
            // Recorded non-leisure traffic plus counter growth since the base; inside the leisure
            // window that growth is leisure traffic (code 1 adds it there) and is left out. The
            // result can be negative, for example when the counter is below the base; code 1
            // clamps it to 0.
            boolean inLeisure = this.activity.leisureTrafficOn && !CoreService.isTrafficAllowed(this.activity.leisureTrafficOn, this.activity, System.currentTimeMillis());
            this.activity.usedBytes = TrafficRecords.getNonLeisureTraffic(this.activity, 0, 0, 1, System.currentTimeMillis(), this.activity.leisureTrafficOn) + (inLeisure ? 0 : TrafficCounter.getMobileBytes() - this.activity.mobileBytesBase);
            // Sorting and the three record groups are loaded only when at least one plan exists.
            // Otherwise the record fields keep whatever they held before.
            if (this.activity.trafficPlans != null && this.activity.trafficPlans.size() > 0) {
                this.activity.trafficPlans = new RecordSorter().sortPlans(this.activity.trafficPlans);
                this.activity.provincialRecords = TrafficSmsParser.getProvincialRecords(this.activity);
                this.activity.unrestrictedRecords = TrafficSmsParser.getUnrestrictedRecords(this.activity);
                this.activity.timeRestrictedRecords = TrafficSmsParser.getTimeRestrictedRecords(this.activity);
            }
            // Code 1 is published before code 2, so bars and plan figures are set before the list
            // adapter is attached. AsyncTask delivers these calls to onProgressUpdate on the UI
            // thread in the order they were published.
            publishProgress(1);
            publishProgress(2);
            return null;
        } catch (Exception e) {
            LogUtil.writeErrorToFile("MainActivity", e);
            // Code 2 still closes the loading dialog and builds the list from what was read.
            publishProgress(2);
            return null;
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each call has its own try block, so a failure while handling code 1 does not stop a
        // later code 2 from closing the dialog.
        try {
            if (values[0].intValue() == -1) {
                // Code -1 moves the pager to page 1 if it is on another page, then builds a
                // cancelable loading dialog sized to the full screen width and height, with a GIF
                // as its content.
                if (this.activity.pager.getCurrentItem() != 1) {
                    this.activity.pager.scrollToPage(1, false);
                }
                this.activity.loadingDialog = new Dialog(this.activity, R.style.progress_style);
                this.activity.loadingDialog.setCancelable(true);
                this.activity.loadingDialog.show();
                View view = LayoutInflater.from(this.activity).inflate(R.layout.loading_dialog, null);
                GifView gifView = (GifView) view.findViewById(R.id.gif1);
                gifView.setVisibility(View.VISIBLE);
                gifView.setGifImage(R.drawable.loading);
                gifView.setGifImageType(GifImageType.COVER);
                Window window = this.activity.loadingDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags = 16;
                layoutParams.width = DensityUtil.getScreenWidth(this.activity);
                layoutParams.height = DensityUtil.getScreenHeight(this.activity);
                window.setAttributes(layoutParams);
                window.setContentView(view);
                return;
            }
            // Code 0 does nothing. Any code other than -1, 1 and 2 also ends at the final return
            // below.
            if ((values[0].intValue() == 0 && values[1].intValue() == 1) || (values[0].intValue() == 0 && values[1].intValue() == 2)) {
                return;
            }
            if (values[0].intValue() == 1) {
                if (this.activity.usedBytes < 0) {
                    this.activity.usedBytes = 0L;
                }
                // The first sum of each group serves as its total, and the second as its
                // remainder, in the percentages below.
                float provTotal = TrafficSmsParser.sumUsedFlow(this.activity.provincialRecords);
                float provRemaining = TrafficSmsParser.sumRemainingFlow(this.activity.provincialRecords);
                float nationalTotal = TrafficSmsParser.sumUsedFlow(this.activity.unrestrictedRecords);
                float nationalRemaining = TrafficSmsParser.sumRemainingFlow(this.activity.unrestrictedRecords);
                float leisurePlanTotal = TrafficSmsParser.sumUsedFlow(this.activity.timeRestrictedRecords);
                float leisurePlanRemaining = TrafficSmsParser.sumRemainingFlow(this.activity.timeRestrictedRecords);
                float usedMb = NumberUtil.bytesToMbScaled(this.activity.usedBytes, 2);
                // The bars are stacked, so each level's top is the top of the one above plus that
                // bar's height. indicatorTop takes one of these three values below.
                this.activity.provincialTop = this.activity.provincialBar.getTop();
                this.activity.nationalTop = this.activity.provincialTop + this.activity.provincialBar.getHeight();
                this.activity.leisureTop = this.activity.nationalTop + this.activity.nationalBar.getHeight();
                BigDecimal bigProvTotal = new BigDecimal(String.valueOf(provTotal));
                BigDecimal bigNationalTotal = new BigDecimal(String.valueOf(nationalTotal));
                this.activity.provincialBar.setDescription("省内流量");
                this.activity.nationalBar.setDescription("国内流量");
                this.activity.leisureBar.setDescription("闲时流量");
                // Used traffic fills the provincial quota first, then the national one
                if (provTotal <= 0.0f || usedMb >= provRemaining) {
                    this.activity.provincialBar.setProgress(100);
                    // Level 2 is chosen when national traffic is also used up or absent. For
                    // example, with provincial remaining 40, national remaining 100 and 150 MB
                    // used, 150 is at least 140.
                    if (nationalTotal <= 0.0f || usedMb >= provRemaining + nationalRemaining) {
                        this.activity.nationalBar.setProgress(100);
                        this.activity.currentLevel = 2;
                        this.activity.indicatorTop = this.activity.leisureTop;
                    } else if (usedMb <= 0.0f) {
                        // Each percentage is a BigDecimal ratio rounded up to two decimals and
                        // multiplied by 100, so a used share of 1/3 shows as 34. Going through
                        // String.valueOf keeps the float's printed digits.
                        this.activity.nationalBar.setProgress(new BigDecimal(String.valueOf(bigNationalTotal.floatValue() - nationalRemaining)).divide(bigNationalTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                        this.activity.currentLevel = 1;
                        this.activity.indicatorTop = this.activity.nationalTop;
                    } else {
                        // Traffic beyond the provincial remainder comes off the national
                        // remainder. With provincial remaining 40, national total 200 and
                        // remaining 100, 60 MB used leaves 80, so (200−80)/200 = 0.60 gives 60.
                        this.activity.nationalBar.setProgress(new BigDecimal(String.valueOf(bigNationalTotal.floatValue() - (provRemaining + nationalRemaining - usedMb))).divide(bigNationalTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                        this.activity.currentLevel = 1;
                        this.activity.indicatorTop = this.activity.nationalTop;
                    }
                } else if (usedMb <= 0.0f) {
                    // With nothing used yet, each bar shows the share its records already mark as
                    // used, and the indicator stays on level 0.
                    this.activity.provincialBar.setProgress(new BigDecimal(String.valueOf(bigProvTotal.floatValue() - provRemaining)).divide(bigProvTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                    this.activity.nationalBar.setProgress(nationalTotal <= 0.0f ? 100 : new BigDecimal(String.valueOf(bigNationalTotal.floatValue() - nationalRemaining)).divide(bigNationalTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                    this.activity.currentLevel = 0;
                    this.activity.indicatorTop = this.activity.provincialTop;
                } else {
                    // Example: total 100, remaining 40, used 10 gives (100+10−40)/100 = 0.70, so
                    // 70. With no national total the national bar is full.
                    this.activity.provincialBar.setProgress(new BigDecimal(String.valueOf(bigProvTotal.floatValue() + usedMb - provRemaining)).divide(bigProvTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                    this.activity.nationalBar.setProgress(nationalTotal <= 0.0f ? 100 : new BigDecimal(String.valueOf(bigNationalTotal.floatValue() - nationalRemaining)).divide(bigNationalTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                    this.activity.currentLevel = 0;
                    this.activity.indicatorTop = this.activity.provincialTop;
                }
                // All three level fields start out equal.
                this.activity.selectedLevel = this.activity.previousLevel = this.activity.currentLevel;
                Iterator<UsageRecord> it = this.activity.trafficPlans.iterator();
                // Plans are counted by whether their total is positive. Exactly one plan with a
                // total plus at least one without selects the second distribution below; every
                // other mix selects the first.
                int withTotalCount = 0;
                int withoutTotalCount = 0;
                while (it.hasNext()) {
                    if (it.next().getTotal() > 0.0f) {
                        withTotalCount++;
                    } else {
                        withoutTotalCount++;
                    }
                }
                float knownRemainTotal = 0.0f;
                // Distribute the used traffic over the non-leisure plans in order
                if (withTotalCount != 1 || withoutTotalCount <= 0) {
                    float prevRemainTotal = 0.0f;
                    Iterator<UsageRecord> it2 = this.activity.trafficPlans.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        UsageRecord record = it2.next();
                        if (!TrafficSmsParser.isTimeRestricted(record.getName())) {
                            prevRemainTotal = NumberUtil.addStrings(String.valueOf(prevRemainTotal), String.valueOf(record.getRemaining()));
                            // A running sum of remainders is compared with usage. While the sum
                            // does not exceed usage, each plan is marked fully used, and the first
                            // plan that passes it keeps the excess. With remainders 30 and 50 and
                            // 40 MB used, the first drops to 0 and the second keeps 40; later
                            // plans stay as they are.
                            if (prevRemainTotal <= usedMb) {
                                record.setRemaining(0.0f);
                                record.setUsed(record.getTotal());
                            } else {
                                record.setRemaining(NumberUtil.subtractStringsMinFloat(String.valueOf(prevRemainTotal), String.valueOf(usedMb), 0.0f));
                                // Used is derived from the total and the new remainder, not from
                                // usedMb.
                                record.setUsed(NumberUtil.subtractStringsAtLeast(String.valueOf(record.getTotal()), String.valueOf(record.getRemaining()), 0.0f));
                            }
                            // The loop stops at the first plan whose sum reaches usage, including
                            // an exact match, which has just been marked fully used.
                            if (prevRemainTotal >= usedMb) {
                                break;
                            }
                        }
                    }
                } else {
                    // Here plans with and without a known total keep separate running sums, each
                    // compared against the full usage, so both groups are reduced by the same
                    // usedMb.
                    float unknownRemainTotal = 0.0f;
                    Iterator<UsageRecord> it3 = this.activity.trafficPlans.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        UsageRecord record = it3.next();
                        if (!TrafficSmsParser.isTimeRestricted(record.getName())) {
                            // Plans with a known total, or with nothing remaining, share the
                            // knownRemainTotal sum and get used updated. The others keep a
                            // separate sum and change only remaining.
                            if (record.getTotal() > 0.0f || record.getRemaining() <= 0.0f) {
                                knownRemainTotal = NumberUtil.addStrings(String.valueOf(knownRemainTotal), String.valueOf(record.getRemaining()));
                                if (knownRemainTotal <= usedMb) {
                                    record.setRemaining(0.0f);
                                    record.setUsed(record.getTotal());
                                } else {
                                    record.setRemaining(NumberUtil.subtractStringsMinFloat(String.valueOf(knownRemainTotal), String.valueOf(usedMb), 0.0f));
                                    record.setUsed(NumberUtil.subtractStringsAtLeast(String.valueOf(record.getTotal()), String.valueOf(record.getRemaining()), 0.0f));
                                }
                            } else {
                                // Plan without a known total: only the remaining amount is tracked
                                unknownRemainTotal = NumberUtil.addStrings(String.valueOf(unknownRemainTotal), String.valueOf(record.getRemaining()));
                                if (unknownRemainTotal <= usedMb) {
                                    record.setRemaining(0.0f);
                                } else {
                                    record.setRemaining(NumberUtil.subtractStringsMinFloat(String.valueOf(unknownRemainTotal), String.valueOf(usedMb), 0.0f));
                                }
                                // The stop check sits only in this branch. The loop ends after an
                                // unknown-total plan once the known sum has reached usage;
                                // otherwise it runs through all plans.
                                if (knownRemainTotal >= usedMb) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Leisure plans are updated, and the leisure bar is set, only when leisure traffic
                // is switched on; otherwise the bar keeps its earlier progress.
                if (this.activity.leisureTrafficOn) {
                    // inLeisureWindow ends up as the negation of isTrafficAllowed. When it is true,
                    // the level is forced to 2 and counter bytes since the base are counted as
                    // leisure traffic.
                    boolean inLeisureWindow = CoreService.isTrafficAllowed(this.activity.leisureTrafficOn, this.activity, System.currentTimeMillis());
                    if (inLeisureWindow) {
                        inLeisureWindow = false;
                    } else {
                        inLeisureWindow = true;
                    }
                    if (inLeisureWindow) {
                        if (this.activity.currentLevel != 2) {
                            this.activity.currentLevel = 2;
                        }
                        this.activity.selectedLevel = this.activity.previousLevel = this.activity.currentLevel;
                    }
                    long leisureTotal = TrafficRecords.getLeisureTraffic(this.activity, 0, 0, 1, System.currentTimeMillis(), this.activity.leisureTrafficOn);
                    // leisureFrom is computed every time but added only when inLeisureWindow
                    // holds.
                    long leisureFrom = TrafficCounter.getMobileBytes() - this.activity.mobileBytesBase;
                    float realLeisureTotal = NumberUtil.bytesToMbScaled(leisureTotal, 2);
                    if (inLeisureWindow) {
                        realLeisureTotal += NumberUtil.bytesToMbScaled(leisureFrom, 2);
                    }
                    // Distribute the leisure traffic over the leisure plans in order
                    float leisureRemainTotal = 0.0f;
                    Iterator<UsageRecord> it4 = this.activity.trafficPlans.iterator();
                    while (true) {
                        if (!it4.hasNext()) {
                            break;
                        }
                        UsageRecord record = it4.next();
                        if (TrafficSmsParser.isTimeRestricted(record.getName())) {
                            // This is the same running-sum pass as for the other plans, limited to
                            // time-restricted plans and using leisure usage. Remainders 20 and 50
                            // with 30 MB used leave 0 and 40.
                            leisureRemainTotal = NumberUtil.addStrings(String.valueOf(leisureRemainTotal), String.valueOf(record.getRemaining()));
                            if (leisureRemainTotal <= realLeisureTotal) {
                                record.setRemaining(0.0f);
                                record.setUsed(record.getTotal());
                            } else {
                                record.setRemaining(NumberUtil.subtractStringsMinFloat(String.valueOf(leisureRemainTotal), String.valueOf(realLeisureTotal), 0.0f));
                                record.setUsed(NumberUtil.subtractStringsAtLeast(String.valueOf(record.getTotal()), String.valueOf(record.getRemaining()), 0.0f));
                            }
                            if (leisureRemainTotal >= realLeisureTotal) {
                                break;
                            }
                        }
                    }
                    // The bar is full when there is no leisure total or usage exceeds what
                    // remains, which also avoids dividing by zero.
                    if (leisurePlanTotal <= 0.0f || realLeisureTotal > leisurePlanRemaining) {
                        this.activity.leisureBar.setProgress(100);
                    } else {
                        BigDecimal bigLeisurePlanTotal = new BigDecimal(String.valueOf(leisurePlanTotal));
                        // Example: a total of 100, remaining 60 and 10 MB of leisure use give
                        // (10+100−60)/100 = 0.50, so 50.
                        this.activity.leisureBar.setProgress(new BigDecimal(String.valueOf(realLeisureTotal + bigLeisurePlanTotal.floatValue() - leisurePlanRemaining)).divide(bigLeisurePlanTotal, 2, BigDecimal.ROUND_UP).multiply(new BigDecimal(100)).intValue());
                    }
                }
                // showLevel and moveIndicator receive the final level, which is 2 whenever the
                // leisure window is active.
                this.activity.showLevel(this.activity.currentLevel);
                this.activity.moveIndicator(this.activity.currentLevel, false);
                return;
            } else if (values[0].intValue() == 2) {
                // On each call, code 2 looks up the list on the second page and gives it a new
                // adapter over this task.
                this.activity.accountList = (ListView) this.activity.pageTwo.findViewById(R.id.account_info);
                this.activity.accountAdapter = new TrafficListAdapter(this);
                this.activity.accountList.setAdapter(this.activity.accountAdapter);
                if (this.activity.loadingDialog != null) {
                    // The dialog field is cleared after cancelling, so a missing dialog is skipped
                    // rather than cancelled again.
                    this.activity.loadingDialog.cancel();
                    this.activity.loadingDialog = null;
                    return;
                }
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            // Errors are logged under the task tag and dropped; the screen keeps whatever state
            // was set before the failure.
            LogUtil.writeErrorToFile("task", e);
        }
    }
}
