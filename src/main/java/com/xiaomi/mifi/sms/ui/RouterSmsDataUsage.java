/*
 * Runs a background data-usage correction by SMS for the router. start2 checks the saved settings
 * and timing, then posts to RouterMessageHandler. The handler drives the status field through
 * these steps: config, a baseline time read from the router's SMS list, sending the correction
 * SMS, waiting for a reply, and parsing it. Worker threads, callbacks and the wait timer return
 * their results as handler messages, and the handler calls the package-private step methods here.
 * Each run normally ends in finishAdjust, which saves a success or failure record that the next
 * needAdjust reads; adjusting blocks overlapping runs.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.miui.sdk.tc.DataUsage;
import com.miui.sdk.tc.SmsSender;
import com.miui.sdk.tc.SmsSender.IRealSmsSender;
import com.miui.sdk.tc.TcManager;
import com.miui.sdk.tc.TcManager.ReturnCode;
import com.miui.sdk.tc.UserConfig;
import com.xiaomi.mifi.api.RouterSms;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.sms.helper.SmsMessage2;
import com.xiaomi.mifi.sms.helper.SmsSortHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

public class RouterSmsDataUsage {
    static final int STATUS_SMS_NULL = 0;
    static final int STATUS_SMS_SETCONFIG = 1;
    static final int STATUS_GET_ROUTER_SYS_TIME = 2;
    static final int STATUS_SMS_SENDING = 3;
    static final int STATUS_SMS_WAITING = 4;
    static final int STATUS_SMS_COMING = 5;
    static final int STATUS_SMS_READING = 6;
    static final int STATUS_SMS_WAIT_TIMEOUT = 7;
    static final int STATUS_USER_CANCELED = 8;

    static final int MSG_WHAT_MANAGER_SET_CONFIG_OVER = 1;
    static final int MSG_WHAT_GET_ROUTER_SYS_TIME = 2;
    static final int MSG_WHAT_SMS_SENT_OUT = 3;
    static final int MSG_WHAT_SMS_COME_IN = 4;
    static final int MSG_WHAT_SMS_LIST_OVER = 5;
    static final int MSG_WHAT_SMS_WAITING_TIMEOUT = 6;
    static final int MSG_WHAT_USER_CANCEL = 7;
    static final int MSG_WHAT_AUTO_LOGIN_RETRY = 8;
    static final int MSG_WHAT_START_ADJUST = 9;

    static final int RESULT_OK = 0;
    static final int RESULT_ERROR = 1;

    static final String PREFS_SMS_DATA_USAGE_SETTING = "SmsDataUsageSetting";
    static final String PREFS_KEY_CUR_SEL_PROVINCE = "CurSelProvince";
    static final String PREFS_KEY_CUR_SEL_CITY = "CurSelCity";
    static final String PREFS_KEY_CUR_SEL_OPERATOR = "CurSelOperator";
    static final String PREFS_KEY_CUR_SEL_BRAND = "CurSelBrand";
    static final String PREFS_KEY_LAST_ADJUST_YM = "LastAdjustYM";
    static final String PREFS_KEY_FAILED_COUNT = "FailedCount";

    /**
     * Wait per step, indexed by waitingStep: six steps adding up to at most 120000 ms per run.
     * startWaitingSms rejects step 6 or more, so the index stays in range.
     */
    private static final long[] RETRY_DELAYS = {
            15000L,
            15000L,
            20000L,
            20000L,
            25000L,
            25000L,
    };
    /**
     * Built in the constructor, so it is bound to the Looper of the thread that creates this
     * object; every step message goes through it.
     */
    Handler handler;
    /**
     * Indices into the province, city, operator and brand maps, loaded by needAdjust; -1 means not
     * chosen.
     */
    private int selectedProvince, selectedCity, selectedOperator, selectedBrand;
    private int status;
    private Timer timer;
    /**
     * Current index into RETRY_DELAYS; onSmsListOver raises it after each read that finds no
     * usable reply.
     */
    private int waitingStep;
    /**
     * Date in ms of the SMS picked by handleSysTimeList before correction starts; only replies
     * dated later count. 0 when that router list was empty.
     */
    private long lastSendTime;
    /**
     * Destination of the last correction SMS, set by RealSmsSender; replies must come from this
     * number.
     */
    String lastSenderNumber;
    /**
     * Filled by handleSmsList from the router list; onSmsListOver filters it into its own local
     * list.
     */
    ArrayList<SmsMessage2> smsList;
    Context context;
    TcManager tcManager;
    private IRealSmsSender realSmsSender;
    /**
     * True from start2 accepting a run until finishAdjust, a user cancel or a non-CN router; while
     * true, start2 does nothing.
     */
    boolean adjusting;
    private XMRouterApplication router;

    /**
     * Handler and sender hold this instance; context and tcManager stay null until start2 and
     * startAdjust set them.
     */
    public RouterSmsDataUsage() {
        waitingStep = 0;
        adjusting = false;
        router = null;
        smsList = new ArrayList<>();
        handler = new RouterMessageHandler(this);
        realSmsSender = new RealSmsSender(this);
    }

    /**
     * Needs context to be the XMRouterApplication passed to start2.
     */
    private boolean isRouterReady() {
        return ((XMRouterApplication) context).getDeviceInfoCache().isSmsReady();
    }

    /**
     * @return whether an adjustment is running
     */
    public boolean isAdjusting() {
        return adjusting;
    }


    /**
     * @param ctxt the router application to set
     */
    public void setRouter(XMRouterApplication ctxt) {
        router = ctxt;
    }


    String getStatusName(int i) {
        String name;
        switch (i) {
            case 0: {
                name = "STATUS_SMS_NULL";
                break;
            }
            case 1:
                name = "STATUS_SMS_SETCONFIG";
                break;
            case 2:
                name = "STATUS_GET_ROUTER_SYS_TIME";
                break;
            case 3:
                name = "STATUS_SMS_SENDING";
                break;
            case 4:
                name = "STATUS_SMS_WAITING";
                break;
            case 5:
                name = "STATUS_SMS_COMING";
                break;
            case 6:
                name = "STATUS_SMS_READING";
                break;
            case 7:
                name = "STATUS_SMS_WAIT_TIMEOUT";
                break;
            case 8:
                name = "STATUS_USER_CANCELED";
                break;
            default:
                name = "unknown status";
                break;
        }
        return name;
    }

    String getMessageName(int i) {
        String name;
        switch (i) {
            case 1:
                name = "MSG_WHAT_MANAGER_SET_CONFIG_OVER";
                break;
            case 2:
                name = "MSG_WHAT_GET_ROUTER_SYS_TIME";
                break;
            case 3:
                name = "MSG_WHAT_SMS_SENT_OUT";
                break;
            case 4:
                name = "MSG_WHAT_SMS_COME_IN";
                break;
            case 5:
                name = "MSG_WHAT_SMS_LIST_OVER";
                break;
            case 6:
                name = "MSG_WHAT_SMS_WAITING_TIMEOUT";
                break;
            case 7:
                name = "MSG_WHAT_USER_CANCEL";
                break;
            default:
                name = "unknown msg";
                break;
        }
        return name;
    }


    /**
     * Only logs and assigns; any transition is accepted, so the checks live in the callers.
     */
    final void setStatus(int i) {
        String statusTag = "RouterSmsDataUsageBG setStatus: from "
                + getStatusName(status)
                + " To "
                + getStatusName(i);
        Logger.log(statusTag);
        status = i;
    }


    final int getStatus() {
        return status;
    }


    /**
     * For step 6 or more, returns false without touching status, which makes onSmsListOver end the
     * run as failed. Otherwise sets WAITING and arms the timer with RETRY_DELAYS[step]; step 2,
     * for example, waits 20000 ms.
     */
    final boolean startWaitingSms(int step) {
        boolean shouldWaiting;

        if (step >= 6) {
            Logger.log("RouterSmsDataUsageBG onStartWaitingSms: retry so many times -"
                    + ">step = " + step);
            shouldWaiting = false;
        } else {
            waitingStep = step;
            Logger.log("RouterSmsDataUsageBG onStartWaitingSms: current waiting step = "
                    + waitingStep);
            setStatus(STATUS_SMS_WAITING);

            startWaitingTimer(RETRY_DELAYS[waitingStep]);
            shouldWaiting = true;
        }

        return shouldWaiting;
    }


    /**
     * Moves to READING and fetches the list again; onSmsListOver gets the result.
     */
    final void onNewSmsNotify() {
        Logger.log("RouterSmsDataUsageBG onNewSmsNotify: Status = " + getStatusName(getStatus()));
        setStatus(STATUS_SMS_READING);
        startSmsListThread();
    }


    /**
     * Returns true only when the library parses the SMS with return code 0, and then reports usage
     * to the application. Daily and extra packages add to used and remain. The leisure package is
     * only logged. total and isStable come from the daily package alone and stay 0 and false when
     * it is absent.
     */
    private boolean handleRetrievedSms(SmsMessage2 msg) {
        boolean handled;
        if (msg == null) {
            Logger.log("RouterSmsDataUsageBG onSmsRetrieved , no valid sms found!");
            handled = false;
        } else {
            // getResult takes the text (getBody) first and the sender (getContactName) second; the
            // filter in onSmsListOver compares the sender with the number the SMS went to.
            DataUsage dataUsage = tcManager.getResult(msg.getBody(), msg.getContactName());
            Logger.log("RouterSmsDataUsageBG onSmsRetrieved , result = " + dataUsage.toString());
            String logMsg = "RouterSmsDataUsageBG "
                    + String.format("onSmsRetrieved ,senderNum:%s\\r,content:%s",
                            msg.getBody(),
                            msg.getContactName());
            Logger.log(logMsg);
            if (dataUsage.getReturnCode() != 0) {
                handled = false;
            } else {
                long total = 0, used = 0, remain = 0;
                boolean isStable = false;
                long total2, remain1, used1;
                Boolean isStable2;

                DataUsage.PackageDetail usage = dataUsage.getDailyPkgDetail();
                if (usage != null) {
                    used1 = usage.getUsedTrafficB();
                    remain1 = usage.getRemainTrafficB();
                    total2 = usage.getTotalTrafficB();
                    isStable2 = usage.isStable();
                    // Bytes are logged in MiB by integer division, so 1572864 bytes logs as 1.
                    String usageMsg = "RouterSmsDataUsageBG "
                            + String.format("dailyDetail ( used:%d ,remain:%d, total:%d, isStable: )",
                            used1 /1024 /1024,
                            remain1 /1024 /1024,
                            total2 /1024 /1024,
                            isStable2);
                    Logger.log(usageMsg);
                    used = used + used1;
                    remain = remain + remain1;
                    total = total2;
                    isStable = isStable2;
                }

                usage = dataUsage.getLeisurePkgDetail();
                if (usage != null) {
                    used1 = usage.getUsedTrafficB();
                    remain1 = usage.getRemainTrafficB();
                    String usageMsg = "RouterSmsDataUsageBG "
                            + String.format("leisureDetail ( used:%d ,remain:%d )",
                            used1 /1024 /1024,remain1 /1024 /1024);
                    Logger.log(usageMsg);
                }

                usage = dataUsage.getExtraPkgDetail();
                if (usage != null) {
                    used1 = usage.getUsedTrafficB();
                    remain1 = usage.getRemainTrafficB();
                    String usageMsg = "RouterSmsDataUsageBG "
                            + String.format("extraDetail ( used:%d ,remain:%d )",
                            used1 /1024 /1024,remain1 /1024 /1024);
                    Logger.log(usageMsg);
                    // Example: daily used 100 MiB plus extra used 50 MiB gives used of 150 MiB in
                    // bytes, while total stays the daily total.
                    used = used + used1;
                    remain = remain + remain1;
                }

                ((XMRouterApplication) context).startTrafficThread(used, total, isStable);
                handled = true;
            }
        }

        return handled;
    }


    final void onSmsListOver() {
        int currStatus;
        // This local list shadows the field: the field holds everything read, this one only the
        // matching replies.
        ArrayList<SmsMessage2> smsList = new ArrayList<>();
        int finalStatus;
        currStatus = getStatus();

        smsList.clear();
        Logger.log("RouterSmsDataUsageBG onSmsListOver: mWaitingStepCurr = " + waitingStep
                + " in status of " + getStatusName(currStatus));
        boolean handleSuccess = false;

        switch (currStatus) {
            // A reply flagged COMING during the read means the list may be stale, so it is read
            // again.
            case 5: {
                onNewSmsNotify();
                break;
            }
            // READING and WAIT_TIMEOUT keep only messages from lastSenderNumber dated after
            // lastSendTime, then fall through into default.
            case 6:
            case 7:
                // only replies from the number the correction SMS went to, newer than the last known SMS
                for (SmsMessage2 sms : this.smsList) {
                    if (sms.getContactName().equals(lastSenderNumber)
                            && sms.getDate().getTime() > lastSendTime) {
                        smsList.add(sms);
                    }
                }

            default:
                Logger.log("RouterSmsDataUsageBG onSmsListOver: found new sms count = "
                        + smsList.size());

                // The first message that parses ends the loop; the remaining ones are not tried.
                if (!smsList.isEmpty()) {
                    for (SmsMessage2 sms : smsList) {
                        handleSuccess = handleRetrievedSms(sms);
                        if (handleSuccess)
                            break;
                    }
                }

                // A READING read with no usable reply is treated like a timeout, so both retry the
                // wait. Example: at waitingStep 1 with no valid reply, step 2 starts a 20000 ms
                // wait; at waitingStep 5, step 6 is refused and the run fails.
                finalStatus = currStatus;
                if (!handleSuccess) {
                    if (currStatus == 6) {
                        finalStatus = 7;
                    }
                }
                if (!handleSuccess && finalStatus == 7
                        && waitingStep < 6) {
                    int step = waitingStep + 1;
                    waitingStep = step;
                    handleSuccess = startWaitingSms(step);
                    if (handleSuccess)
                        break;
                }

                // Reached on success, on a refused retry, or from any other status, whose empty
                // list makes the run fail.
                finishAdjust(handleSuccess);
        }
    }


    /**
     * Replaces the field's contents, sorts them with SmsSortHelper's comparator, then posts
     * LIST_OVER with RESULT_OK.
     */
    void handleSmsList(ArrayList<RouterSms> list) {
        smsList.clear();
        for (RouterSms e: list) {
            smsList.add(SmsMessage2.fromRecord(e));
        }

        SmsSortHelper helper = new SmsSortHelper(context);
        Collections.sort(smsList, helper.getComparator());
        Message msg = new Message();
        msg.what = MSG_WHAT_SMS_LIST_OVER;
        msg.arg1 = RESULT_OK;
        handler.sendMessage(msg);

    }


    final void startSmsListThread() {
        Logger.log("RouterSmsDataUsageBG onStarSmsListThread: Status = " + getStatusName(getStatus()));
        new SmsListThread(this).start();
    }


    /**
     * Uses a local list and leaves the field untouched. The first message after sorting sets
     * lastSendTime, so replies must be newer than it; an empty list sets 0, which lets any reply
     * from the number with a positive date pass.
     */
    void handleSysTimeList(ArrayList<RouterSms> list) {
        ArrayList<SmsMessage2> sysTimeList = new ArrayList<>();
        sysTimeList.clear();
        for (RouterSms e: list) {
            sysTimeList.add(SmsMessage2.fromRecord(e));
        }

        SmsSortHelper helper = new SmsSortHelper(context);
        Collections.sort(sysTimeList, helper.getComparator());

        Message msg = new Message();
        msg.what = MSG_WHAT_GET_ROUTER_SYS_TIME;
        msg.arg1 = RESULT_OK;
        if (sysTimeList.isEmpty()) {
            lastSendTime = 0;
        } else {
            String timeMessage = "RouterSmsDataUsageBG onGetRouterSmsTimeListSuccess sendTime = : "
                    + sysTimeList.get(0).getDate().toString();
            Logger.log(timeMessage);
            lastSendTime = sysTimeList.get(0).getDate().getTime();
            timeMessage = "RouterSmsDataUsageBG onGetRouterSmsTimeListSuccess sendTime = : "
                    + lastSendTime;
            Logger.log(timeMessage);
        }
        handler.sendMessage(msg);

    }


    final void requestSysTime() {
        Logger.log("RouterSmsDataUsageBG onGetRouterSysTime doing");
        setStatus(STATUS_GET_ROUTER_SYS_TIME);
        new SysTimeThread(this).start();
    }


    /**
     * The timeout argument is only logged; the delay comes from RETRY_DELAYS[waitingStep], which
     * startWaitingSms set to the same value.
     */
    private void startWaitingTimer(long timeout) {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new WaitingTimeoutTask(this), RETRY_DELAYS[waitingStep]);
        String msg = "RouterSmsDataUsageBG startWaitingTimer for " + timeout + "ms" +
                ", current status = " + getStatusName(getStatus()) +
                ", current mSendTime is " + lastSendTime;
        Logger.log(msg);
    }


    /**
     * A cancelled java.util.Timer cannot schedule again, so it is dropped and startWaitingTimer
     * makes a new one.
     */
    final void cancelWaitingTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Returns the key at the given position in the map's iteration order, or null.
     */
    public <T, E> T getKeyAt(Map<T, E> map, int i) {
        T retval;
        for (Map.Entry<T, E> entry : map.entrySet()) {
            // Post-decrement counts down to the wanted position: i = 2 matches the third entry. A
            // negative or too-large i never reaches 0, so the method returns null.
            if (i-- == 0) {
                retval = entry.getKey();
                return retval;
            }
        }

        retval = null;
        return retval;
    }


    /**
     * Turns the four saved indices into library keys by each map's key order, so an index picks a
     * different entry if that order changes. Returns true only if setConfig returns OK.
     */
    final boolean setManagerConfig() {

        Map<Integer, String> provMap = tcManager.getProvinces();
        Map<String, String> operMap = tcManager.getOperators();
        // The city map depends on the province key at selectedProvince.
        Map<Integer, String> cityMap = tcManager.getCities((Integer) provMap.keySet().toArray()[selectedProvince]);
        // Removing TELECOM before indexing shifts later operators down by one, so selectedOperator
        // counts only the remaining ones; the brand map then depends on that operator key.
        operMap.remove("TELECOM");
        Map<String, String> brandMap = tcManager.getBrands((String) operMap.keySet().toArray()[selectedOperator]);

        UserConfig usrCfg = new UserConfig();

        Integer provinceCode = getKeyAt(provMap, selectedProvince);
        usrCfg.setProvince(String.valueOf(provinceCode));
        usrCfg.setCity(String.valueOf(getKeyAt(cityMap, selectedCity)));
        usrCfg.setOperator(getKeyAt(operMap, selectedOperator));
        usrCfg.setBrand(getKeyAt(brandMap, selectedBrand));

        ReturnCode res = tcManager.setConfig(usrCfg);
        String cfgMsg = "RouterSmsDataUsageBG " + String.format("setManagerConfig result: %s",
                res);
        Logger.log(cfgMsg);

        return res == ReturnCode.OK;
    }


    /**
     * Returns true when all four indices are saved, the router is present in the required traffic
     * and service states, the saved date parses, and either a run is due by date or recent
     * failures allow a retry. It also loads the four selection fields that setManagerConfig uses.
     */
    private boolean needAdjust() {

        int failedCount = -1;
        boolean ret = false, need = false;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_SMS_DATA_USAGE_SETTING, Context.MODE_PRIVATE);
        selectedProvince = prefs.getInt(PREFS_KEY_CUR_SEL_PROVINCE, -1);
        selectedCity = prefs.getInt(PREFS_KEY_CUR_SEL_CITY, -1);
        selectedOperator = prefs.getInt(PREFS_KEY_CUR_SEL_OPERATOR, -1);
        selectedBrand = prefs.getInt(PREFS_KEY_CUR_SEL_BRAND, -1);

        if (selectedProvince != -1
                && selectedCity != -1
                && selectedOperator != -1
                && selectedBrand != -1) {
            String lastAdjustYM = prefs.getString(PREFS_KEY_LAST_ADJUST_YM, "");
            // getTrafficStatus must be 1 and getServiceState must be 3 as written; any other value
            // skips the run.
            if (lastAdjustYM != null
                    && router != null
                    && router.getTrafficStatus() == 1
                    && router.getServiceState() == 3) {
                failedCount = prefs.getInt(PREFS_KEY_FAILED_COUNT, 0);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date lastAdjustDateTime;
                Date curentDateTime = new Date();
                // An unparsable saved date returns false before the failure count is checked.
                try {
                    lastAdjustDateTime = dateFormat.parse(lastAdjustYM);
                } catch (Exception e) {
                    return ret;
                }

                // Date.getYear counts from 1900 and getMonth from 0; only comparisons are made, so
                // the offsets cancel out.
                int lastAdjustYear = lastAdjustDateTime.getYear();
                int lastAdjustMonth = lastAdjustDateTime.getMonth();
                int currentYear = curentDateTime.getYear();

                // A value outside 1..31 means no adjust day; then a run is due in any different
                // year or later month.
                int adjustDay = router.getPendingSmsFlag();
                int accessDay;
                if (adjustDay <= 0 || adjustDay > 31) {

                    need = lastAdjustYear != currentYear || lastAdjustMonth < curentDateTime.getMonth();
                } else {
                    // Here a run is due only when the last run was in an earlier year or month and
                    // today's day has reached accessDay, which is the adjust day capped at this
                    // month's length in GMT+8. Example: adjust day 31 in a 30-day month gives
                    // accessDay 30; with the last run last month, the 29th gives false and the
                    // 30th true.
                    GregorianCalendar gc = new GregorianCalendar();
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    accessDay = cal.getActualMaximum(Calendar.DATE);
                    if (accessDay > adjustDay) {
                        accessDay = adjustDay;
                    }

                    if (lastAdjustYear >= currentYear || curentDateTime.getDate() < accessDay) {
                        if (lastAdjustMonth >= curentDateTime.getMonth() || curentDateTime.getDate() < accessDay) {
                            need = false;
                        } else {
                            need = true;
                        }
                    } else {
                        need = true;
                    }
                }

                String logmsg = dateFormat.format(new Date());
                logmsg = "RouterSmsDataUsageBG " + "lastAdjustYM:"
                        + lastAdjustYM + " failedCount:" + Integer.toString(failedCount);
                Logger.log(logmsg);

                // ret is true when a run is due, or when the failure count is 0, 1 or 2; -1 marks
                // the last run as successful.
                if (need || (failedCount != -1 && failedCount < 3)) {
                    ret = true;
                }
            }
        } else {
            Logger.log("RouterSmsDataUsageBG no need for no setttings!");
        }

        return ret;
    }


    /**
     * Writes both values on every call. FAILED_COUNT becomes -1 on success; a failure raises a
     * count of 0 or more by one and resets -1 to 0. Example: after a success, failures give 0, 1,
     * 2, 3; needAdjust retries while the count is 0 to 2, so the fourth failure stops retries
     * until a run is due by date. The saved date is always today.
     */
    public static void saveAdjustRecord(Context context, boolean succeeded) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFS_SMS_DATA_USAGE_SETTING,
                Context.MODE_PRIVATE
        );

        int failedCount;
        String curYearMonthDay;

        failedCount = pref.getInt(PREFS_KEY_FAILED_COUNT, 0);
        curYearMonthDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (succeeded) {
            failedCount = -1;
        } else if (failedCount >= 0) {
            failedCount++;
        } else {
            failedCount = 0;
        }

        pref.edit()
                .putInt(PREFS_KEY_FAILED_COUNT, failedCount)
                .commit();
        pref.edit()
                .putString(PREFS_KEY_LAST_ADJUST_YM, curYearMonthDay)
                .commit();
    }


    /**
     * Ends a run on success or failure; a user cancel and a non-CN router only clear adjusting and
     * save no record.
     */
    void finishAdjust(boolean succeeded) {
        saveAdjustRecord(context, succeeded);
        setStatus(STATUS_SMS_NULL);
        adjusting = false;
    }

    /**
     * Entry point: stores the context, then starts a run only when none is active, needAdjust
     * agrees and the router reports SMS ready. adjusting is set before posting, so a second call
     * cannot start another run.
     */
    public void start2(Context context) {

        this.context = context;

        if (!isAdjusting()) {
            if (needAdjust()) {
                Logger.log("RouterSmsDataUsageBG StartAdjust");
                if (!isRouterReady()) {
                    Logger.log("RouterSmsDataUsageBG Router is NOT ready to send sms!");
                    return;
                }

                adjusting = true;
                boolean hasLoginFlag = XMRouterApplication.routerManager.loggedIn;
                // Logged in: start at once; otherwise try auto-login first. Both are posted 10 ms
                // later.
                if (hasLoginFlag == true)
                    handler.sendEmptyMessageDelayed(MSG_WHAT_START_ADJUST, 10);
                else
                    handler.sendEmptyMessageDelayed(MSG_WHAT_AUTO_LOGIN_RETRY, 10);
            }
        }
    }

    /**
     * The init result is only logged; the run continues whatever it returns.
     */
    final void startAdjust() {
        Logger.log("RouterSmsDataUsageBG OnStartAdjust");

        tcManager = TcManager.getInstance();
        ReturnCode res = tcManager.init(this.context, context.getPackageName(),
                "YOUR_TC_APP_KEY", null);
        String packageName = context.getPackageName();
        String message = "RouterSmsDataUsageBG "
                + String.format("Application Created, packageName:%s ret=%s",
                        packageName, res);
        Logger.log(message);

        // Registers realSmsSender with the library, so its send requests reach the router through
        // RealSmsSender.
        SmsSender.setRealSmsSender(realSmsSender);
        tcManager.setImsi("mifi");

        setStatus(STATUS_SMS_NULL);

        // Only a CN router type continues, to the config step on ManagerConfigThread; any other
        // type clears adjusting and saves no record.
        if (XMRouterApplication.routerManager.getRouterType() != NetworkModes.JP
                && XMRouterApplication.routerManager.getRouterType() == NetworkModes.CN) {
            new ManagerConfigThread(this).start();
        } else {
            Logger.log("RouterSmsDataUsageBG this is jp version");
            adjusting = false;
        }

    }


    /**
     * The login result is handled by AutoLoginCallback.
     */
    final void tryAutoLogin() {

        Logger.log("RouterSmsDataUsageBG tryAutoLogin");

        AutoLoginCallback callback = new AutoLoginCallback(this);
        XMRouterApplication.routerManager.autoLogin(callback);
    }

}
