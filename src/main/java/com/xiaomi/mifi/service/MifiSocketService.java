/*
 * Manages the link to one hotspot device identified by a MAC address and password. It tracks a
 * numeric connection state, queues outgoing command frames and turns disconnect reasons into new
 * states or reconnect attempts. Public calls post numbered messages (codes above 200) to an
 * internal MifiSocketHandler built with this instance. State changes go to the caller's Handler as
 * message 101, with the new state in arg1. commandList is shared with the CommandSender thread
 * started in the constructor and guarded by its own monitor, with notifyAll after changes. A
 * broadcast receiver is registered at construction and released in destroy.
 */
package com.xiaomi.mifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mifi.common.logging.Logger;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MifiSocketService {

    /**
     * Holds the current ConnectedThread or null. disconnectInterMifi closes and clears it under
     * this object's lock, and the failure and loss callbacks also clear it.
     */
    ConnectedThread connection;
    /**
     * Queued frames, where byte 1 of each frame is its command id. Index 0 is the head that
     * removeCommandList matches against.
     */
    List<CommandBody> commandList = new ArrayList<CommandBody>();
    int waitCount = 0;
    private Context context;
    /**
     * Holds a value from 0 to 7. After construction it is read and written only through the
     * synchronized getState and setState2.
     */
    private int state;
    private Handler callbackHandler;

    private Handler handler;

    private Thread connectionThread;

    MifiInfomation mifiInfo;
    private String macAddr;
    /**
     * unbindMifi restores this default.
     */
    String password = "miwifi";
    private IntentFilter filter;
    private final BroadcastReceiver screenReceiver;
    /**
     * Read by checkDisconnectReason when a connection ends. The initial 6 retries after one second
     * if the phone is on the bound device's Wi-Fi.
     */
    int disconnectReason = 6;
    int failCount = 0;
    /**
     * Set under the commandList lock together with notifyAll, so threads waiting on the list wake
     * and can see it.
     */
    volatile boolean destroyed = false;


    /**
     * The receiver is registered and the sender thread started right away, so destroy must be
     * called to unregister the receiver. The Context is kept for later system-service lookups.
     */
    public MifiSocketService(Context context, Handler handler) {
        this.handler = new MifiSocketHandler(MifiSocketService.this);
        this.screenReceiver = new NetworkReceiver(this);

        Logger.info("MifiSocketService    Create MifiSocketService");

        this.context = context;

        state = 0;
        this.callbackHandler = handler;

        mifiInfo = new MifiInfomation();

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        this.context.registerReceiver(screenReceiver, filter);

        connectionThread = new Thread(new CommandSender(this));
        connectionThread.start();
    }

    /**
     * The password is compared case-sensitively and the MAC case-insensitively. For example, a
     * stored "AB" and a new "ab" count as unchanged and keep the stored spelling. Posts 212 with
     * arg1 1 if either changed, else 0. A null mAddr with a stored MAC throws
     * NullPointerException.
     */
    public void setMifiRegInfo(String mAddr, String pwd) {
        Logger.info("MifiSocketService   SetMifiRegInfo macaddr=" + mAddr);
        boolean changeInfo = false;

        if (password != null) {
            if (!password.equals(pwd)) {
                changeInfo = true;
                password = pwd;
            }
        } else {
            changeInfo = true;
            password = pwd;
        }

        if (macAddr != null) {
            if (!macAddr.toLowerCase().equals(mAddr.toLowerCase())) {
                changeInfo = true;
                macAddr = mAddr;
            }
        } else {
            changeInfo = true;
            macAddr = mAddr;
        }


        sendUniqueMessage(212, changeInfo ? 1 : 0);
    }


    /**
     * Overwrites both credentials without comparing them. In states 1, 2 or 3 it disconnects with
     * reason 8, which checkDisconnectReason later turns into message 210. Otherwise it posts 210
     * directly, but only if both values are non-empty.
     */
    public void bindMifi(String mAddr, String pwd) {
        Logger.info("MifiSocketService    BindMifi macaddr=" + mAddr);

        password = pwd;
        macAddr = mAddr;

        if (password != null && macAddr != null) {
            if (getState() == 1
                    || getState() == 2
                    || getState() == 3) {
                disconnectMifi(8);
            } else if (!password.isEmpty() && !macAddr.isEmpty()) {
                sendUniqueMessage(210, 0);
            }
        }
    }

    /**
     * A null MAC makes isConnectedToMifi return false, so later reconnect attempts end in state 7.
     * Reason 0 maps to state 6.
     */
    public void unbindMifi() {
        Logger.info("MifiSocketService    UnBindMifi");

        password = "miwifi";
        macAddr = null;
        disconnectMifi(0);
    }

    public MifiInfomation getMifiInfo() {
        return mifiInfo;
    }


    // Asked once device info has arrived: plan, WAN statistics and the TF card flag.
    public void requestInitialData() {
        sendUniqueMessage(203, 0);
        sendUniqueMessage(202, 0);
        sendUniqueMessage(205, 0);
    }

    // Asked once a minute while the screen is on: WAN statistics and speed.
    public void requestPeriodicData() {
        sendUniqueMessage(202, 0);
        sendUniqueMessage(206, 0);
    }

    /**
     * Each sendCode method posts its code, replacing any pending copy, and always returns true.
     * The return value does not report delivery.
     */
    public boolean sendCode201() {
        sendUniqueMessage(201, 0);
        return true;
    }

    public boolean sendCode202() {
        sendUniqueMessage(202, 0);
        return true;
    }

    public boolean sendCode203() {
        sendUniqueMessage(203, 0);
        return true;
    }

    /**
     * crossTime travels in arg1 of message 207.
     */
    public boolean sendCode207(int crossTime) {
        sendUniqueMessage(207, crossTime);
        return true;
    }

    public boolean sendCode215() {
        sendUniqueMessage(215, 0);
        return true;
    }

    public boolean sendCode216() {
        sendUniqueMessage(216, 0);
        return true;
    }

    public synchronized int getState() {
        Logger.info("MifiSocketService   State = " + state);
        return state;
    }

    /**
     * Queues a disconnect with reason 0, sets destroyed and wakes every thread waiting on
     * commandList, then unregisters the receiver. A second call makes unregisterReceiver throw
     * IllegalArgumentException.
     */
    public void destroy() {
        Logger.info("MifiSocketService    Destroy MifiSocketService");

        disconnectMifi(0);
        synchronized (commandList) {
            destroyed = true;
            commandList.notifyAll();
        }
        context.unregisterReceiver(screenReceiver);
    }

    public void connect() {
        Logger.info("MifiSocketService    Connect");

        // From states 0 and 4 to 7 it resets to 0 and posts 209 only if the phone's Wi-Fi is on
        // the bound device; otherwise it stays at 0 with nothing queued. From 1, 2, 3 or an
        // unknown value it disconnects with reason 7, which checkDisconnectReason turns into a 209
        // retry one second later.
        switch (getState()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
                setState2(0);
                if (isConnectedToMifi()) {
                    sendUniqueMessage(209, 0);
                }
                break;
            case 1:
            case 2:
            case 3:
            default:
                disconnectMifi(7);
                break;
        }
    }

    public void disConnect() {
        Logger.info("MifiSocketService    DisConnect");
        disconnectMifi(0);
    }


    // Requests (codes above 200) go to the internal handler, events (101-112) to callbackHandler.
    void sendMessage(int what, int arg1) {
        // Unlike sendUniqueMessage, this keeps pending messages with the same code, so successive
        // 101 state updates all arrive in order.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        (what > 200 ? handler : callbackHandler).sendMessage(msg);
    }

    /**
     * Drops pending copies of the code before posting, so repeated requests collapse into one
     * carrying the latest arg1. For example, two 202 posts made before the handler runs deliver
     * once.
     */
    void sendUniqueMessage(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        Handler target = what > 200 ? handler : callbackHandler;
        target.removeMessages(what);
        target.sendMessage(msg);
    }

    /**
     * Always targets the internal handler and cancels any pending message with the same code,
     * whether queued for now or delayed.
     */
    final void sendDelayedMessage(int what, int arg1, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        handler.removeMessages(what);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Posts 101 only on a real change, and the post happens while this object's lock is held.
     */
    synchronized void setState2(int newstate) {
        Logger.info("MifiSocketService   setState() " + state + " -> " + newstate);

        if (state != newstate) {
            state = newstate;
            sendMessage(101, state);
        }
    }

    // maps the last disconnect reason to a new state or a reconnect attempt
    private void checkDisconnectReason() {
        Logger.info("MifiSocketService   checkDisconnectReason mDisconnectReason=" + disconnectReason);

        // Example: reason 3 on the device's Wi-Fi retries 209 after 5000 ms, while reasons 4, 6
        // and 7 retry after 1000 ms; off that network each gives state 7. Reasons 2 and 9 both
        // give state 5.
        switch (disconnectReason) {
            case 0:
                setState2(6);
                break;
            case 1:
                setState2(4);
                break;
            case 2:
                setState2(5);
                break;
            case 3:
                if (isConnectedToMifi()) {
                    sendDelayedMessage(209, 0, 5000);
                } else {
                    setState2(7);
                }
                break;
            case 4:
            case 6:
            case 7:
                if (isConnectedToMifi()) {
                    sendDelayedMessage(209, 0, 1000);
                } else {
                    setState2(7);
                }
                break;
            case 5:
                setState2(7);
                break;
            case 8:
                // Any pending reconnect is cancelled so that the bind request 210 runs instead.
                handler.removeMessages(209);
                sendUniqueMessage(210, 0);
                break;
            case 9:
                setState2(5);
                break;

            default:
                break;
        }
    }

    /**
     * Returns false only in states 4 to 7; any other value, including unknown ones, allows
     * auto-connect.
     */
    final boolean checkStateCanAutoConnect() {
        Logger.info("MifiSocketService   checkStateCanAutoConnect");

        boolean canAuto = true;
        switch (getState()) {
            case 4:
            case 5:
            case 6:
            case 7:
                canAuto = false;
                break;
        }
        return canAuto;
    }

    final void disconnectInterMifi(int reason) {
        Logger.info("MifiSocketService   disconnectInterMifi");

        // The reason is stored first because checkDisconnectReason, onConnectionLost2 and
        // onConnectionFailed2 read it. With no connection, the reason is mapped at once. Queued
        // commands are kept but marked not sent.
        this.disconnectReason = reason;
        synchronized (MifiSocketService.this) {
            if (connection != null) {
                connection.close2();
                connection = null;
            } else {
                checkDisconnectReason();
            }
        }
        cancelCommands();
    }

    final void disconnectMifi(int reason) {
        Logger.info("MifiSocketService   disconnectMifi reason=" + reason);

        // Only posts 211 and replaces any pending 211, so the last reason queued before the
        // handler runs wins.
        sendUniqueMessage(211, reason);
    }

    public void onConnected(Socket socket) {
        Logger.info("MifiSocketService   connected, Socket");
        // connect and bindMifi treat state 2 as one of the active states.
        setState2(2);
    }

    final void onConnectionFailed2() {
        Logger.info("MifiSocketService   onConnectionFailed() ");

        connection = null;
        checkDisconnectReason();
    }

    final void onConnectionLost2() {
        Logger.info("MifiSocketService   onConnectionLost() mDisconnectReason = " + disconnectReason);

        connection = null;
        checkDisconnectReason();
    }

    void onKickOffSocket(byte kickOffReason) {
        Logger.info("MifiSocketService   onkickoffSocket() reason = " + kickOffReason);

        // Kick-off reasons 0 and 2 become disconnect reason 2 (state 5), 1 becomes 3 (retry after
        // 5 s) and 3 becomes 4 (retry after 1 s). Other values are ignored.
        switch (kickOffReason) {
            case 0:
            case 2:
                disconnectMifi(2);
                break;
            case 1:
                disconnectMifi(3);
                break;
            case 3:
                disconnectMifi(4);
                break;
        }
    }

    /**
     * An empty queue just takes the frame. Ids 4 and 8 go to the head without a duplicate check.
     * Any other frame is skipped if some queued CommandBody's equals accepts this ByteBuffer.
     * Otherwise id 3 goes to index 1, and id 2 goes to index 2 when index 1 holds id 3, else to
     * index 1; the rest are appended. For example, queue [A, 3] plus a new id 2 gives [A, 3, 2].
     * Returns true on this checked path even for a duplicate.
     */
    boolean addCommandList(byte[] buffer) {
        boolean addNew = false;
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        synchronized (commandList) {
            if (commandList.isEmpty()) {
                Logger.info("MifiSocketService   AddCommandList mCommandList is empty, add buffer");

                commandList.add(new CommandBody(this, bb, false));
                addNew = false;
            } else {
                if (buffer[1] == 4) {
                    Logger.info("MifiSocketService   AddCommandList COMMAND_AUTHENTICATION " +
                            ", add first buffer, and send this command");
                    commandList.add(0, new CommandBody(this, bb, false));
                    addNew = false;
                } else if (buffer[1] == 8) {
                    Logger.info("MifiSocketService   AddCommandList COMMAND_BIND_MIFI " +
                            ", add first buffer, and send this command");
                    commandList.add(0, new CommandBody(this, bb, false));
                    addNew = false;
                } else {
                    boolean exit = false;
                    for (int i = 0; i < commandList.size(); i++) {
                        if (commandList.get(i).equals(bb)) {
                            Logger.info("MifiSocketService   AddCommandList mCommandList have this command, not add");
                            exit = true;
                            break;
                        }
                    }
                    if (exit == false) {
                        Logger.info("MifiSocketService   AddCommandList mCommandList not find this buffer" +
                                ",  add this buffer");
                        if (buffer[1] == 3) {
                            Logger.info("MifiSocketService   AddCommandList COMMAND is " +
                                    "COMMAND_UPDATE_WANSETTING,  add to first buffer");
                            commandList.add(1, new CommandBody(this, bb, false));
                        } else if (buffer[1] == 2) {
                            if (commandList.size() >= 2) {
                                CommandBody firstObj = commandList.get(1);
                                ByteBuffer headBuffer = firstObj.getBuffer();
                                if (headBuffer.get(1) == 3) {
                                    Logger.info("MifiSocketService   AddCommandList first command " +
                                            "is COMMAND_UPDATE_WANSETTING,  add to second buffer");
                                    commandList.add(2, new CommandBody(this, bb, false));
                                } else {
                                    Logger.info("MifiSocketService   AddCommandList first command " +
                                            "isn't COMMAND_UPDATE_WANSETTING,  add to first buffer");
                                    commandList.add(1, new CommandBody(this, bb, false));
                                }
                            } else {
                                Logger.info("MifiSocketService   AddCommandList COMMAND is " +
                                        "COMMAND_GET_WANSTATISTICS,  add to first buffer");
                                commandList.add(1, new CommandBody(this, bb, false));
                            }
                        } else {
                            commandList.add(new CommandBody(this, bb, false));
                        }
                    }
                    addNew = true;
                    Logger.info("MifiSocketService    AddCommandList mCommandList now size is "
                            + commandList.size());
                }
            }

            // Waiters are woken on every call, including when a duplicate was skipped.
            commandList.notifyAll();
            return addNew;
        }
    }

    /**
     * Removes the head only when its id equals commandId, and then also cancels a pending 214. A
     * reply for any other id leaves the queue untouched.
     */
    void removeCommandList(byte commandId) {
        synchronized (commandList) {
            if (commandList.isEmpty()) {
                Logger.trace("MifiSocketService   RemoveCommandList mCommandList is empty");
                return;
            }
            CommandBody headObj = commandList.get(0);
            ByteBuffer headBuffer = headObj.getBuffer();

            if (headBuffer.get(1) == commandId) {
                handler.removeMessages(214);
                Logger.trace("MifiSocketService   RemoveCommandList mCommandList " +
                        "head is command id = " + commandId +
                        " remove this buffer");

                commandList.remove(0);
                commandList.notifyAll();
                if (commandList.isEmpty()) {
                    return;
                }
                CommandBody firstObj = commandList.get(0);

            }

            Logger.trace("MifiSocketService   RemoveCommandList mCommandList now size is "
                    + commandList.size());
        }
    }



    /**
     * Nothing is written to a socket here; the frame only enters commandList, and the result of
     * addCommandList only picks a log line.
     */
    void sendCommand(byte[] buffer) {

        boolean needSend = addCommandList(buffer);

        if (needSend == false) {
            Logger.info("MifiSocketService    Command List is empty, so can send command");
        } else {
            Logger.info("MifiSocketService    Command List isn't empty, so can't send command");
        }
    }

    /**
     * Every queued command is marked not sent while keeping its place in the queue, and then
     * waiters are woken.
     */
    final void cancelCommands() {
        int i;
        synchronized (commandList) {
            for (i = commandList.size() - 1; i >= 0; i--) {
                CommandBody cb = commandList.get(i);
                cb.setSended(false);
            }
            commandList.notifyAll();
        }
    }

    /**
     * Returns true only when the active network is connected Wi-Fi, a MAC is bound and the access
     * point's BSSID equals macAddr ignoring case. No active network, another network type or a
     * null BSSID gives false.
     */
    final boolean isConnectedToMifi() {
        boolean ret = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        boolean isWifi = false;
        boolean isConnected = false;

        if (activeNetInfo != null) {
            Log.i("MifiSocketService   ", activeNetInfo.toString());
            isWifi = (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
            isConnected = (activeNetInfo != null && activeNetInfo.isConnected());
            Log.i("MifiSocketService   ", "refreshsignal(): isWifi = " + isWifi + ", isConnected = " + isConnected);
            if (isWifi && macAddr != null) {
                if (isConnected) {
                    WifiManager mWifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo mWifiInfo = mWifiMgr.getConnectionInfo();
                    String macStr = mWifiInfo.getBSSID();
                    if (macStr != null) {
                        Log.i("MifiSocketService   ", "mifimac is  = " + macStr
                                + "mMifiMacAddr = " + macAddr);
                        if (macStr.toLowerCase().equals(macAddr.toLowerCase())) {
                            Log.i("MifiSocketService   ", "is current mifi");
                            ret = true;
                        } else {
                            Log.i("MifiSocketService   ", "is not current mifi");
                        }
                    }
                }
            } else {
                Log.i("MifiSocketService   ", "is not current mifi");
            }
        }
        return ret;
    }
}
