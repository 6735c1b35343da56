/*
 * Runs a one-screen router diagnosis with three views: an idle view showing when the last check
 * ran, a checking view with a progress bar, and a report listing one row per checked property.
 * onCreate wires the views, the idle state and the click listeners. startCheck switches to the
 * checking view and starts a ProgressHandler; runChecks turns a RouterState into DiagnosisItem
 * rows, sorts them and swaps the layout to the report. Each add method fills one item whose value
 * is either a raw number or a string resource id, and whose highlighted flag picks the ok or the
 * malfunction row. Several inputs come from instance fields and static flags rather than from the
 * RouterState argument.
 */
package com.xiaomi.mifi.diagnosis;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.NetworkSetting;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.ui.InputViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetworkDiagnosisActivity extends Activity {
    /**
     * The view fields below are filled by findViewById in initViews; the generated injector can
     * also set and clear them.
     */
    @InjectView(R.id.networkdiagnosis_check)
    Button mStatusButton;

    @InjectView(R.id.networkdiagnosis_checking_percent_text_numerator)
    TextView mCheckingPercentNumeratorText;

    @InjectView(R.id.networkdiagnosis_checking_percent_text_denominator)
    TextView mCheckingPercentDenominatorText;

    @InjectView(R.id.networkdiagnosis_hint_detail)
    TextView mHintDetail;
    @InjectView(R.id.networkdiagnosis_hint_title)
    TextView mHintTitle;

    @InjectView(R.id.networkdiagnosis_status_icon)
    ImageView mProgressIcon;
    @InjectView(R.id.networkdiagnosis_checking_percent_bar)
    ProgressBar mProgressBar;

    /**
     * Static, so the list is shared by every instance of this activity and outlives it;
     * addClientInfo reports only its size.
     */
    public static List<ClientData> connectedClients = new ArrayList();

    /**
     * Holds 1 until startCheck sets it to 4 and runChecks sets it to 5.
     */
    int checkState = 1;

    /**
     * At most one progress task is referenced here; startCheck stops the previous one before
     * replacing it.
     */
    ProgressHandler checkTask = null;

    /**
     * These four fields start as freshly constructed objects. addPinStatus, addSysModeStatus,
     * addRoamingStatus and addWlanSecurityStatus read simInfo, networkInfo and wlanInfo from these
     * fields, and runChecks' parameter shadows routerStatus.
     */
    RouterState routerStatus = new RouterState();
    NetworkSetting networkInfo = new NetworkSetting();
    WifiConfig wlanInfo = new WifiConfig();
    ConnectionInfo simInfo = new ConnectionInfo();

    /**
     * Ten entries, each built from a drawable, a shared title string, a detail string and an int
     * that rises from 1 to 95.
     */
    static final CheckItem[] checkItems = new CheckItem[]{
            new CheckItem(R.drawable.diagnosis_detail_check_sim, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_sim, 1),
            new CheckItem(R.drawable.diagnosis_detail_check_mode, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_mode, 15),
            new CheckItem(R.drawable.diagnosis_detail_check_status, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_status, 25),
            new CheckItem(R.drawable.diagnosis_detail_check_rssi, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_rssi, 35),
            new CheckItem(R.drawable.diagnosis_detail_check_wifinum, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_wifinum, 45),
            new CheckItem(R.drawable.diagnosis_detail_check_roaming, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_roaming, 55),
            new CheckItem(R.drawable.diagnosis_detail_check_ssid, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_ssid, 65),
            new CheckItem(R.drawable.diagnosis_detail_check_clientinfo, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_clientInfo, 75),
            new CheckItem(R.drawable.diagnosis_detail_check_battery, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_battery, 85),
            new CheckItem(R.drawable.diagnosis_detail_check_sleep, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_sleep, 95)
            ,
    };

    /**
     * Holds the same entries as checkItems minus the roaming one (the 55 entry), leaving nine.
     */
    static final CheckItem[] checkItemsCompact = new CheckItem[]{
            new CheckItem(R.drawable.diagnosis_detail_check_sim, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_sim, 1),
            new CheckItem(R.drawable.diagnosis_detail_check_mode, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_mode, 15),
            new CheckItem(R.drawable.diagnosis_detail_check_status, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_status, 25),
            new CheckItem(R.drawable.diagnosis_detail_check_rssi, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_rssi, 35),
            new CheckItem(R.drawable.diagnosis_detail_check_wifinum, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_wifinum, 45),
            new CheckItem(R.drawable.diagnosis_detail_check_ssid, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_ssid, 65),
            new CheckItem(R.drawable.diagnosis_detail_check_clientinfo, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_clientInfo, 75),
            new CheckItem(R.drawable.diagnosis_detail_check_battery, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_battery, 85),
            new CheckItem(R.drawable.diagnosis_detail_check_sleep, R.string.network_diagnosis_title_check_name,
                    R.string.network_diagnosis_detail_check_sleep, 95)
    };

    /**
     * Static defaults for the highlighted flag of the matching report items. All start false, so
     * those items render as malfunction rows unless something assigns the flags or an add method
     * overrides them.
     */
    static boolean simOk = false;
    static boolean sysModeOk = false;
    static boolean wlanSecurityOk = false;
    static boolean clientInfoOk = false;
    static boolean sleepOk = false;
    /**
     * Shown as the sleep-time value; 0 is replaced by the "no" string instead of being printed as
     * a number.
     */
    static int sleepTime = 0;
    static boolean pinOk = false;
    private boolean checkInterrupted = false;
    /**
     * Built with this activity; loadLastCheck reads the stored check time from it.
     */
    final CheckTimeStore lastCheckStore = new CheckTimeStore(this);

    /**
     * ResultHandler is constructed with this activity.
     */
    Handler handler = new ResultHandler(this);

    /**
     * Finds every view field in the current content view, so it must run after setContentView. It
     * also sets the screen title and gives the numerator text a gradient shader.
     */
    private void initViews() {
        mStatusButton = (Button) findViewById(R.id.networkdiagnosis_check);
        mCheckingPercentNumeratorText = (TextView) findViewById(R.id.networkdiagnosis_checking_percent_text_numerator);
        mCheckingPercentDenominatorText = (TextView) findViewById(R.id.networkdiagnosis_checking_percent_text_denominator);
        mHintTitle = (TextView) findViewById(R.id.networkdiagnosis_hint_title);
        mHintDetail = (TextView) findViewById(R.id.networkdiagnosis_hint_detail);
        mProgressIcon = (ImageView) findViewById(R.id.networkdiagnosis_status_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.networkdiagnosis_checking_percent_bar);


        InputViewUtil.setTitle(this, R.string.network_diagnosis_title_check);

        // The width of one "0" glyph sizes the gradient; for example, a 40px glyph gives a
        // gradient from (0,0) to (40,30).
        float textSize = mCheckingPercentNumeratorText.getPaint().measureText("0");
        // Both gradient colours are the same resource, so the digits draw in that single colour;
        // CLAMP extends the end colour past the gradient box.
        LinearGradient iTopColor = new LinearGradient(0,
                0, textSize, textSize * 3.0f / 4.0f, getResources().getColor(R.color.percent_digit_color_start),
                getResources().getColor(R.color.percent_digit_color_start),
                Shader.TileMode.CLAMP);
        mCheckingPercentNumeratorText.getPaint().setShader(iTopColor);
    }

    /**
     * The order matters: the layout must be set before initViews finds views, and initState and
     * bindListeners then use those views.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.networkdiagnosis_activity);
        initViews();
        initState();
        bindListeners();

    }

    /**
     * Both buttons are looked up in the idle layout; showReport later installs a different
     * listener on the report layout's own close button.
     */
    private void bindListeners() {
        View button = findViewById(R.id.networkdiagnosis_check);
        button.setOnClickListener(new StartClickListener(this));

        View closeButton = findViewById(R.id.module_a_3_return_transparent_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Only resets the bar; the percent texts keep whatever they showed.
     */
    final void resetProgress() {
        mProgressBar.setProgress(0);
    }

    /**
     * The idle and checking views are mutually exclusive: this hides the bar and both percent
     * texts, and shows the start button with its start label.
     */
    final void showIdle() {
        mProgressBar.setVisibility(View.GONE);
        mCheckingPercentNumeratorText.setVisibility(View.GONE);
        mCheckingPercentDenominatorText.setVisibility(View.GONE);
        mStatusButton.setVisibility(View.VISIBLE);
        mStatusButton.setText(R.string.network_diagnosis_start_check);
    }

    /**
     * The inverse of showIdle; the button text is left untouched because the button is hidden.
     */
    private void showChecking() {
        mProgressBar.setVisibility(View.VISIBLE);
        mCheckingPercentNumeratorText.setVisibility(View.VISIBLE);
        mCheckingPercentDenominatorText.setVisibility(View.VISIBLE);
        mStatusButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the whole content view, so the view fields found in initViews no longer belong to
     * the displayed layout; only views looked up here are on screen.
     */
    private void showReport(ArrayList<DiagnosisItem> report) {
        setContentView(R.layout.networkdiagnosis_report);
        InputViewUtil.setTitle(this, R.string.network_diagnosis_report_title);
        View closeButton = findViewById(R.id.module_a_3_return_transparent_btn);
        // The report layout has its own close button, so its listener must be set again, this time
        // a FinishClickListener instead of the idle screen's CloseClickListener.
        closeButton.setOnClickListener(new FinishClickListener(this));

        // A problem is any item with highlighted false, which is a row that ReportListBuilder
        // draws with the malfunction layout.
        int n_problems = countProblems(report);

        boolean allOk = (n_problems == 0);
        ImageView icon = (ImageView) findViewById(R.id.networkdiagnosis_report_icon);
        icon.setImageResource(allOk ? R.drawable.diagnosis_result_router_ok_miwifi
                : R.drawable.diagnosis_result_router_problem_miwifi);
        View iconArea = findViewById(R.id.networkdiagnosis_report_icon_area);
        if (allOk) {
            iconArea.setBackgroundResource(R.drawable.big_icon_bg);
        } else {
            iconArea.setBackgroundResource(R.drawable.frame_bg_2);
        }
        TextView brief = (TextView) findViewById(R.id.networkdiagnosis_report_n_problems);
        brief.setVisibility(View.VISIBLE);
        // For example, three unhighlighted items give the x_problem string formatted with 3; zero
        // gives the ok brief.
        if (n_problems != 0) {
            brief.setText(getString(R.string.network_diagnosis_report_x_problem, Integer.valueOf(n_problems)));
        } else {
            brief.setText(getString(R.string.network_diagnosis_report_ok_brief));
        }
        LinearLayout list = (LinearLayout) findViewById(R.id.networkdiagnosis_report_list_linearlayout);
        // All four coordinates passed are zero.
        new ReportListBuilder(this, list).populate(0, 0, 0, 0, report);
    }

    /**
     * Counts the items that are not highlighted; an empty report gives 0 and is shown as all OK.
     */
    private int countProblems(ArrayList<DiagnosisItem> report) {
        int count = 0;
        for (DiagnosisItem item : report)
            if (!item.highlighted)
                count++;
        return count;
    }

    /**
     * Resets the screen to idle, then fills the last-check hint and sets the status icon; it
     * relies on initViews having bound the fields.
     */
    final void initState() {
        showIdle();
        refreshLastCheck();
        mProgressIcon.setImageResource(R.drawable.diagnosis_status_router);
    }

    private void refreshLastCheck() {
        loadLastCheck();
    }

    /**
     * Reads the stored time with -1 as the default; -1 returns early and leaves the hint texts as
     * the layout defines them.
     */
    final void loadLastCheck() {
        long lastCheckTime = lastCheckStore.getLastCheckTime(-1L);
        if (lastCheckTime == -1) {
            return;
        }

        showLastCheck(lastCheckTime);
    }

    /**
     * Treats the value as seconds since the epoch. A positive value is converted to milliseconds
     * and formatted as "yyyy-MM-dd HH:mm" in the default time zone. Zero, or any negative value
     * other than -1, shows the never-checked title with the please-check hint.
     */
    private void showLastCheck(long lastCheckTime) {
        boolean has_record = lastCheckTime > 0;
        String detail;
        if (has_record) {
            Calendar checkTimeCal = Calendar.getInstance();
            checkTimeCal.setTimeInMillis(TimeUnit.SECONDS.toMillis(lastCheckTime));

            SimpleDateFormat timedf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            detail = timedf.format(checkTimeCal.getTime());
        } else {
            detail = getString(R.string.network_diagnosis_hint_please_check);
        }
        mHintTitle.setText(getString(has_record ? R.string.network_diagnosis_last_check_time
                : R.string.network_diagnosis_hint_never_checked));
        mHintDetail.setText(detail);
    }

    /**
     * Sets checkState to 4, clears the interrupt flag and shows the checking view before starting
     * a new ProgressHandler; any previous task is stopped before its reference is replaced.
     */
    final void startCheck() {
        checkState = 4;
        checkInterrupted = false;
        showChecking();
        if (checkTask != null) {
            checkTask.stop();
        }
        checkTask = new ProgressHandler(this);
        checkTask.start();
    }

    /**
     * Builds one report item per check in a fixed order, then sorts the list and shows it. The PIN
     * row is added only when simStatus is not 1, and the roaming row is skipped for the two
     * NO_ROAMING router types, so a report holds 9 to 11 items.
     */
    void runChecks(RouterState routerStatus) {
        checkState = 5;
        ArrayList<DiagnosisItem> report = new ArrayList();
        addSimStatus(routerStatus, report);
        if(routerStatus.wifiInfo.modem.simStatus != 1){
            addPinStatus(routerStatus, report);
        }
        addSysModeStatus(routerStatus, report);
        addRssiStatus(routerStatus, report);
        if(XMRouterApplication.routerManager.getRouterType() != NetworkModes.NO_ROAMING_PRIMARY &&
                XMRouterApplication.routerManager.getRouterType() != NetworkModes.NO_ROAMING_SECONDARY) {
            addRoamingStatus(routerStatus, report);
        }
        addConnectedDevices(routerStatus, report);
        addWlanSecurityStatus(report);
        addClientInfo(report);
        addSleepTime(report);
        addBatteryStatus(routerStatus, report);
        addApnStatus(routerStatus, report);
        // Collections.sort is stable, so items that ItemComparator treats as equal keep the order
        // in which they were added.
        sortResults(report);
        showReport(report);
    }

    protected void sortResults(ArrayList<DiagnosisItem> report) {
        Collections.sort(report, new ItemComparator(this));
    }

    /**
     * simStatus 1 gives the no-SIM string and forces a problem row. Status 0 gives the ok string,
     * with highlighted taken from simOk. Any other status is left as the raw number.
     */
    protected void addSimStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();

        item.titleRes = R.string.network_diagnosis_sim_status;
        item.highlighted = simOk;
        item.value = routerStatus.wifiInfo.modem.simStatus;
        if(item.value == 1){
            item.value = R.string.network_diagnosis_sim_status_no;
            item.highlighted = false;
        }else if(item.value == 0){
            item.value = R.string.network_diagnosis_sim_status_ok;
        }

        report.add(item);
    }

    /**
     * value first holds 1 or 0 from the simInfo field's connected flag and then becomes the ok or
     * the no PIN string. Both of those branches mark the row highlighted regardless of pinOk, so
     * only simStatus 1 makes it a problem row.
     */
    protected void addPinStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = pinOk;
        item.value = simInfo.connected ? 1 : 0;
        item.titleRes = R.string.network_diagnosis_pin_status;
        if(routerStatus.wifiInfo.modem.simStatus == 1){
            item.value = R.string.network_diagnosis_sim_status_no;
            item.highlighted = false;
        }else if(item.value == 1){
            item.value = R.string.network_diagnosis_pin_status_ok;
            item.highlighted = true;
        }else{
            item.value = R.string.network_diagnosis_pin_status_no;
            item.highlighted = true;
        }
        report.add(item);
    }

    /**
     * Reads the mode from the networkInfo field, not from routerStatus. Modes 2 to 6 map to their
     * network-choice strings, and every other value, including 0 and 1, maps to the auto string;
     * for example, mode 3 shows the 3G/4G choice. highlighted always stays sysModeOk.
     */
    protected void addSysModeStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = sysModeOk;
        item.value = networkInfo.mode;
        item.titleRes = R.string.network_diagnosis_sys_mode;
        if(networkInfo.mode == 2){
            item.value = R.string.network_choose_4g;
        }else if(networkInfo.mode == 3){
            item.value = R.string.network_choose_3g_4g;
        }else if(networkInfo.mode == 4){
            item.value = R.string.network_choose_3g_2g;
        }else if(networkInfo.mode == 5){
            item.value = R.string.network_choose_3g;
        }else if(networkInfo.mode == 6){
            item.value = R.string.network_choose_2g;
        }else{
            item.value = R.string.network_choose_auto;
        }
        report.add(item);
    }

    /**
     * roaming false gives value 0 and the roaming_on string, and true gives the roaming_off
     * string. simStatus 1 overrides both with the no-SIM string and a problem row.
     */
    protected void addRoamingStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = simOk;
        item.value = networkInfo.roaming ? 1 : 0;

        item.titleRes = R.string.network_diagnosis_protoinfo_roaming;
        if(routerStatus.wifiInfo.modem.simStatus == 1){
            item.value = R.string.network_diagnosis_sim_status_no;
            item.highlighted = false;
        }else if(item.value == 0){
            item.value = R.string.network_diagnosis_protoinfo_roaming_on;
        }else{
            item.value = R.string.network_diagnosis_protoinfo_roaming_off;
        }
        report.add(item);
    }

    /**
     * For the ok string, networkType 3 needs a signal of 7 or more, type 17 needs 33 or more, and
     * types 5 and 15 need 25 or more. A positive signal below the threshold is weak and keeps
     * simOk as its highlight; zero or a negative signal means no signal and a problem row. For
     * example, type 17 with signal 20 reports weak.
     */
    protected void addRssiStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = simOk;

        item.value = routerStatus.wifiInfo.modem.signal;

        item.titleRes = R.string.network_diagnosis_protoinfo_rssi;
        // the signal thresholds depend on the network type
        if(routerStatus.wifiInfo.modem.simStatus == 1){
            item.value = R.string.network_diagnosis_sim_status_no;
            item.highlighted = false;
        }else if(routerStatus.wifiInfo.networkType == 3){
            if(item.value>=7){
                item.value = R.string.network_diagnosis_rssi_ok;
            }else if(item.value<7&&item.value>0){
                item.value = R.string.network_diagnosis_rssi_weak;
            }else{
                item.value = R.string.network_diagnosis_rssi_no;
                item.highlighted = false;
            }
        }else if(routerStatus.wifiInfo.networkType == 17){
            if(item.value>=33){
                item.value = R.string.network_diagnosis_rssi_ok;
            }else if(item.value<33&&item.value>0){
                item.value = R.string.network_diagnosis_rssi_weak;
            }else{
                item.value = R.string.network_diagnosis_rssi_no;
                item.highlighted = false;
            }
        }else if(routerStatus.wifiInfo.networkType == 15 || routerStatus.wifiInfo.networkType == 5){
            if(item.value>=25){
                item.value = R.string.network_diagnosis_rssi_ok;
            }else if(item.value<25&&item.value>0){
                item.value = R.string.network_diagnosis_rssi_weak;
            }else{
                item.value = R.string.network_diagnosis_rssi_no;
                item.highlighted = false;
            }
        }else if(routerStatus.wifiInfo.networkType == 0){
            // Type 0 reports no signal whatever the signal value; any type not matched above
            // leaves the raw signal number as the value.
            item.value = R.string.network_diagnosis_rssi_no;
            item.highlighted = false;
        }
        report.add(item);
    }

    /**
     * The value is the raw device count from valueInfo, with no threshold check.
     */
    protected void addConnectedDevices(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = simOk;
        item.titleRes = R.string.network_diagnosis_nr_connected_dev;
        item.value = routerStatus.valueInfo.deviceCount;
        report.add(item);
    }

    /**
     * Any authType other than 1 reports security as on; only 1 reports it off. highlighted always
     * stays wlanSecurityOk.
     */
    private void addWlanSecurityStatus(ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = wlanSecurityOk;
        //find wifi security
        int wlanAuth = wlanInfo.authType;

        item.titleRes = R.string.network_diagnosis_wlan_security_ssid;


        if(wlanAuth != 1){
            item.value = R.string.network_diagnosis_wlan_security_ssid_on;
        }else{
            item.value = R.string.network_diagnosis_wlan_security_ssid_no;
        }
        report.add(item);
    }

    /**
     * Uses the size of the static connectedClients list; an empty list shows the same "no" string
     * used by the security row instead of 0.
     */
    protected void addClientInfo(ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = clientInfoOk;
        item.value = connectedClients.size();
        item.titleRes = R.string.network_diagnosis_clientInfo;
        if (item.value == 0) {
            item.value = R.string.network_diagnosis_wlan_security_ssid_no;
        }
        report.add(item);
    }

    /**
     * A sleepTime of 0 is shown as that same "no" string; other values stay numeric.
     */
    protected void addSleepTime(ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = sleepOk;

        item.value = sleepTime;
        item.titleRes = R.string.network_diagnosis_sleeptime;
        if (item.value == 0) {
            item.value = R.string.network_diagnosis_wlan_security_ssid_no;
        }
        report.add(item);
    }

    /**
     * batteryState 1, 2 and 3 map to the three battery strings. Any other state makes a problem
     * row and leaves value as DiagnosisItem was constructed.
     */
    protected void addBatteryStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = simOk;
        int value = routerStatus.wanInfo.batteryState;

        item.titleRes = R.string.network_diagnosis_Battery_status;

        if(value == 1){
            item.value = R.string.network_diagnosis_Battery_percent_on;
        }else if(value == 2){
            item.value = R.string.network_diagnosis_Battery_percent_off;
        }else if(value == 3){
            item.value = R.string.network_diagnosis_Battery_percent_offin;
        }else{
            item.highlighted = false;
        }
        report.add(item);
    }

    /**
     * Reads routerStatus.version: 1 reports the APN as on, and every other value reports it off
     * and marks a problem. simStatus 1 takes precedence over both.
     */
    protected void addApnStatus(RouterState routerStatus, ArrayList<DiagnosisItem> report) {
        DiagnosisItem item = new DiagnosisItem();
        item.highlighted = simOk;
        item.value = routerStatus.version;
        item.titleRes = R.string.network_diagnosis_APN;
        if(routerStatus.wifiInfo.modem.simStatus == 1){
            item.value = R.string.network_diagnosis_sim_status_no;
            item.highlighted = false;
        }else if(item.value == 1){
            item.value = R.string.network_diagnosis_APN_on;
        }else{
            item.value = R.string.network_diagnosis_APN_no;
            item.highlighted = false;
        }
        report.add(item);
    }

}
