/*
 * Lets the user choose four correction settings, then runs a data-usage query over SMS sent
 * through the device and reads the operator's reply. The four choices are indexes into SDK maps
 * kept in selection and saved in preferences; the city list depends on the chosen province and the
 * brand list on the chosen operator. A run moves through status values set here and in
 * DataUsageHandler: a config-save thread, a device-time fetch that sets the baseline time, a wait
 * of up to six timed steps, and reading the inbox. Worker threads hand results back as handler
 * messages 2 and 5, and the run ends in handleReply on success or at the end of onSmsListOver on
 * failure.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.sdk.tc.DataUsage;
import com.miui.sdk.tc.SmsSender;
import com.miui.sdk.tc.TcManager;
import com.miui.sdk.tc.UserConfig;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.RouterSms;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.sms.helper.SmsMessage2;
import com.xiaomi.mifi.sms.helper.SmsSortHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Timer;

/**
 * SMS data-usage correction on screen: the user picks province, city, operator and brand, the SDK's
 * query SMS goes out through the device, and the operator's reply is read back. The figures are
 * returned to the caller (PackageSettingActivity) as extras. Statuses and message codes are those
 * of RouterSmsDataUsage, driven by DataUsageHandler.
 */
public class RouterSmsDataUsageActivity extends BaseActivity {
    /**
     * List ids index selection, VALUE_IDS, TITLE_IDS and PREF_KEYS in step. onItemSelected relies
     * on LIST_PROVINCE + 1 being LIST_CITY and LIST_OPERATOR + 1 being LIST_BRAND.
     */
    static final int LIST_PROVINCE = 0;
    static final int LIST_CITY = 1;
    static final int LIST_OPERATOR = 2;
    static final int LIST_BRAND = 3;

    /**
     * Indexed by the status value and used only for logging; statusName returns "unknown status"
     * outside 0 to 8.
     */
    private static final String[] STATUS_NAMES = {"STATUS_SMS_NULL", "STATUS_SMS_SETCONFIG",
            "STATUS_GET_ROUTER_SYS_TIME", "STATUS_SMS_SENDING", "STATUS_SMS_WAITING", "STATUS_SMS_COMING",
            "STATUS_SMS_READING", "STATUS_SMS_WAIT_TIMEOUT", "STATUS_USER_CANCELED"};
    /**
     * Indexed by a handler message's what; index 0 doubles as the fallback, so msgName gives
     * "unknown msg" for 0 and for any value past the end.
     */
    private static final String[] MSG_NAMES = {"unknown msg", "MSG_WHAT_MANAGER_SET_CONFIG_OVER",
            "MSG_WHAT_GET_ROUTER_SYS_TIME", "MSG_WHAT_SMS_SENT_OUT", "MSG_WHAT_SMS_COME_IN",
            "MSG_WHAT_SMS_LIST_OVER", "MSG_WHAT_SMS_WAITING_TIMEOUT", "MSG_WHAT_USER_CANCEL"};
    /**
     * Milliseconds to wait at each step for the reply, one entry per step, 15 + 15 + 20 + 20 + 25
     * + 25 = 120 seconds in all before the run fails.
     */
    private static final long[] RETRY_DELAYS = {15000L, 15000L, 20000L, 20000L, 25000L, 25000L};
    /**
     * VALUE_IDS, TITLE_IDS and PREF_KEYS are ordered by list id, so entry i of each belongs to the
     * same setting.
     */
    private static final int[] VALUE_IDS = {R.id.datausage_province_value, R.id.datausage_city_value,
            R.id.datausage_operator_value, R.id.datausage_brand_value};
    private static final int[] TITLE_IDS = {R.string.datausage_province, R.string.datausage_city,
            R.string.datausage_operator, R.string.datausage_brand};
    private static final String[] PREF_KEYS = {RouterSmsDataUsage.PREFS_KEY_CUR_SEL_PROVINCE,
            RouterSmsDataUsage.PREFS_KEY_CUR_SEL_CITY, RouterSmsDataUsage.PREFS_KEY_CUR_SEL_OPERATOR,
            RouterSmsDataUsage.PREFS_KEY_CUR_SEL_BRAND};

    Context context;
    Handler handler;
    /**
     * Shown for the whole run and dismissed on both the success and the failure path.
     */
    ProgressPercentDialog loadingDialog;
    TcManager tcManager;
    boolean mIsSendingSms;
    /**
     * A reply counts only when its contact name equals this value.
     */
    String targetAddress;

    private int status;
    /**
     * Position of the chosen entry in each list's key order, by list id.
     */
    private final int[] selection = new int[4];
    /**
     * Created on the first wait and discarded by cancelWaitingTimer, because a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer;
    /**
     * Index into RETRY_DELAYS of the wait in progress.
     */
    private int waitingStep;
    /**
     * Time in milliseconds of the newest inbox message before the query; only replies dated later
     * are read.
     */
    private long lastSendTime;
    /**
     * Filled by onSmsListLoaded and scanned by onSmsListOver, both under its own lock.
     */
    private final ArrayList<SmsMessage2> smsList = new ArrayList<SmsMessage2>();
    private NewSmsReceiver newSmsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routersms_datausage_activity);
        context = this;
        handler = new DataUsageHandler(this);

        tcManager = TcManager.getInstance();
        // The return code is only logged; setup continues even when init fails.
        TcManager.ReturnCode res = tcManager.init(this, getPackageName(), "YOUR_TC_APP_KEY", null);
        Logger.log("SmsDataUsageActivity init ret=" + res);
        // SMS the SDK sends are handed to SmsSenderAdapter, which routes them through the device.
        SmsSender.setRealSmsSender(new SmsSenderAdapter(this));
        tcManager.setImsi("mifi");

        // Saved positions, or the first entry of each list when none is saved.
        SharedPreferences prefs = getSettings();
        for (int i = 0; i < 4; i++) {
            // Math.max turns a negative saved value into 0. An index past the end of its list is
            // kept, and showSelection shows it as not set.
            selection[i] = Math.max(0, prefs.getInt(PREF_KEYS[i], 0));
        }
        findViewById(R.id.datausage_province_row).setOnClickListener(new SelectorRowClickListener(this, LIST_PROVINCE));
        findViewById(R.id.datausage_city_row).setOnClickListener(new SelectorRowClickListener(this, LIST_CITY));
        findViewById(R.id.datausage_operator_row).setOnClickListener(new SelectorRowClickListener(this, LIST_OPERATOR));
        findViewById(R.id.datausage_brand_row).setOnClickListener(new SelectorRowClickListener(this, LIST_BRAND));
        findViewById(R.id.datausage_start).setOnClickListener(new StartCorrectionClickListener(this));
        showSelection();

        newSmsReceiver = new NewSmsReceiver(this);
        // Not exported, so only broadcasts from this app reach the receiver; it is unregistered in
        // onDestroy.
        registerReceiver(newSmsReceiver, new IntentFilter("com.xiaomi.mifi.service.newsmsnotify"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // The pending timeout task is dropped before teardown, so it cannot fire on a destroyed
        // activity.
        cancelWaitingTimer();
        unregisterReceiver(newSmsReceiver);
        super.onDestroy();
    }

    private SharedPreferences getSettings() {
        return getSharedPreferences(RouterSmsDataUsage.PREFS_SMS_DATA_USAGE_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * For example, 5 gives "MSG_WHAT_SMS_LIST_OVER", while 0 and 8 both give "unknown msg".
     */
    String msgName(int what) {
        return what > 0 && what < MSG_NAMES.length ? MSG_NAMES[what] : MSG_NAMES[0];
    }

    String statusName(int i) {
        return i >= 0 && i < STATUS_NAMES.length ? STATUS_NAMES[i] : "unknown status";
    }

    int getStatus() {
        return status;
    }

    void setStatus(int i) {
        // Each change is logged with both names, so the log shows each step of a run.
        Logger.log("SmsDataUsageActivity setStatus: from " + statusName(status) + " To " + statusName(i));
        status = i;
    }

    /** The operators offered; China Telecom is not supported. */
    private Map<String, String> getOperators() {
        Map<String, String> operators = tcManager.getOperators();
        operators.remove("TELECOM");
        return operators;
    }

    /**
     * Dependent lists are looked up by the parent's current key. For example, with province index
     * 3 the cities of the fourth province key are returned; a parent index past its end passes a
     * null key to the SDK.
     */
    private Map<?, String> listData(int listId) {
        switch (listId) {
            case LIST_PROVINCE:
                return tcManager.getProvinces();
            case LIST_CITY:
                return tcManager.getCities(keyAt(tcManager.getProvinces(), selection[LIST_PROVINCE]));
            case LIST_OPERATOR:
                return getOperators();
            default:
                return tcManager.getBrands(keyAt(getOperators(), selection[LIST_OPERATOR]));
        }
    }

    /**
     * Maps a position to a key in the map's iteration order, or null past the end. Saved indexes
     * stay meaningful only while the SDK returns its maps in the same order on each call.
     */
    private static <T> T keyAt(Map<T, ?> map, int index) {
        ArrayList<T> keys = new ArrayList<T>(map.keySet());
        return index < keys.size() ? keys.get(index) : null;
    }

    private void showSelection() {
        for (int i = 0; i < 4; i++) {
            // Entries are listed in value order, which matches keyAt's key order for the same map.
            ArrayList<String> values = new ArrayList<String>(listData(i).values());
            ((TextView) findViewById(VALUE_IDS[i])).setText(selection[i] < values.size()
                    ? values.get(selection[i]) : getString(R.string.datausage_not_set));
        }
    }

    void showSelector(int listId) {
        DataUsageSelectListView view = (DataUsageSelectListView) getLayoutInflater().inflate(
                R.layout.datausage_select_list, null);
        AppDialog dialog = new DialogBuilder(this).setTitle(TITLE_IDS[listId]).setView(view)
                .setNegativeButton(R.string.cancel, null).create();
        // The view receives the list id, the current index and the entries to offer.
        view.setup(this, dialog, listId, selection[listId], listData(listId));
        dialog.show();
    }

    /** A new province starts from its first city, a new operator from its first brand. */
    void onItemSelected(int listId, int index) {
        // The dependent list is reset only when the parent actually changes. Moving the province
        // from 2 to 4 sets the city to 0, while picking province 2 again keeps the city.
        if (selection[listId] != index && (listId == LIST_PROVINCE || listId == LIST_OPERATOR)) {
            selection[listId + 1] = 0;
        }
        selection[listId] = index;
        showSelection();
    }

    /**
     * A missing key reads as -1, which no selection equals, so settings that were never saved
     * count as changed.
     */
    boolean hasSelectionChanged() {
        SharedPreferences prefs = getSettings();
        for (int i = 0; i < 4; i++) {
            if (prefs.getInt(PREF_KEYS[i], -1) != selection[i]) {
                return true;
            }
        }
        return false;
    }

    boolean setManagerConfig() {
        UserConfig config = new UserConfig();
        // String.valueOf turns a missing key into the text "null" rather than throwing.
        config.setProvince(String.valueOf(keyAt(tcManager.getProvinces(), selection[LIST_PROVINCE])));
        config.setCity(String.valueOf(keyAt(listData(LIST_CITY), selection[LIST_CITY])));
        config.setOperator(keyAt(getOperators(), selection[LIST_OPERATOR]));
        config.setBrand((String) keyAt(listData(LIST_BRAND), selection[LIST_BRAND]));
        TcManager.ReturnCode res = tcManager.setConfig(config);
        Logger.log("SmsDataUsageActivity setManagerConfig result: " + res);
        // True only when the SDK accepts the config.
        return res == TcManager.ReturnCode.OK;
    }

    void saveSelection() {
        SharedPreferences.Editor editor = getSettings().edit();
        for (int i = 0; i < 4; i++) {
            editor.putInt(PREF_KEYS[i], selection[i]);
        }
        // commit writes synchronously, so the saved values are in place before this returns.
        editor.commit();
    }

    /** Saves the settings if they changed, then takes the inbox's newest time and sends the query. */
    void startCorrection() {
        // Only an idle run can start, so extra taps during a query are ignored.
        if (status != RouterSmsDataUsage.STATUS_SMS_NULL) {
            return;
        }
        loadingDialog = new ProgressPercentDialog(this);
        loadingDialog.setMessage(getString(R.string.datausage_querying));
        // The dialog cannot be dismissed by touch; keys go to DataUsageKeyListener instead.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DataUsageKeyListener(this));
        loadingDialog.show();
        setStatus(RouterSmsDataUsage.STATUS_SMS_SETCONFIG);
        // The slow SDK and preference work runs on ConfigSaveThread, off the UI thread.
        new ConfigSaveThread(this).start();
    }

    void requestRouterSysTime() {
        setStatus(RouterSmsDataUsage.STATUS_GET_ROUTER_SYS_TIME);
        new SysTimeFetchThread(this).start();
    }

    /**
     * Callers take element 0 as the newest message, so the SmsSortHelper comparator must put newer
     * dates first.
     */
    private ArrayList<SmsMessage2> sortedMessages(ArrayList<RouterSms> list) {
        ArrayList<SmsMessage2> messages = new ArrayList<SmsMessage2>();
        for (RouterSms sms : list) {
            messages.add(SmsMessage2.fromRecord(sms));
        }
        Collections.sort(messages, new SmsSortHelper(this).getComparator());
        return messages;
    }

    /** The newest message in the inbox is the baseline; replies must be newer. */
    void onRouterSmsTimeListLoaded(ArrayList<RouterSms> list) {
        ArrayList<SmsMessage2> messages = sortedMessages(list);
        // With an empty inbox the baseline is 0, so any reply from the target number is accepted.
        lastSendTime = messages.isEmpty() ? 0 : messages.get(0).getDate().getTime();
        Message msg = new Message();
        // What 2 is MSG_WHAT_GET_ROUTER_SYS_TIME in MSG_NAMES, handled by DataUsageHandler.
        msg.what = 2;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    /**
     * Returns false when step is past the last delay, for example step 6. Otherwise it records the
     * step, enters the waiting status and schedules one WaitSmsTimeoutTask after that step's
     * delay.
     */
    boolean startWaitingSms(int step) {
        if (step >= RETRY_DELAYS.length) {
            return false;
        }
        waitingStep = step;
        setStatus(RouterSmsDataUsage.STATUS_SMS_WAITING);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new WaitSmsTimeoutTask(this), RETRY_DELAYS[step]);
        return true;
    }

    void cancelWaitingTimer() {
        if (timer != null) {
            // Cancelling drops every task still scheduled on this timer.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A new message triggers a full read of the list rather than a read of that one message.
     */
    void onNewSms() {
        setStatus(RouterSmsDataUsage.STATUS_SMS_READING);
        startSmsListThread();
    }

    void startSmsListThread() {
        new SmsListFetchThread(this).start();
    }

    void onSmsListLoaded(ArrayList<RouterSms> list) {
        ArrayList<SmsMessage2> messages = sortedMessages(list);
        // Swapped under the lock so onSmsListOver never scans a half-filled list.
        synchronized (smsList) {
            smsList.clear();
            smsList.addAll(messages);
        }
        Message msg = new Message();
        // What 5 is MSG_WHAT_SMS_LIST_OVER, which leads to onSmsListOver.
        msg.what = 5;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    /**
     * Reads the replies from the queried number that came after the baseline. Without a usable one
     * it waits for the next step, up to six; then the run ends as failed.
     */
    void onSmsListOver() {
        int currStatus = getStatus();
        // When the status is already STATUS_SMS_COMING as the read ends, the list is fetched again
        // so the new message is included.
        if (currStatus == RouterSmsDataUsage.STATUS_SMS_COMING) {
            onNewSms();
            return;
        }
        if (currStatus == RouterSmsDataUsage.STATUS_SMS_READING
                || currStatus == RouterSmsDataUsage.STATUS_SMS_WAIT_TIMEOUT) {
            synchronized (smsList) {
                for (SmsMessage2 sms : smsList) {
                    // The first message in sorted order that comes from the target number, is
                    // newer than the baseline and parses as a valid reply ends the run with
                    // success.
                    if (sms.getContactName().equals(targetAddress) && sms.getDate().getTime() > lastSendTime
                            && handleReply(sms)) {
                        return;
                    }
                }
            }
            // With no usable reply the next wait step starts. For example, after step 5 the next
            // step would be 6, which is not below 6, so the run falls through to failure.
            if (waitingStep + 1 < RETRY_DELAYS.length && startWaitingSms(waitingStep + 1)) {
                return;
            }
        }
        // Every other status also ends here, recording a failed adjustment and returning to
        // STATUS_SMS_NULL.
        RouterSmsDataUsage.saveAdjustRecord(this, false);
        setStatus(RouterSmsDataUsage.STATUS_SMS_NULL);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, R.string.datausage_adjust_fail, Toast.LENGTH_SHORT).show();
    }

    /** Returns the daily package's figures; a figure the reply lacks is -1. */
    private boolean handleReply(SmsMessage2 sms) {
        // The SDK parses the reply body for the given sender. A non-zero return code or a missing
        // daily detail returns false, so the scan continues with the next message.
        DataUsage usage = tcManager.getResult(sms.getBody(), sms.getContactName());
        Logger.log("SmsDataUsageActivity result = " + usage);
        DataUsage.PackageDetail daily = usage.getDailyPkgDetail();
        if (usage.getReturnCode() != 0 || daily == null) {
            return false;
        }
        Intent data = new Intent();
        data.putExtra("correct_data_Value", daily.getUsedTrafficB());
        data.putExtra("remain_data_Value", daily.getRemainTrafficB());
        data.putExtra("isStable", daily.isStable());
        data.putExtra("total_data_Value", daily.getTotalTrafficB());
        // The result is set before finish so the calling activity receives these extras.
        setResult(RESULT_OK, data);
        RouterSmsDataUsage.saveAdjustRecord(this, true);
        setStatus(RouterSmsDataUsage.STATUS_SMS_NULL);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        finish();
        return true;
    }
}
