/*
 * Main SMS list screen: it loads every page of the chosen box from the router, shows the messages
 * sorted in a list, and drives the action menu, deletion and the compose dialog. init must be
 * called with the activity first, since it wires the list view, adapter, menu and SmsLoader.
 * Loading is a chain: loadAll calls loadPage(1), SmsBoxPageCallback stores each page in pendingSms
 * and posts a message, and ViewMessageHandler moves it into loadedSms, redraws and requests the
 * next page. Selection lives both in the adapter's single selected position and in the list view's
 * multi-selection helper, and updateMenuState maps them to a menu state.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.RouterSms;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.NetworkInfo2;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.sms.adapter.SmsListAdapter;
import com.xiaomi.mifi.sms.helper.SmsLoader;
import com.xiaomi.mifi.sms.helper.SmsMessage2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouterSmsExplorerView extends LinearLayout implements SmsMenuListener, SelectorActionListener {
    public RouterSmsExplorerView(Context context) {
        this(context, null);
    }

    public RouterSmsExplorerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Context context;
    RouterSmsExplorerActivity activity;
    View listContainer;
    SelectorListView listView;
    SmsListAdapter smsAdapter;
    RouterSmsComposerView composer;
    private View emptyView;
    private RouterSmsExplorerMenu menu;
    SmsLoader smsBoxHelper;
    ProgressPercentDialog progressDialog;

    /**
     * Paging fields overwritten by SmsBoxPageCallback from each response. pageToken is later sent
     * with delete requests.
     */
    int currentPage = 0;
    int pageCount = 1;
    String pageToken = null;
    /**
     * True from loadAll until the handler receives the all-pages-loaded code 2. sendSms does
     * nothing while it is set.
     */
    boolean loadingAll = false;
    List<SmsMessage2> smsList = new ArrayList<SmsMessage2>();
    /**
     * pendingSms holds the page just received until ViewMessageHandler appends it to loadedSms.
     * loadedSms accumulates every page of the current load and is what smsList is built from.
     */
    ArrayList<RouterSms> pendingSms = new ArrayList<RouterSms>();
    ArrayList<RouterSms> loadedSms = new ArrayList<RouterSms>();
    /**
     * Built with Handler's no-argument constructor, so it is tied to the looper of the thread that
     * creates this view.
     */
    Handler handler = new ViewMessageHandler(this);


    public void init(RouterSmsExplorerActivity activity) {
        this.activity = activity;
        this.context = this.getContext();
        listContainer = findViewById(R.id.routersms_list_container);
        listView = (SelectorListView) findViewById(R.id.routersms_list_view);
        listView.setOperationListener(this);
        // Setting the selector callback creates the list's selection helper. The helper must exist
        // before setAdapter below, or it will not receive the adapter.
        listView.setSelectorModeCallback(this.activity.getSmsHelper());


        smsAdapter = new SmsListAdapter(context,smsList);

        listView.setAdapter(smsAdapter);
        emptyView = findViewById(R.id.common_white_empty_view);
        ((TextView) emptyView.findViewById(R.id.common_white_empty_text)).setText(R.string.sms_list_empty);

        menu = (RouterSmsExplorerMenu) findViewById(R.id.routersms_explorer_menu);
        menu.bindViews();
        menu.setMenuListener(this);
        smsBoxHelper = new SmsLoader(context);
        smsBoxHelper.setBox(activity.getBoxId());
        progressDialog = new ProgressPercentDialog(activity);
    }

    /**
     * Log names for the message codes handled by ViewMessageHandler. Codes other than 1 to 4 are
     * logged as unknown.
     */
    String messageName(Message msg) {
        String name = "unKnown msg";
        switch (msg.what) {
            case 1:
                name = "MSG_WHAT_LIST_SMS_PAGE";
                break;
            case 2:
                name = "MSG_WHAT_LIST_SMS_ALL_OVER";
                break;
            case 3:
                name = "MSG_WHAT_DELETE_SMS_OVER";
                break;
            case 4:
                name = "MSG_WHAT_SMS_SENT_OUT";
                break;
        }
        return name;
    }

    void loadPage(int page) {
        Logger.log("RouterSms View: GetSmsBoxOnePage-" + page);
        // currentPage is set before the request so the handler can ask for currentPage + 1 next.
        // The callback then overwrites it with the page the router reports.
        currentPage = page;
        smsBoxHelper.loadSms(page, new SmsBoxPageCallback(this));
    }

    public void loadAll() {
        Logger.log("RouterSms View: GetSmsBoxListAll");
        // Without a ready SIM, the toast is shown and the screen closes instead of loading.
        if (!checkSimReady(true)) {
            activity.finish();
            return;
        }
        setLoading(true);
        // Clearing loadedSms restarts accumulation from page 1, and loadingAll blocks sending
        // until the last page arrives.
        loadedSms.clear();
        loadingAll = true;
        loadPage(1);
    }

    private void exitActivity() {
        activity.finish();
    }

    void showSmsList(ArrayList<RouterSms> smsResult) {
        // Rebuilds the whole display list from the records on each call, so calling it after every
        // page shows all pages loaded so far. The order comes from the loader's comparator, not
        // from arrival order.
        smsList.clear();
        for (RouterSms sms : smsResult) {
            smsList.add(SmsMessage2.fromRecord(sms));
        }
        Collections.sort(smsList, smsBoxHelper.getSortHelper().getComparator());
        smsAdapter.notifyDataSetChanged();
        setLoading(false);
        setEmptyVisible(smsList.isEmpty());
    }

    private void setEmptyVisible(boolean empty) {
        if (empty) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * true shows the activity's loading view; false switches the activity back to the list.
     */
    final void setLoading(boolean loading) {
        if (loading) {
            activity.setLoadingVisible(true);
        } else {
            activity.setListVisible(true);
        }
    }

    public void onBackPressed() {
        // Back press unwinds one layer at a time: selection mode first, then an open composer, and
        // only then the activity.
        if (listView.isSelectionMode()) {
            exitSelectionMode();
        } else if (composer != null) {
            composer.requestClose();
        } else {
            exitActivity();
        }
    }


    

    final void exitSelectionMode() {
        // Selection mode is left by asking the activity to refresh the list. Outside selection
        // mode nothing happens.
        if (listView.isSelectionMode()) {
            activity.refreshList();
        }
    }

    final void updateMenuState(boolean forSelection) {
        // Example: outside selection in box 1, a highlighted position of 4 gives state 3, and none
        // (-1) gives 1. Box 2 gives 2 or 4. Any other box id leaves state 0, which hides the menu.
        // Selection mode gives 5.
        int state = 0;
        if (forSelection) {
            state = 5;
        } else {
            int boxId = activity.getBoxId();
            switch (boxId) {
                case 1:
                    state = smsAdapter.getSelectedPosition() < 0 ? 1
                            : 3;
                    break;
                case 2:
                    state = smsAdapter.getSelectedPosition() < 0 ? 2
                            : 4;
                    break;
            }
        }
        menu.setMenuState(state);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 123 is the contact pick started from the composer. The result is
            // dropped if no composer is open.
            case 123:
                if (composer != null) {
                    composer.handlePickedContact(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onSelectionChanged() {
        // Entering multi-selection clears the single highlighted item, so the highlight does not
        // linger while multi-selecting.
        smsAdapter.setSelectedPosition(-1);
        updateMenuState(true);
    }

    @Override
    public void onDataChanged() {
        smsAdapter.setSelectedPosition(-1);
        updateMenuState(false);
    }

    private List<SmsMessage2> getAllSelectedSms() {
        List<SmsMessage2> selectedSms = new ArrayList<SmsMessage2>();
        // In selection mode every checked position is taken; otherwise at most the one highlighted
        // item is taken. The list is empty when nothing is chosen.
        if (listView.isSelectionMode()) {
            for (Integer pos : listView.getSelectorListViewCheckable().getSelectedPositions()) {
                selectedSms.add((SmsMessage2) smsAdapter.getItem(pos));
            }
        } else {
            int selPos = smsAdapter.getSelectedPosition();
            if (selPos >= 0) {
                selectedSms.add((SmsMessage2) smsAdapter.getItem(selPos));
            }
        }
        return selectedSms;
    }

    @Override
    public void onDeleteClick() {
        List<SmsMessage2> selectedSms = getAllSelectedSms();
        // When nothing is chosen, no dialog appears. The confirm button hands the list to
        // DeleteConfirmListener, which starts the delete.
        if (selectedSms == null || selectedSms.size() == 0)
            return;
        AppDialog dialog = new DialogBuilder(activity).setTitle(R.string.common_hint)
                .setMessage(R.string.file_delete_message)
                .setPositiveButton(R.string.ok_button, new DeleteConfirmListener(this, selectedSms))
                .setNegativeButton(R.string.cancel, null).create();
        dialog.show();
    }

    @Override
    public void onItemClick(SmsMessage2 sms) {
        // A tap reported as an item clears the highlight and redraws the rows, while
        // onPositionClick below highlights the tapped position instead.
        smsAdapter.setSelectedPosition(-1);
        updateMenuState(false);
        smsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionClick(int position) {
        // Highlighting a position moves the menu to state 3 or 4, depending on the box.
        smsAdapter.setSelectedPosition(position);
        updateMenuState(false);
        smsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionModeChanged(boolean forSelection) {
    }

    @Override
    public void onSelectCancel() {
        smsAdapter.setSelectedPosition(-1);
        updateMenuState(false);
        exitSelectionMode();
    }

    @Override
    public void onSelectAllToggle() {
        // Toggles between all and none, so a partial selection becomes a full one.
        if (listView.isSelectionMode()) {
            if (listView.getSelectorListViewCheckable().isAllSelected()) {
                listView.getSelectorListViewCheckable().clearSelection();
            } else {
                listView.getSelectorListViewCheckable().selectAll();
            }
        }
    }

    @Override
    public void onComposeClick() {
        showComposer(null, null);
    }

    @Override
    public void onComposeNewClick() {
        // Compose-new and reply both open the composer prefilled with the selected message's
        // contact name, and do nothing without a selection.
        SmsMessage2 sms = smsAdapter.getSelectedSms();
        if (sms != null) {
            showComposer(sms.getContactName(), null);
        }
    }

    @Override
    public void onReplyClick() {
        SmsMessage2 sms = smsAdapter.getSelectedSms();
        if (sms != null) {
            showComposer(sms.getContactName(), null);
        }
    }

    public void sendSms(final String number, String body) {
        // Sending is ignored while a full reload runs. Otherwise a non-cancelable progress dialog
        // stays up until the handler's sent code 4 dismisses it.
        if (loadingAll) {
            return;
        }
        Logger.log("RouterSms View: XMRouterApplication.routerManager.RouterSmsSend->");

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.sms_send_loading));
        progressDialog.show();

        smsBoxHelper.sendSms(number, body, new SendResultCallback(this));
    }

    public boolean checkSimReady(boolean show) {
        NetworkInfo2 info = ((XMRouterApplication) activity.getApplication()).getDeviceInfoCache();
        // The SIM counts as ready only when both the SIM status and the PIN status in the cached
        // device info are 0. The show flag decides whether the error toast appears.
        boolean simReady = info.getSimStatus() == 0
                && info.getPinStatus() == 0;
        if (!simReady && show) {
            Toast.makeText(context, R.string.sms_send_err_sim, Toast.LENGTH_LONG).show();
        }
        return simReady;
    }

    private void showComposer(String address, String body) {

        // Only one composer dialog is opened at a time: a non-null composer means one is already
        // up. The SIM check runs before anything is inflated.
        if (composer != null)
            return;
        if (!checkSimReady(true))
            return;
        composer = (RouterSmsComposerView) activity.getLayoutInflater().inflate(
                R.layout.routersms_composer, null);
        AppDialog composerDialog = new DialogBuilder(context).setView(composer)
                .setCancelable(false).setAutoSize(false)
                .setPositiveButton(R.string.sms_button_send, new ConfirmClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .setDialogListener(new DismissCallback(this))
                .setOnKeyListener(new ExplorerKeyListener(this)).show();
        if (composer != null) {
            composer.setDraft(address, body, this, composerDialog);
        }
    }

    public int getCurrentBoxID() {
        // The box id comes from the loader, which init set from the activity's box id.
        return smsBoxHelper.getBox();
    }

    public List<SmsMessage2> getSmsInfoList() {
        return smsList;
    }
}
