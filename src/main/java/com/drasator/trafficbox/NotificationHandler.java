/*
 * Builds and posts the service's notifications on the handler's thread, chosen by message code.
 * Code 0 is an online-time health tip, 1 a time refresh of the status notification, and 2 a full
 * recalculation of remaining traffic for the status notification and floating view. Code 3 is a
 * battery tip, 4 a traffic-limit warning whose percent text arrives in msg.obj, and 5 a floating
 * view refresh. The status notification uses id 1 and one of three prepared RemoteViews chosen by
 * lastAlertState. Cases lock on the notification manager, except case 5, which locks on the window
 * manager.
 */
package com.drasator.trafficbox;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.cx.cm.util.DateUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TrafficCounter;

class NotificationHandler extends Handler {
	final CoreService service;

	NotificationHandler(CoreService svc) {
		service = svc;
	}

	public void handleMessage(Message msg) {
		RemoteViews view;
		// Starts from the view for the last alert level: 0 small, 1 large and 2 big, with any
		// other value falling back to small. Case 2 may switch it.
		if (service.lastAlertState == 0)
			view = service.notifyViewSmall;
		else if (service.lastAlertState == 1)
			view = service.notifyViewLarge;
		else if (service.lastAlertState == 2)
			view = service.notifyViewBig;
		else
			view = service.notifyViewSmall;
		switch (msg.what) {
		case 0:
			synchronized (service.notificationManager) {
				/* show online duration health tip */
				if (service.enableSpeed) {
					service.enableSpeed = false;
					Notification dialog = new Notification();
					dialog.icon = R.drawable.notification_small;
					dialog.when = System.currentTimeMillis();
					// Auto-cancel removes the tip when it is tapped; insistent repeats its sound
					// until it is cancelled or the notification shade is opened.
					dialog.flags |= Notification.FLAG_AUTO_CANCEL
							| Notification.FLAG_INSISTENT;

					dialog.when = System.currentTimeMillis();
					RemoteViews newView = new RemoteViews(
							service.getPackageName(), R.layout.notify_large);
					String content = "上网时长已达"
							+ service.timeLimitMinutes + "分钟";

					newView.setTextViewText(R.id.notify_content, content);
					String timeText = DateUtil.toTimeOfDay(System
							.currentTimeMillis()).format12Hour();
					newView.setTextViewText(R.id.notify_title, "健康小贴士");
					newView.setTextViewText(R.id.notify_time, timeText);
					dialog.contentView = newView;

					// Uses id 2, so the tip does not replace the status notification posted with
					// id 1.
					service.notificationManager.notify(2, dialog);
					// The same text also goes to the service's own alert view.
					service.showAlertView("健康小贴士", content, null);
				}
			}
			break;
		case 1:
			synchronized (service.notificationManager) {
				// The level view picked at the top is kept as is, so the status notification's
				// text and progress stay as case 2 last set them.
				service.notification.when = System.currentTimeMillis();
				// Only refreshes the time on the current view and reposts id 1.
				view.setTextViewText(R.id.notify_time, DateUtil.toTimeOfDay(
						service.notification.when).toString());
				service.notification.contentView = view;
				service.bindNotificationClicks();
				service.notificationManager.notify(1, service.notification);
			}
			break;
		case 2:
			synchronized (service.notificationManager) {
				long now = System.currentTimeMillis();
				boolean exceedTraffic = false;
				// With leisure_traffic_on set and isTrafficAllowed false for now, the leisure
				// allowance figures replace the plan figures.
				boolean remainderTraffic = Preferences.getBoolean(service,
						"leisure_traffic_on", false);
				if (remainderTraffic
						&& !CoreService.isTrafficAllowed(remainderTraffic,
								service, now)) {
					exceedTraffic = true;
				}
				if (exceedTraffic) {
					/* leisure traffic view */
					long currentTraffic = TrafficCounter.getMobileBytes()
							- service.sessionStart;
					long extraTraffic = (long) (service.wifiRemaining * 1024.0 * 1024.0);
					// The total is the bytes counted since sessionStart, plus boundaryTraffic,
					// plus wifiRemaining converted from MB. For example, 3 MB counted, no boundary
					// and 1.5 MB remaining give 4.5 MB.
					long totalTraffic = currentTraffic + service.boundaryTraffic
							+ extraTraffic;
					// wifiTraffic is the allowance in MB; zero or less counts as no allowance set.
					final long maxTraffic = (long) (1048576.0 * service.wifiTraffic);
					String title;
					if (maxTraffic > 0) {
						title = "" + "夜间流量";
						if (totalTraffic <= maxTraffic) {
							title += "剩余 ";
							// Example: an allowance of 10 MB and a total of 4 MB give 100 - 40 =
							// 60 percent left, and the title shows 6 MB.
							service.percent = 100
									- NumberUtil.divideLongs(
											totalTraffic * 100, maxTraffic);
							title += NumberUtil
									.formatMegabytes(maxTraffic - totalTraffic)
									+ " MB";
						} else {
							// Over the allowance the percent is pinned to 0, and the title shows
							// the overrun instead.
							title += "超出 ";
							service.percent = 0;
							title += NumberUtil
									.formatMegabytes(totalTraffic - maxTraffic)
									+ " MB";
						}
					} else {
						title = "" + "未设置夜间流量" + "";
						service.percent = 0;
					}
					// Percent 0-10 selects the big view, 11-49 the large one, and 50 and up the
					// small one. The view is switched only when the level changes; otherwise the
					// one picked at the top already matches.
					if (service.percent >= 0
							&& service.percent <= 10) {
						if (service.lastAlertState != 2) {
							/* 0 - 10% remaining traffic */
							service.lastAlertState = 2;
							view = service.notifyViewBig;
						}
					} else if (service.percent < 50) {
						/* below 50% remaining traffic */
						if (service.lastAlertState != 1) {
							service.lastAlertState = 1;
							view = service.notifyViewLarge;
						}
					} else if (service.lastAlertState != 0) {
						service.lastAlertState = 0;
						view = service.notifyViewSmall;
					}

					service.bindNotificationClicks();
					view.setTextViewText(R.id.notify_content, title);
					view.setProgressBar(R.id.notify_progress, 100,
							service.percent, false);

					view.setTextViewText(R.id.notify_title, Preferences
							.getString(service, "status_tips",
									service.getResources().getString(
											R.string.default_status_tips)));
				} else {
					/* default remainder traffic update */
					long currentTraffic = TrafficCounter.getMobileBytes()
							- service.sessionStart;
					// gaugeValue and ratio are reloaded from remainingTraffic and usedTraffic on
					// every update, and ratio serves as the plan size in MB below.
					service.gaugeValue = service.remainingTraffic;
					service.ratio = service.usedTraffic;
					long totalTraffic = 0;
					// Each part is added only when positive, so a negative session delta or stored
					// value is ignored rather than subtracted.
					if (currentTraffic > 0) {
						totalTraffic += currentTraffic;
					}
					if (service.mobileTraffic > 0) {
						totalTraffic += service.mobileTraffic;
					}
					if (service.gaugeValue > 0) {
						totalTraffic += NumberUtil.multiplyFloatLong(
								service.gaugeValue, 1048576L);
					}

					// Clamping happens after the sum, so a negative gaugeValue still adds nothing,
					// while a negative ratio becomes a tiny positive plan size.
					if (service.gaugeValue < 0) {
						service.gaugeValue = 0.001F;
					}
					if (service.ratio < 0) {
						service.ratio = 0.001F;
					}
					final long maxTraffic = NumberUtil.multiplyDoubleLong(
							service.ratio, 1048576L);
					float currentUsage = NumberUtil.bytesToMb(totalTraffic);
					String title;
					if (maxTraffic > 0) {
						title = "" + "上网流量";
						if (totalTraffic <= maxTraffic) {
							title += "剩余 ";
							// Example: a 500 MB plan and 125 MB used give 100 - 25 = 75 percent,
							// and the title shows 375 MB left.
							service.percent = 100 - NumberUtil
									.divideFloatByDouble(currentUsage * 100,
											service.ratio);
							title += NumberUtil
									.formatScaled(NumberUtil
											.subtractDoubleFloat(service.ratio,
													currentUsage), 2, false)
									+ " MB";
						} else {
							// Over the plan, percent becomes 0 and the title shows by how many MB
							// usage exceeds it.
							title += "超出 ";
							service.percent = 0;
							title += NumberUtil.formatScaled(NumberUtil
									.subtractDoubles((double) currentUsage,
											service.ratio), 2, true)
									+ " MB";
						}
					} else {
						// With no plan set, percent 0 also selects the big view below.
						title = "" + "未设置流量套餐";
						service.percent = 0;
					}

					// The same three-level view choice as in the leisure branch.
					if (service.percent >= 0
							&& service.percent <= 10) {
						if (service.lastAlertState != 2) {
							/* 0 - 10% remaining traffic */
							service.lastAlertState = 2;
							view = service.notifyViewBig;
						}
					} else if (service.percent < 50) {
						/* below 50% remaining traffic */
						if (service.lastAlertState != 1) {
							service.lastAlertState = 1;
							view = service.notifyViewLarge;
						}
					} else if (service.lastAlertState != 0) {
						service.lastAlertState = 0;
						view = service.notifyViewSmall;
					}

					service.bindNotificationClicks();
					view.setTextViewText(R.id.notify_content, title);
					view.setProgressBar(R.id.notify_progress, 100,
							service.percent, false);

					view.setTextViewText(R.id.notify_title, Preferences
							.getString(service, "status_tips",
									service.getResources().getString(
											R.string.default_status_tips)));
				}

				// Both branches end here: the time line shows scheduleWindow, set by the connect
				// handler, relative to now. Then id 1 is reposted and the floating view refreshed.
				view.setTextViewText(R.id.notify_time,
						service.scheduleWindow.formatRelativeTo(now));
				service.notification.contentView = view;
				service.notificationManager.notify(1, service.notification);
				service.updateFloatView();
			}
			break;
		case 3:
			synchronized (service.notificationManager) {
				/* show battery warning */
				if (service.enableBattery) {
					// Like the health tip, enableBattery is consumed, so each enablement gives one
					// battery tip.
					service.enableBattery = false;
					Notification dialog = new Notification();
					dialog.icon = R.drawable.notification_small;
					dialog.when = System.currentTimeMillis();
					dialog.flags |= Notification.FLAG_AUTO_CANCEL
							| Notification.FLAG_INSISTENT;
					dialog.when = System.currentTimeMillis();
					RemoteViews newView = new RemoteViews(
							service.getPackageName(), R.layout.notify_large);
					// lastBatteryLevel is shown as a percent, for example "45%".
					String content = "剩余电量 " + service.lastBatteryLevel + "%";
					String timeText = DateUtil.toTimeOfDay(System
							.currentTimeMillis()).format12Hour();
					newView.setTextViewText(R.id.notify_content, content);
					newView.setTextViewText(R.id.notify_title, "电池小贴士");
					newView.setTextViewText(R.id.notify_time, timeText);
					dialog.contentView = newView;

					service.notificationManager.notify(3, dialog);
					service.showAlertView("电池小贴士", content, null);
				}
			}
			break;
		case 4:
			synchronized (service.notificationManager) {
				/* show traffic limit warning */
				String limit = (String) msg.obj;
				String prompt = "默认套餐流量剩余 " + limit + "%";
				Notification dialog = new Notification();
				dialog.icon = R.drawable.notification_small;
				dialog.when = System.currentTimeMillis();
				dialog.flags |= Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_INSISTENT;
				dialog.when = System.currentTimeMillis();
				RemoteViews newView = new RemoteViews(service.getPackageName(),
						R.layout.notify_large);
				String content = prompt;

				String timeText = DateUtil.toTimeOfDay(System
						.currentTimeMillis()).format12Hour();
				newView.setTextViewText(R.id.notify_content, content);
				newView.setTextViewText(R.id.notify_title, "流量小助手");
				newView.setTextViewText(R.id.notify_time, timeText);
				dialog.contentView = newView;

				// Id 4 keeps this warning apart from the status notification and from the other
				// tips.
				service.notificationManager.notify(4, dialog);
				service.showAlertView("流量小助手", content, null);
			}
			break;
		case 5:
			synchronized (service.windowManager) {
				service.updateFloatView();
			}
			break;
		}
	}
}
