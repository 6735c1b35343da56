/*
 * Builds the ongoing status-bar notification that shows signal, battery, operator and data usage,
 * and turns low-battery, low-data, over-data and update conditions into alerts that sound once.
 * The owner sets public fields such as regStatus, simSlotCount, networkName, socketVersionMinor
 * and the wanStatistics values, then calls showSignalIcon. That method picks the small icon, fills
 * a RemoteViews layout, advances the alert state machines and, when foregroundEnabled is true,
 * posts the result through startForeground with id 199. onNotificationClick and clearStatus mark
 * active alerts as handled and redraw through showSignalAgain, using the arguments showSignalIcon
 * saved. The Context must be a NotifyService wherever the code casts it.
 */
package com.xiaomi.mifi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.xiaomi.mifi.MainScreenShowActivation;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.UpdateSettingActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.CommonUtils;
import com.xiaomi.mifi.common.logging.Logger;

/**
 * No method synchronizes on the shared fields, so calls from different threads could interleave
 * their updates to notification and to the alert counters.
 */
public class NotifycationHelper {
    /**
     * Usage threshold for the low-data alert; showSignalIcon requires it to be above 0, so a
     * warning of 0 or less never arms that alert.
     */
    public long wanStatisticsWarning;
    /**
     * Usage limit. When wanStatisticsValue is above it the view shows value minus upper as
     * overage; otherwise it shows upper minus value as remaining.
     */
    public long wanStatisticsUpper;
    public String signalTitle;
    public String signalText;
    public static String logTag = "NotifyIconChange  ";
    /**
     * socketVersionMinor is compared with this value to choose the jp layouts and to skip the
     * data-usage text and flow alerts.
     */
    public static int jpProductType = 1;
    public int projectType;
    public int socketVersionMinor;
    /**
     * showSignalIcon replaces this with a new object at the end of each call. Other methods change
     * whichever instance is current, and a posted notification only reflects such changes when it
     * is posted again.
     */
    public Notification notification;
    public NotificationManager notificationManager;
    public PendingIntent mainPendingIntent;
    public Intent mainActivityIntent;
    /**
     * Cast to NotifyService by stopNotification and by the foreground post, so it must be that
     * service for those paths.
     */
    public final Context context;
    public Intent updateSettingIntent;
    public PendingIntent updateSettingPendingIntent;
    /**
     * Seven ascending thresholds (13, 26, 38, 51, 63, 76, 88) split a 0-100 level into eight icon
     * steps. A level at or above signalLevelBound7 gets suffix _0 and one below signalLevelBound1
     * gets _7, so a higher level gives a lower suffix. Example: 50 is below 51 and at least 38,
     * which gives _4.
     */
    public int signalLevelBound1 = 100 - 87;
    public int signalLevelBound2 = 100 - 74;
    public int signalLevelBound3 = 100 - 62;
    public int signalLevelBound4 = 100 - 49;
    public int signalLevelBound5 = 100 - 37;
    public int signalLevelBound6 = 100 - 24;
    public int signalLevelBound7 = 100 - 12;

    /**
     * When false, showSignalIcon rebuilds the notification object but does not post it.
     */
    public boolean foregroundEnabled = false;
    public boolean notificationEnabled = true;

    public boolean notifyFlag;
    /**
     * Set by clearStatus once the user has handled an alert. While it is true, no alert icon,
     * ticker or sound replaces the signal icon. It is cleared only when some alert state moves
     * from 0 to 1.
     */
    public boolean userDown = false;
    /**
     * All four alert states share one scheme: 0 inactive, 1 active, 3 dismissed by clearStatus.
     * Only a state of 0 can become 1, so a dismissed alert does not return until its condition
     * clears and resets the state to 0.
     */
    public int batteryLowState = 0;
    /**
     * Nothing in this class moves updateState to 1; showSignalIcon and clearStatus only read it or
     * mark it 3.
     */
    public int updateState = 0;
    public int flowLowState = 0;
    public int flowOverState = 0;

    /**
     * Combined-alert counters: 1 means a combination was just detected and should sound on this
     * build, 2 means it has sounded, 3 means dismissed. multiAlertFirst covers the pairs and
     * multiAlertSecond the three-way cases.
     */
    public int multiAlertFirst = 0;
    public int multiAlertSecond = 0;

    /**
     * Per-alert sound steps: 1 makes the next showSignalIcon wake the screen and add vibrate and
     * sound, then moves to 2 so later builds stay silent. clearStatus sets 3.
     */
    public int batteryNotifyStep = 0;
    public int updateNotifyStep = 0;
    public int flowLowNotifyStep = 0;
    public int flowOverNotifyStep = 0;
    /**
     * More than one slot, together with a non-empty networkName, makes getOperatorName match on
     * the name string instead of the numeric code.
     */
    public int simSlotCount;
    public String networkName;

    /**
     * Read only by showSignalAgain to pick the cell_signal bars; showSignalIcon uses its
     * iSignalType argument instead.
     */
    public int signalType = 0;
    /**
     * 0 shows total usage. Any other value compares usage with wanStatisticsUpper and lets the
     * low-data and over-data alerts arm.
     */
    public int wanStatisticsMethod;
    /**
     * When false, the signal_null icons are used, the cell_signal view is hidden, and
     * getOperatorName returns the no-network string for the operator groups it recognises.
     */
    public boolean regStatus = false;
    /**
     * A value of 1 makes getOperatorName return the no-SIM string for an unmatched non-zero code.
     */
    public int simStatus = 0;
    public long wanStatisticsValue;

    /**
     * Copies of the last showSignalIcon arguments, so clearStatus can redraw without new data.
     * savedSignalType holds iNetworkType and savedNetworkType holds iMccMnc, which is the argument
     * order showSignalAgain expects.
     */
    public int savedSignalType = 0;
    public int savedBatteryLevel = 0;
    public int savedNetworkType = 0;
    public int lastSignalLevel, lastBatteryLevel, maxSignalLevel;
    public int lastNetworkType, lastStatus;

    /**
     * Redraws the signal part without touching alert state. It sets notification.icon using the
     * same thresholds as showSignalIcon, and fills a fresh RemoteViews with battery, operator,
     * bars and data text. iSignalType here picks the icon family (as iNetworkType does in
     * showSignalIcon), iBatteryLevel picks the step, and iNetworkType reaches getOperatorName as
     * the numeric code. clearStatus calls it so an alert icon is replaced by the plain signal
     * icon.
     */
    public void showSignalAgain(int iSignalType, int iBatteryLevel,
                                int iNetworkType) {

        Context mContext = context;
        Notification mNotification = notification;

        projectType = XMRouterApplication.instance.getProjectType();
        Logger.debug(logTag + "Show_Signal_again mProjectType is " + projectType);
        Logger.debug(logTag + "Show_Signal_again mSocketVersionMinor is "
                + socketVersionMinor);

        // Display width in pixels chooses between the 320, 480 and default layouts below.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        /* Show signal icon */
        if (regStatus) {
            Logger.debug(logTag + "Show_Signal_again enter mbRegStatus: true ");
            // Type 0 and any unknown type use the signal_null set; 1 and 2 use 2g, 3 and 5 use 3g,
            // and 4 uses 4g. getOperatorName uses the same grouping for its text.
            switch (iSignalType) {
                case 0:
                    // Each chain tests bounds from highest down and the first match wins. The "<
                    // bound" half of each test is always true once the previous test has failed.
                    // Example: 20 fails every test down to >= 26, then matches >= 13, which gives
                    // _6.
                    if (iBatteryLevel >= signalLevelBound7) {
                        mNotification.icon = R.drawable.signal_null_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        mNotification.icon = R.drawable.signal_null_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        mNotification.icon = R.drawable.signal_null_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        mNotification.icon = R.drawable.signal_null_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        mNotification.icon = R.drawable.signal_null_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        mNotification.icon = R.drawable.signal_null_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        mNotification.icon = R.drawable.signal_null_6;
                    } else {
                        mNotification.icon = R.drawable.signal_null_7;
                    }
                    break;
                case 1:
                case 2:
                    if (iBatteryLevel >= signalLevelBound7) {
                        mNotification.icon = R.drawable.signal_2g_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        mNotification.icon = R.drawable.signal_2g_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        mNotification.icon = R.drawable.signal_2g_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        mNotification.icon = R.drawable.signal_2g_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        mNotification.icon = R.drawable.signal_2g_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        mNotification.icon = R.drawable.signal_2g_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        mNotification.icon = R.drawable.signal_2g_6;
                    } else {
                        mNotification.icon = R.drawable.signal_2g_7;
                    }
                    break;

                case 3:
                case 5:
                    if (iBatteryLevel >= signalLevelBound7) {
                        mNotification.icon = R.drawable.signal_3g_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        mNotification.icon = R.drawable.signal_3g_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        mNotification.icon = R.drawable.signal_3g_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        mNotification.icon = R.drawable.signal_3g_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        mNotification.icon = R.drawable.signal_3g_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        mNotification.icon = R.drawable.signal_3g_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        mNotification.icon = R.drawable.signal_3g_6;
                    } else {
                        mNotification.icon = R.drawable.signal_3g_7;
                    }
                    break;
                case 4:
                    if (iBatteryLevel >= signalLevelBound7) {
                        mNotification.icon = R.drawable.signal_4g_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        mNotification.icon = R.drawable.signal_4g_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        mNotification.icon = R.drawable.signal_4g_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        mNotification.icon = R.drawable.signal_4g_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        mNotification.icon = R.drawable.signal_4g_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        mNotification.icon = R.drawable.signal_4g_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        mNotification.icon = R.drawable.signal_4g_6;
                    } else {
                        mNotification.icon = R.drawable.signal_4g_7;
                    }
                    break;
                default:
                    if (iBatteryLevel >= signalLevelBound7) {
                        mNotification.icon = R.drawable.signal_null_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        mNotification.icon = R.drawable.signal_null_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        mNotification.icon = R.drawable.signal_null_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        mNotification.icon = R.drawable.signal_null_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        mNotification.icon = R.drawable.signal_null_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        mNotification.icon = R.drawable.signal_null_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        mNotification.icon = R.drawable.signal_null_6;
                    } else {
                        mNotification.icon = R.drawable.signal_null_7;
                    }
                    break;
            }
        } else {
            // When not registered, the signal_null set is used for every type, so only the level
            // step varies.
            if (iBatteryLevel >= signalLevelBound7) {
                mNotification.icon = R.drawable.signal_null_0;
            } else if (iBatteryLevel < signalLevelBound7
                    && iBatteryLevel >= signalLevelBound6) {
                mNotification.icon = R.drawable.signal_null_1;
            } else if (iBatteryLevel < signalLevelBound6
                    && iBatteryLevel >= signalLevelBound5) {
                mNotification.icon = R.drawable.signal_null_2;
            } else if (iBatteryLevel < signalLevelBound5
                    && iBatteryLevel >= signalLevelBound4) {
                mNotification.icon = R.drawable.signal_null_3;
            } else if (iBatteryLevel < signalLevelBound4
                    && iBatteryLevel >= signalLevelBound3) {
                mNotification.icon = R.drawable.signal_null_4;
            } else if (iBatteryLevel < signalLevelBound3
                    && iBatteryLevel >= signalLevelBound2) {
                mNotification.icon = R.drawable.signal_null_5;
            } else if (iBatteryLevel < signalLevelBound2
                    && iBatteryLevel >= signalLevelBound1) {
                mNotification.icon = R.drawable.signal_null_6;
            } else {
                mNotification.icon = R.drawable.signal_null_7;
            }
        }

        RemoteViews contentView = null;

        // The manufacturer check selects the *_miui layouts. Other devices get the plain layouts
        // and also have notify_icon set here, which the miui branch does not set.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            // When socketVersionMinor equals jpProductType, the jp layout is used at any width.
            // Otherwise a width of 320 or less, 321 to 480, or above 480 selects one of three
            // sizes; for example, width 720 gives service_notification_bar_miui.
            if (socketVersionMinor == jpProductType) {
                contentView = new RemoteViews(mContext.getPackageName(),
                        R.layout.service_notification_bar_jp_miui);
            } else {
                if (width <= 320) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar320_480);
                } else if (width <= 480) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar480_854);
                } else {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar_miui);
                }
            }
        } else {

            // Same width rules as the miui branch, but the widest case uses the plain
            // service_notification_bar layout.
            if (socketVersionMinor == jpProductType) {
                contentView = new RemoteViews(mContext.getPackageName(),
                        R.layout.service_notification_bar_jp);
            } else {
                if (width <= 320) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar320_480);
                } else if (width <= 480) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar480_854);
                } else {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar);
                }
            }

            // API 21 and above get the bigicon_72 drawable; older versions get bigicon.
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon_72);
            }else{
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon);
            }
        }

        contentView.setTextViewText(R.id.battery_value, Integer.toString(iBatteryLevel));

        /* Operator Name */
        contentView.setTextViewText(R.id.cell_name, getOperatorName(iSignalType, iNetworkType, regStatus, simSlotCount, networkName));
        // Visibility is set explicitly on both paths: VISIBLE here, then GONE below when not
        // registered.
        contentView.setViewVisibility(R.id.cell_signal, View.VISIBLE);

        /* Cell Signal */
        if (regStatus) {
            // Bars come from the signalType field, not an argument. Values 1 to 4 map to xinhao_1
            // to xinhao_4, and 0 or any other value maps to xinhao_0.
            switch (signalType) {
                case 1:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_1);
                    break;

                case 2:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_2);
                    break;
                case 4:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_4);
                    break;

                case 3:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_3);
                    break;
                case 0:
                default:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_0);
                    break;
            }
        } else {
            contentView.setViewVisibility(R.id.cell_signal, View.GONE);
        }
        /* MIFI_PRODUCT_MF855_JP */
        if (socketVersionMinor == jpProductType) {
            Logger.debug(logTag
                    + "Show_Signal_again MIFI_PRODUCT_MF855_JP ");
            Logger.debug(logTag + "Show_Signal_again MIFI_PRODUCT_MF855_JP lWanStatisticsValue "
                    + wanStatisticsValue);
        } else {

            // Method 0 shows total usage. Otherwise the text shows either the overage or what
            // remains of the limit. Example: upper 1000 with value 1200 shows 200 and
            // dataisover_string; with value 700 it shows 300 and datanotuse_string.
            if (wanStatisticsMethod == 0) {
                Logger.debug(logTag + "Show_Signal_again iWanStatisticsMethod = 0"
                        + wanStatisticsMethod);

                CommonUtils.setDataSizeText(wanStatisticsValue, contentView,
                        R.id.data_left_value, R.id.data_left_unit, false);

                contentView.setTextViewText(
                        R.id.data_left_text,
                        mContext.getString(R.string.dataisuse_string));

            } else {
                Logger.debug(logTag + "Show_Signal_again iWanStatisticsMethod "
                        + wanStatisticsMethod);
                Logger.debug(logTag + "Show_Signal_again iWanStatisticsMethod lWanStatisticsValue "
                        + wanStatisticsValue);
                Logger.debug(logTag + "Show_Signal_again iWanStatisticsMethod lWanStatisticsUpper "
                        + wanStatisticsUpper);
                Logger.debug(logTag + "Show_Signal_again iWanStatisticsMethod lWanStatisticsWaining "
                        + wanStatisticsWarning);

                if (wanStatisticsValue > wanStatisticsUpper) {
                    CommonUtils.setDataSizeText(wanStatisticsValue
                            - wanStatisticsUpper, contentView,
                            R.id.data_left_value, R.id.data_left_unit, false);

                    contentView.setTextViewText(
                            R.id.data_left_text,
                            mContext.getString(R.string.dataisover_string));
                } else {
                    CommonUtils.setDataSizeText(wanStatisticsUpper
                            - wanStatisticsValue, contentView,
                            R.id.data_left_value, R.id.data_left_unit, false);

                    contentView.setTextViewText(
                            R.id.data_left_text,
                            mContext.getString(R.string.datanotuse_string));
                }

            }

        }
        Logger.debug(logTag + "Show_Signal_again show status icon ok");
    }

    /**
     * Resets the notification and the statistics to defaults. The constructor calls it after
     * assigning context, because the string lookups and PendingIntents need it. Calling it again
     * replaces the Notification object but leaves the alert states, saved arguments and regStatus
     * unchanged.
     */
    public void initNotification() {
        lastSignalLevel = 0;
        lastBatteryLevel = 0;
        maxSignalLevel = 100;
        lastNetworkType = 0;
        lastStatus = 0;
        notification = new Notification();
        // The last signal_null step is the starting icon until the first showSignalIcon call.
        notification.icon = R.drawable.signal_null_7;
        notification.when = System.currentTimeMillis();
        // These flags belong to this object only; showSignalIcon replaces it and sets flags to
        // FLAG_NO_CLEAR alone.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.tickerText = context.getString(R.string.signal_text_string);

        updateSettingIntent = new Intent(context, UpdateSettingActivity.class);
        // Both PendingIntents use the same request code but stay distinct because their intents
        // name different activities. FLAG_CANCEL_CURRENT cancels any existing matching
        // PendingIntent, so older references stop working.
        updateSettingPendingIntent = PendingIntent.getActivity(context, R.string.app_name,
                updateSettingIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mainActivityIntent = new Intent(context, MainScreenShowActivation.class);
        mainPendingIntent = PendingIntent.getActivity(context, R.string.app_name,
                mainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Zeroed statistics mean usage-only display (method 0) and no low-data warning until the
        // owner sets real values.
        wanStatisticsMethod = 0;
        wanStatisticsValue = 0;
        wanStatisticsWarning = 0;
        wanStatisticsUpper = 0;

        notifyFlag = false;
        // 0 differs from jpProductType, so the non-jp layouts are used by default.
        socketVersionMinor = 0;
        networkName = null;
    }

    /**
     * Removes the notification posted under id 199 and leaves the foreground state. The cast
     * throws ClassCastException unless context is a NotifyService. The ticker is cleared only on
     * the current object, which the next showSignalIcon replaces.
     */
    public void stopNotification() {

        Logger.debug(logTag + "enter  stopNotification  ");
        notification.tickerText = null;
        notificationManager.cancel(199);
        ((NotifyService) context).stopForeground(true);
    }

    /**
     * Handles a tap: promptType 0 opens UpdateSettingActivity, and 1 starts the package's own
     * launch intent. Both then call clearStatus to dismiss active alerts; any other value does
     * nothing. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
     * non-Activity context.
     */
    public void onNotificationClick(int promptType) {

        Logger.debug(logTag + "onNotificationClick promptType = " + promptType);
        switch (promptType) {
            case 0:
                // Zeroing defaults stops sound and vibration on the current object before
                // clearStatus redraws.
                notification.defaults = 0;
                Intent updateIntent = new Intent(context, UpdateSettingActivity.class);
                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(updateIntent);
                clearStatus();
                break;
            case 1:
                try {
                    notification.defaults = 0;
                    // If the lookup returns null, the setPackage call throws, the catch logs it,
                    // and clearStatus is skipped, so the alerts stay active.
                    Intent intent =
                            context.getPackageManager().getLaunchIntentForPackage
                                    ("com.xiaomi.mifi");
                    // setPackage(null) removes the package restriction from the launch intent
                    // before it is started.
                    intent.setPackage(null);
                    context.startActivity(intent);
                    clearStatus();
                } catch (Exception e) {
                    Logger.error("dev test:" + e.toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Assigns context before anything else, since both getSystemService and initNotification read
     * it.
     */
    public NotifycationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) (this.context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        initNotification();
    }

    /**
     * Main update path. It saves its arguments, picks the small icon, fills a vendor- and
     * width-specific RemoteViews, updates the battery and data alert states, and decides whether
     * this build wakes the screen and makes sound. It then rebuilds the Notification and posts it
     * if foregroundEnabled is true. iNetworkType picks the icon family, iBatteryLevel drives both
     * the icon step and the low-battery check, iMccMnc is the numeric operator code, and
     * iSignalType picks the bar image.
     */
    public void showSignalIcon(int iNetworkType, int iBatteryLevel,
                               int iMccMnc, int iSignalType, int iBatteryStatus, int iBatteryPlugged) {
        Context mContext = context;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Saved before any drawing so clearStatus can replay this call through showSignalAgain.
        savedSignalType = iNetworkType;
        savedBatteryLevel = iBatteryLevel;
        savedNetworkType = iMccMnc;

        projectType = XMRouterApplication.instance.getProjectType();

        Logger.debug(logTag + "Show_Signal_icon enter mSocketVersionMinor: "
                + socketVersionMinor);

        Logger.debug(logTag + "enter Show_Signal_icon show status icon");
        /* Show signal icon */
        Logger.debug(logTag + "Show_Signal_icon enter mbRegStatus: " + regStatus);

        // Same grouping and thresholds as showSignalAgain; an alert icon chosen later in this
        // method overrides this result.
        if (regStatus) {
            switch (iNetworkType) {
                case 0:
                    if (iBatteryLevel >= signalLevelBound7) {
                        notification.icon = R.drawable.signal_null_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        notification.icon = R.drawable.signal_null_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        notification.icon = R.drawable.signal_null_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        notification.icon = R.drawable.signal_null_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        notification.icon = R.drawable.signal_null_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        notification.icon = R.drawable.signal_null_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        notification.icon = R.drawable.signal_null_6;
                    } else {
                        notification.icon = R.drawable.signal_null_7;
                    }
                    break;
                case 1:
                case 2:
                    if (iBatteryLevel >= signalLevelBound7) {
                        notification.icon = R.drawable.signal_2g_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        notification.icon = R.drawable.signal_2g_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        notification.icon = R.drawable.signal_2g_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        notification.icon = R.drawable.signal_2g_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        notification.icon = R.drawable.signal_2g_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        notification.icon = R.drawable.signal_2g_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        notification.icon = R.drawable.signal_2g_6;
                    } else {
                        notification.icon = R.drawable.signal_2g_7;
                    }
                    break;

                case 3:
                case 5:
                    if (iBatteryLevel >= signalLevelBound7) {
                        notification.icon = R.drawable.signal_3g_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        notification.icon = R.drawable.signal_3g_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        notification.icon = R.drawable.signal_3g_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        notification.icon = R.drawable.signal_3g_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        notification.icon = R.drawable.signal_3g_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        notification.icon = R.drawable.signal_3g_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        notification.icon = R.drawable.signal_3g_6;
                    } else {
                        notification.icon = R.drawable.signal_3g_7;
                    }
                    break;
                case 4:
                    if (iBatteryLevel >= signalLevelBound7) {
                        notification.icon = R.drawable.signal_4g_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        notification.icon = R.drawable.signal_4g_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        notification.icon = R.drawable.signal_4g_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        notification.icon = R.drawable.signal_4g_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        notification.icon = R.drawable.signal_4g_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        notification.icon = R.drawable.signal_4g_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        notification.icon = R.drawable.signal_4g_6;
                    } else {
                        notification.icon = R.drawable.signal_4g_7;
                    }
                    break;
                default:
                    if (iBatteryLevel >= signalLevelBound7) {
                        notification.icon = R.drawable.signal_null_0;
                    } else if (iBatteryLevel < signalLevelBound7
                            && iBatteryLevel >= signalLevelBound6) {
                        notification.icon = R.drawable.signal_null_1;
                    } else if (iBatteryLevel < signalLevelBound6
                            && iBatteryLevel >= signalLevelBound5) {
                        notification.icon = R.drawable.signal_null_2;
                    } else if (iBatteryLevel < signalLevelBound5
                            && iBatteryLevel >= signalLevelBound4) {
                        notification.icon = R.drawable.signal_null_3;
                    } else if (iBatteryLevel < signalLevelBound4
                            && iBatteryLevel >= signalLevelBound3) {
                        notification.icon = R.drawable.signal_null_4;
                    } else if (iBatteryLevel < signalLevelBound3
                            && iBatteryLevel >= signalLevelBound2) {
                        notification.icon = R.drawable.signal_null_5;
                    } else if (iBatteryLevel < signalLevelBound2
                            && iBatteryLevel >= signalLevelBound1) {
                        notification.icon = R.drawable.signal_null_6;
                    } else {
                        notification.icon = R.drawable.signal_null_7;
                    }
                    break;
            }
        } else {
            Logger.debug(logTag + "Show_Signal_icon enter mbRegStatus: false ");
            if (iBatteryLevel >= signalLevelBound7) {
                notification.icon = R.drawable.signal_null_0;
            } else if (iBatteryLevel < signalLevelBound7
                    && iBatteryLevel >= signalLevelBound6) {
                notification.icon = R.drawable.signal_null_1;
            } else if (iBatteryLevel < signalLevelBound6
                    && iBatteryLevel >= signalLevelBound5) {
                notification.icon = R.drawable.signal_null_2;
            } else if (iBatteryLevel < signalLevelBound5
                    && iBatteryLevel >= signalLevelBound4) {
                notification.icon = R.drawable.signal_null_3;
            } else if (iBatteryLevel < signalLevelBound4
                    && iBatteryLevel >= signalLevelBound3) {
                notification.icon = R.drawable.signal_null_4;
            } else if (iBatteryLevel < signalLevelBound3
                    && iBatteryLevel >= signalLevelBound2) {
                notification.icon = R.drawable.signal_null_5;
            } else if (iBatteryLevel < signalLevelBound2
                    && iBatteryLevel >= signalLevelBound1) {
                notification.icon = R.drawable.signal_null_6;
            } else {
                notification.icon = R.drawable.signal_null_7;
            }
        }
        Logger.debug(logTag + "the mobile is  =" + Build.MANUFACTURER);
        RemoteViews contentView = null;

        // Same layout choice as showSignalAgain.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            if (socketVersionMinor == jpProductType) {
                contentView = new RemoteViews(mContext.getPackageName(),
                        R.layout.service_notification_bar_jp_miui);
            } else {
                if (width <= 320) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar320_480);
                } else if (width <= 480) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar480_854);
                } else {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar_miui);
                }
            }
        } else {
            if (socketVersionMinor == jpProductType) {
                contentView = new RemoteViews(mContext.getPackageName(),
                        R.layout.service_notification_bar_jp);
            } else {
                if (width <= 320) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar320_480);
                } else if (width <= 480) {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar480_854);
                } else {
                    contentView = new RemoteViews(mContext.getPackageName(),
                            R.layout.service_notification_bar);
                }
            }
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon_72);
            }else{
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon);
            }
        }
        contentView.setTextViewText(R.id.battery_value, Integer.toString(iBatteryLevel));

        contentView.setTextViewText(R.id.battery_percent_text,
                mContext.getString(R.string.remain_power));

        /* Low status */
        if (iBatteryLevel < 3) {
            // A level below 3 arms the low-battery alert unless iBatteryStatus is 3 and
            // iBatteryPlugged is 1 at the same time.
            if (!(iBatteryStatus == 3
                    && iBatteryPlugged == 1)) {
                // The alert arms only from 0, so repeated low readings, or a state of 3 after
                // dismissal, do not sound again.
                if (batteryLowState == 0) {
                    batteryLowState = 1;
                    batteryNotifyStep = 1;
                    userDown = false;
                }
            }
        } else {
            // A reading of 3 or more resets state and step to 0, which lets the alert arm again on
            // the next low reading.
            batteryNotifyStep = 0;
            batteryLowState = 0;
        }

        /* Operator Name */
        contentView.setTextViewText(R.id.cell_name, getOperatorName(iNetworkType, savedNetworkType, regStatus, simSlotCount, networkName));

        contentView.setTextViewText(R.id.data_net_status,
                mContext.getString(R.string.net_status));

        contentView.setViewVisibility(R.id.cell_signal, View.VISIBLE);

        /* Cell Signal */
        if (regStatus) {
            // Bars follow the iSignalType argument: 1 to 4 map to xinhao_1 to xinhao_4, and
            // anything else maps to xinhao_0.
            switch (iSignalType) {
                case 1:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_1);
                    break;
                case 2:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_2);
                    break;
                case 4:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_4);
                    break;
                case 3:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_3);
                    break;

                case 0:
                default:
                    contentView.setImageViewResource(R.id.cell_signal, R.drawable.xinhao_0);
                    break;
            }
        } else {
            contentView.setViewVisibility(R.id.cell_signal, View.GONE);
        }
        // The jp product type skips both the data text and the flow alerts, so flowLowState and
        // flowOverState keep their earlier values.
        if (socketVersionMinor == jpProductType) {
            Logger.debug(logTag + "MIFI_PRODUCT_MF855_JP Show_Signal_icon lWanStatisticsUpper ="
                    + wanStatisticsUpper);
            Logger.debug(logTag
                    + "MIFI_PRODUCT_MF855_JP Show_Signal_icon iWanStatisticsMethod lWanStatisticsValue "
                    + wanStatisticsValue);
        } else {
            /* If iWanStatisticsMethod is Flow, not show flow out or warning */
            if (wanStatisticsMethod == 0) {
                // Usage-only mode never arms or resets the flow alerts. It zeroes defaults for
                // now, though the alert block below may set them again.
                CommonUtils.setDataSizeText(wanStatisticsValue, contentView,
                        R.id.data_left_value, R.id.data_left_unit, false);
                // Data Usage
                contentView.setTextViewText(
                        R.id.data_left_text,
                        mContext.getString(R.string.dataisuse_string));
                notification.defaults = 0;
            } else {
                // Going over the limit arms the over-data alert and drops any low-data state.
                // Example: upper 1000, value 1200, flowOverState 0 becomes 1 with step 1, and
                // userDown becomes false.
                if (wanStatisticsValue > wanStatisticsUpper) {
                    CommonUtils.setDataSizeText(wanStatisticsValue
                            - wanStatisticsUpper, contentView,
                            R.id.data_left_value, R.id.data_left_unit, false);
                    contentView.setTextViewText(R.id.data_left_text,
                            mContext.getString(R.string.dataisover_string));
                    if (flowOverState == 0) {
                        flowOverState = 1;
                        flowOverNotifyStep = 1;
                        flowLowState = 0;
                        flowLowNotifyStep = 0;
                        userDown = false;
                    }
                } else {
                    CommonUtils.setDataSizeText(wanStatisticsUpper
                            - wanStatisticsValue, contentView,
                            R.id.data_left_value, R.id.data_left_unit, false);
                    // Data left
                    contentView.setTextViewText(R.id.data_left_text,
                            mContext.getString(R.string.datanotuse_string));

                    // The low-data alert needs a positive warning and usage above it while still
                    // within the limit. Example: warning 800, upper 1000 and value 900 arm it.
                    if (wanStatisticsValue > wanStatisticsWarning
                            && wanStatisticsWarning > 0) {
                        if (flowLowState == 0) {
                            flowLowState = 1;
                            flowLowNotifyStep = 1;
                            flowOverState = 0;
                            flowOverNotifyStep = 0;
                            userDown = false;
                        }
                    } else {
                        // Usage at or below the warning, or a warning of 0, resets both flow
                        // alerts to 0, including dismissed ones at 3.
                        flowLowState = 0;
                        flowLowNotifyStep = 0;
                        flowOverState = 0;
                        flowOverNotifyStep = 0;
                    }
                }
            }
        }

        // Counts active alerts. Exactly one uses that alert's own icon and ticker, more than one
        // uses the combined icon, and none keeps the signal icon and silences the build.
        int bShouldNotify = 0;
        if (flowLowState == 1) {
            ++bShouldNotify;
        }
        if (flowOverState == 1) {
            ++bShouldNotify;
        }
        if (updateState == 1) {
            ++bShouldNotify;
        }
        if (batteryLowState == 1) {
            ++bShouldNotify;
        }

        if (bShouldNotify == 1) {
            // Since exactly one state is 1, only one branch can match; userDown set by clearStatus
            // skips them all. Step 1 wakes the screen and adds vibrate and sound once, then moves
            // to 2, so the next build zeroes defaults.
            if (flowLowState == 1 && !userDown) {
                notification.icon = R.drawable.flow_low;
                notification.tickerText = mContext.getString(R.string.flow_is_lower);
                if (flowLowNotifyStep == 1) {
                    wakeUpScreen(mContext);
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    flowLowNotifyStep = 2;
                } else {
                    notification.defaults = 0;
                }
            } else if (flowOverState == 1 && !userDown) {
                Logger.debug(logTag + "Show_Signal_icon enter (bisflowover)&&(!buserdown)");
                notification.icon = R.drawable.flow_over;
                notification.tickerText = mContext.getString(R.string.flow_is_over);
                if (flowOverNotifyStep == 1) {
                    wakeUpScreen(mContext);
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    flowOverNotifyStep = 2;
                } else if (flowOverNotifyStep == 2) {
                    notification.defaults = 0;
                }
            } else if (updateState == 1 && !userDown) {
                notification.icon = R.drawable.update_icon;
                notification.tickerText = mContext.getString(R.string.find_now_version);
                if (updateNotifyStep == 1) {
                    wakeUpScreen(mContext);
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    updateNotifyStep = 2;
                } else {
                    notification.defaults = 0;
                }
            } else if (batteryLowState == 1 && !userDown) {
                notification.icon = R.drawable.battary_low;
                notification.tickerText = mContext.getString(R.string.battary_islow_string);
                if (batteryNotifyStep == 1) {
                    wakeUpScreen(mContext);
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    batteryNotifyStep = 2;
                } else {
                    notification.defaults = 0;
                }
            } else {
                notification.defaults = 0;
            }
        } else if (bShouldNotify > 1) {
            // Each matching pair overwrites the ticker, and the three-way checks come last, so
            // their text wins when all three hold. Pairs raise multiAlertFirst to 1 only from 0;
            // triples do the same for multiAlertSecond.
            if (updateState == 1 && batteryLowState == 1 && !userDown) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.battary_andfolw_update_string);
                if (multiAlertFirst == 0) {
                    multiAlertFirst = 1;
                }
            }

            if (updateState == 1 && flowLowState == 1 && !userDown) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.flowlow_and_updateversion);
                if (multiAlertFirst == 0) {
                    multiAlertFirst = 1;
                }
            }

            if (updateState == 1 && flowOverState == 1 && !userDown) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.flowover_and_updateversion);
                if (multiAlertFirst == 0) {
                    multiAlertFirst = 1;
                }
            }

            if (batteryLowState == 1 && flowOverState == 1 && !userDown) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.battary_andfolw_isover_string);
                if (multiAlertFirst == 0) {
                    multiAlertFirst = 1;
                }
            }
            if (batteryLowState == 1 && flowLowState == 1 && !userDown) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.battary_andfolw_islow_string);
                if (multiAlertFirst == 0) {
                    multiAlertFirst = 1;
                }
            }
            if (flowLowState == 1 && batteryLowState == 1 && updateState == 1 && (!userDown)) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.flowlow_update_batterylow);
                if (multiAlertSecond == 0) {
                    multiAlertSecond = 1;
                }
            }
            if (flowOverState == 1 && batteryLowState == 1 && updateState == 1 && (!userDown)) {
                notification.icon = R.drawable.morestatusicon;
                notification.tickerText = mContext.getString(R.string.flowover_update_batterylow);
                if (multiAlertSecond == 0) {
                    multiAlertSecond = 1;
                }
            }
            // At most one combined sound per build, pairs first. Example: when flow low, update
            // and battery low first appear together, both counters go from 0 to 1. This build
            // sounds and sets multiAlertFirst to 2, and the next build sounds again for
            // multiAlertSecond. Nothing in this class returns these counters to 0.
            if (multiAlertFirst == 1) {
                multiAlertFirst = 2;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                wakeUpScreen(mContext);
            } else if (multiAlertSecond == 1) {
                multiAlertSecond = 2;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                wakeUpScreen(mContext);
            } else {
                notification.defaults = 0;
            }

        } else {
            notification.defaults = 0;
        }

        notification.when = System.currentTimeMillis();
        signalTitle = mContext.getString(R.string.signal_title_string);
        signalText = mContext.getString(R.string.signal_text_string);

        Intent intent;
        // An update alert makes a tap open UpdateSettingActivity and swaps in the update variant
        // of the big icon; otherwise a tap starts the package's launch intent.
        if (updateState == 1) {
            Logger.debug(logTag + "enter update = ");
            intent = new Intent(mContext, UpdateSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigiconupate_72);
            }else{
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigiconupate);
            }
        } else {
            Logger.debug(logTag + "enter mainapk = ");
            // getLaunchIntentForPackage returns null when the package has no launch activity.
            intent = mContext.getPackageManager().getLaunchIntentForPackage("com.xiaomi.mifi");
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon_72);
            }else{
                contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon);
            }
        }

        notification.contentView = contentView;
        Logger.debug(logTag
                + ("signalnotification:" + notification
                .toString()));
        Logger.debug(logTag + ("icon:" + notification.icon));
        // One channel id serves every build. On API 26 and above the channel must exist before
        // posting, and creating it again with the same id does not add a duplicate.
        final String CHANNEL_ID = "com.xiaomi.mifi";
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "notification",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // This PendingIntent, not mainPendingIntent, becomes the tap action.
        PendingIntent mMainPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Ticker and defaults are copied first because the builder returns a new Notification
        // without them, and the flags assignment below must not lose the sound choice.
        CharSequence alertTicker = notification.tickerText;
        int alertDefaults = notification.defaults;
        // JELLY_BEAN and later use the compat builder with the channel id; older versions use the
        // plain constructor with a fixed icon and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(notification.icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.sougou));
            builder.b("notification");
            builder.a(contentView);
            builder.b(contentView);
            builder.a(mMainPendingIntent);
            notification = builder.build();
            // bigContentView is set directly so the expanded view shows the same layout as the
            // collapsed one.
            notification.bigContentView = contentView;
            notification.tickerText = alertTicker;
        } else {
            notification = new android.app.Notification(R.drawable.bigicon, "notification",
                    System.currentTimeMillis());
            notification.contentIntent = mMainPendingIntent;
            notification.contentView = contentView;
        }
        // An assignment, not an OR: the result carries only FLAG_NO_CLEAR, so the user's clear-all
        // action does not remove it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.defaults = alertDefaults;
        // Posts through startForeground with id 199, the same id stopNotification cancels; the
        // cast requires the Context to be a NotifyService.
        if (foregroundEnabled) {
            ((NotifyService) mContext).startForeground(199, notification);
        }
        Logger.debug(logTag + "Show_Signal_icon show status icon ok");
    }

    /**
     * Turns the screen on by acquiring and at once releasing a wake lock with
     * ACQUIRE_CAUSES_WAKEUP. The lock is not held afterwards, so the screen then follows its
     * normal timeout. The WAKE_LOCK permission is needed.
     */
    public void wakeUpScreen(Context mContext) {
        PowerManager pm = (PowerManager) mContext .getSystemService(Context.POWER_SERVICE);

        //  briefly acquire a screen wake lock to turn on the screen
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "miwifipoweron");
        wl.acquire();
        wl.release();
    }

    /**
     * Returns the text for the cell_name view. With more than one slot and a non-empty name, the
     * name (or a code written as text) is matched ignoring case; otherwise the integer mpmln is
     * matched. A recognised group returns a 2g, 3g or 4g string by networkType. It returns the
     * no-network string when not registered or when the type is 0 or unknown. It may return null,
     * which callers pass straight to setTextViewText.
     */
    public String getOperatorName(int networkType, int mpmln, boolean bRegStatus, int slotCounts, String networkOperatorName) {
        String sOperatorName;
        Context mContext = context;
        Logger.debug(logTag + ("mpmln: " + mpmln));
        Logger.debug(logTag + ("mSimStatus: " + simStatus));
        Logger.debug(logTag + "Show_Signal_icon strNetWorkName " + networkOperatorName);
        // an empty operator name falls back to the PLMN code
        if (slotCounts > 1 && networkOperatorName != null && !networkOperatorName.isEmpty()) {
            // Example: slotCounts 2, name "unicom", registered, networkType 4 returns
            // chinaunicom4g_string; an unmatched name such as "ABC" is returned unchanged.
            if (networkOperatorName.equalsIgnoreCase("CMCC") || networkOperatorName.equalsIgnoreCase("46000") ||
                    networkOperatorName.equalsIgnoreCase("46002") || networkOperatorName.equalsIgnoreCase("46007")) {
                if (bRegStatus) {
                    switch (networkType) {
                        case 1:
                        case 2:
                            return mContext
                                    .getString(R.string.chinamobile2g_string);
                        case 3:
                        case 5:
                            return mContext
                                    .getString(R.string.chinamobile3g_string);
                        case 4:
                            return mContext
                                    .getString(R.string.chinamobile4g_string);
                        case 0:
                        default:
                            return mContext.getString(R.string.nonet_string);
                    }
                } else {
                    return mContext.getString(R.string.nonet_string);
                }
            } else if (networkOperatorName.equalsIgnoreCase("CHN-UNICOM") || networkOperatorName.equalsIgnoreCase("UNICOM") ||
                    networkOperatorName.equalsIgnoreCase("46001") || networkOperatorName.equalsIgnoreCase("46006")) {
                if (bRegStatus) {
                    switch (networkType) {
                        case 1:
                        case 2:
                            return mContext
                                    .getString(R.string.chinaunicom2g_string);
                        case 3:
                        case 5:
                            return mContext
                                    .getString(R.string.chinaunicom3g_string);
                        case 4:
                            return mContext
                                    .getString(R.string.chinaunicom4g_string);
                        case 0:
                        default:
                            return mContext.getString(R.string.nonet_string);
                    }
                } else {
                    return mContext.getString(R.string.nonet_string);
                }
            } else if (networkOperatorName.equalsIgnoreCase("46011") || networkOperatorName.equalsIgnoreCase("46003") ||
                    networkOperatorName.equalsIgnoreCase("46005")) {
                if (bRegStatus) {
                    switch (networkType) {
                        case 1:
                        case 2:
                            return mContext
                                    .getString(R.string.chinatelecom2g_string);
                        case 3:
                        case 5:
                            return mContext
                                    .getString(R.string.chinatelecom3g_string);
                        case 4:
                            return mContext
                                    .getString(R.string.chinatelecom4g_string);
                        case 0:
                        default:
                            return mContext.getString(R.string.nonet_string);
                    }
                } else {
                    return mContext.getString(R.string.nonet_string);
                }
            } else {
                return networkOperatorName;
            }

        } else {
            // The integer path accepts the same codes as the string path. It also accepts the
            // codes recognised by isDocomoPlmn and isSoftbankPlmn, plus 44000 and 44100, which
            // return a fixed name whatever regStatus and networkType are.
            if (mpmln == 46000 || mpmln == 46002 || mpmln == 46007) {
                if (bRegStatus) {
                    switch (networkType) {
                        case 1:
                        case 2:
                            return mContext
                                    .getString(R.string.chinamobile2g_string);
                        case 3:
                        case 5:
                            return mContext
                                    .getString(R.string.chinamobile3g_string);
                        case 4:
                            return mContext
                                    .getString(R.string.chinamobile4g_string);
                        case 0:
                        default:
                            return mContext.getString(R.string.nonet_string);
                    }
                } else {
                    return mContext.getString(R.string.nonet_string);
                }
            } else if (mpmln == 46001 || mpmln == 46006) {

                if (bRegStatus) {
                    switch (networkType) {
                        case 1:
                        case 2:
                            return mContext
                                    .getString(R.string.chinaunicom2g_string);
                        case 3:
                        case 5:
                            return mContext
                                    .getString(R.string.chinaunicom3g_string);
                        case 4:
                            return mContext
                                    .getString(R.string.chinaunicom4g_string);
                        case 0:
                        default:
                            return mContext.getString(R.string.nonet_string);
                    }
                } else {
                    return mContext.getString(R.string.nonet_string);
                }
            } else if (mpmln == 46003 || mpmln == 46005 || mpmln == 46011) {

                if (bRegStatus) {
                    switch (networkType) {
                        case 1:
                        case 2:
                            return mContext
                                    .getString(R.string.chinatelecom2g_string);
                        case 3:
                        case 5:
                            return mContext
                                    .getString(R.string.chinatelecom3g_string);
                        case 4:
                            return mContext
                                    .getString(R.string.chinatelecom4g_string);
                        case 0:
                        default:
                            return mContext.getString(R.string.nonet_string);
                    }
                } else {
                    return mContext.getString(R.string.nonet_string);
                }
            } else if (isDocomoPlmn(mpmln)) {
                // isDocomoPlmn is tested before isSoftbankPlmn, so codes 44061 to 44065, which
                // both accept, return the nttdocomo string.
                sOperatorName = mContext.getString(R.string.nttdocomo);
                return sOperatorName;
            } else if (isSoftbankPlmn(mpmln)) {
                sOperatorName = mContext.getString(R.string.softbank);
                return sOperatorName;
            } else if (mpmln == 44000) {
                sOperatorName = mContext.getString(R.string.plmn_ymobile);
                return sOperatorName;
            } else if (mpmln == 44100) {
                sOperatorName = mContext.getString(R.string.plmn_wcp);
                return sOperatorName;
            } else {
                // Code 0 gives the no-network string. Any other unmatched code gives the no-SIM
                // string only when simStatus is 1; otherwise it falls through to return null.
                if (mpmln == 0) {
                    return mContext.getString(R.string.nonet_string);
                } else if (simStatus == 1) {
                    return mContext.getString(R.string.nosimcard_string);
                }
            }
        }
        return null;
    }

    /**
     * Redraws the plain signal icon from the values saved by the last showSignalIcon, then marks
     * every non-zero alert state and counter as 3, sets userDown and silences the notification.
     * showSignalAgain reads no alert state, so redrawing first does not change the result. The 3
     * values keep alerts from re-arming until their conditions clear and showSignalIcon resets
     * them to 0.
     */
    public void clearStatus() {
        Logger.debug(logTag + "enter OnClearStatus: ");
        // showSignalAgain sets notification.icon on the current object, replacing any alert icon
        // with the signal icon.
        showSignalAgain(savedSignalType, savedBatteryLevel,
                savedNetworkType);
        if (batteryLowState != 0) {
            batteryNotifyStep = 3;
            batteryLowState = 3;
        }

        if (flowLowState != 0) {
            flowLowState = 3;
            flowLowNotifyStep = 3;
        }
        // Stays true until some alert arms from 0 in showSignalIcon, which sets it back to false.
        userDown = true;

        if (multiAlertFirst != 0) {
            multiAlertFirst = 3;
        }
        if (multiAlertSecond != 0) {
            multiAlertSecond = 3;
        }
        if (flowOverState != 0) {
            flowOverState = 3;
            flowOverNotifyStep = 3;
        }

        if (updateState != 0) {
            updateState = 3;
            updateNotifyStep = 3;
        }
        notification.defaults = 0;
    }

    /**
     * Stores the flag and logs the change from the old value to the new one.
     */
    public void setNotificationEnabled(boolean enable) {
        Logger.debug(logTag + "Set enable Notification from " + notificationEnabled + "To " + enable);
        notificationEnabled = enable;
    }

    /**
     * Checks membership in a fixed list of integer codes: 44001-44003, 44009-44019, 44021-44039,
     * 44049, 44058-44069, 44087, 44099, 44140-44145 and 44190-44199. getOperatorName calls it only
     * on the integer path.
     */
    public final boolean isDocomoPlmn(int plmn) {
        if (plmn == 44049) {
            return true;
        } else if (plmn == 44087) {
            return true;
        } else if (plmn == 44099) {
            return true;
        } else if (plmn == 44001) {
            return true;
        } else if (plmn == 44002) {
            return true;
        } else if (plmn == 44003) {
            return true;
        } else if (plmn == 44009) {
            return true;
        } else if (plmn == 44010) {
            return true;
        } else if (plmn == 44011) {
            return true;
        } else if (plmn == 44012) {
            return true;
        } else if (plmn == 44013) {
            return true;
        } else if (plmn == 44014) {
            return true;
        } else if (plmn == 44015) {
            return true;
        } else if (plmn == 44016) {
            return true;
        } else if (plmn == 44017) {
            return true;
        } else if (plmn == 44018) {
            return true;
        } else if (plmn == 44019) {
            return true;
        } else if (plmn == 44021) {
            return true;
        } else if (plmn == 44022) {
            return true;
        } else if (plmn == 44023) {
            return true;
        } else if (plmn == 44024) {
            return true;
        } else if (plmn == 44025) {
            return true;
        } else if (plmn == 44026) {
            return true;
        } else if (plmn == 44027) {
            return true;
        } else if (plmn == 44028) {
            return true;
        } else if (plmn == 44029) {
            return true;
        } else if (plmn == 44030) {
            return true;
        } else if (plmn == 44031) {
            return true;
        } else if (plmn == 44032) {
            return true;
        } else if (plmn == 44033) {
            return true;
        } else if (plmn == 44034) {
            return true;
        } else if (plmn == 44035) {
            return true;
        } else if (plmn == 44036) {
            return true;
        } else if (plmn == 44037) {
            return true;
        } else if (plmn == 44038) {
            return true;
        } else if (plmn == 44039) {
            return true;
        } else if (plmn == 44058) {
            return true;
        } else if (plmn == 44059) {
            return true;
        } else if (plmn == 44060) {
            return true;
        } else if (plmn == 44061) {
            return true;
        } else if (plmn == 44062) {
            return true;
        } else if (plmn == 44063) {
            return true;
        } else if (plmn == 44064) {
            return true;
        } else if (plmn == 44065) {
            return true;
        } else if (plmn == 44066) {
            return true;
        } else if (plmn == 44067) {
            return true;
        } else if (plmn == 44068) {
            return true;
        } else if (plmn == 44069) {
            return true;
        } else if (plmn == 44140) {
            return true;
        } else if (plmn == 44141) {
            return true;
        } else if (plmn == 44142) {
            return true;
        } else if (plmn == 44143) {
            return true;
        } else if (plmn == 44144) {
            return true;
        } else if (plmn == 44145) {
            return true;
        } else if (plmn == 44190) {
            return true;
        } else if (plmn == 44191) {
            return true;
        } else if (plmn == 44192) {
            return true;
        } else if (plmn == 44193) {
            return true;
        } else if (plmn == 44194) {
            return true;
        } else if (plmn == 44195) {
            return true;
        } else if (plmn == 44196) {
            return true;
        } else if (plmn == 44197) {
            return true;
        } else if (plmn == 44198) {
            return true;
        } else if (plmn == 44199) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks membership in 44004, 44006, 44020, 44040-44048, 44061-44065 and 44090-44098. The
     * 44061-44065 codes also pass isDocomoPlmn, which getOperatorName tests first.
     */
    public final boolean isSoftbankPlmn(int plmn) {
        if (plmn == 44065) {
            return true;
        } else if (plmn == 44062) {
            return true;
        } else if (plmn == 44040) {
            return true;
        } else if (plmn == 44006) {
            return true;
        } else if (plmn == 44041) {
            return true;
        } else if (plmn == 44061) {
            return true;
        } else if (plmn == 44042) {
            return true;
        } else if (plmn == 44004) {
            return true;
        } else if (plmn == 44043) {
            return true;
        } else if (plmn == 44044) {
            return true;
        } else if (plmn == 44045) {
            return true;
        } else if (plmn == 44046) {
            return true;
        } else if (plmn == 44047) {
            return true;
        } else if (plmn == 44048) {
            return true;
        } else if (plmn == 44020) {
            return true;
        } else if (plmn == 44063) {
            return true;
        } else if (plmn == 44064) {
            return true;
        } else if (plmn == 44090) {
            return true;
        } else if (plmn == 44091) {
            return true;
        } else if (plmn == 44092) {
            return true;
        } else if (plmn == 44093) {
            return true;
        } else if (plmn == 44094) {
            return true;
        } else if (plmn == 44095) {
            return true;
        } else if (plmn == 44096) {
            return true;
        } else if (plmn == 44097) {
            return true;
        } else if (plmn == 44098) {
            return true;
        } else {
            return false;
        }
    }

}
