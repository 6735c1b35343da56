/*
 * Runs on the Looper of the thread that created it and turns numbered messages into socket
 * actions. Query messages (201–203, 205–207, 215, 216) pack a request with SocketCommand and queue
 * it through sendCommand only in state 3, which ConnectedThread sets after a successful
 * authentication or bind reply; 204 and 208 queue those requests without a state check. 209 and
 * 210 start a ConnectedThread when none is stored, 211 disconnects, and 212–214 reconcile the
 * state with isConnectedToMifi, disconnecting or restarting auto-connect.
 */
package com.xiaomi.mifi.service;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

class MifiSocketHandler extends Handler {
    final MifiSocketService service;

    MifiSocketHandler(MifiSocketService mifisocketservice) {
        super();
        service = mifisocketservice;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 201:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_GET_DEVICE_INFO");
            // A query arriving in any other state is dropped, not deferred; a later message must
            // ask again.
            if (service.getState() == 3) {
                byte[] data = SocketCommand.packGetMifiInfo();
                service.sendCommand(data);
            }
            break;
        case 202:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_GET_WANSTATISTICS");
            if (service.getState() == 3) {
                byte[] data = SocketCommand.packGetWanStatistics();
                service.sendCommand(data);
            }
            break;
        case 203:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_UPDATE_WANSETTING");
            if (service.getState() == 3) {
                byte[] data = SocketCommand.packGetWanStatisticsExtra();
                service.sendCommand(data);
            }
            break;
        case 204: {
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_AUTHENTICATION");
            // No state check: ConnectedThread posts this right after connecting, while 209 or 210
            // have set state 1.
            byte[] data = SocketCommand.packPassword(service.password);
            service.sendCommand(data);
            break;
        }
        case 205:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_GET_TF_FREESIZE");
            if (service.getState() == 3) {
                byte[] data = SocketCommand.packGetTfFreeSize();
                service.sendCommand(data);
            }
            break;
        case 206:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_GET_WAN_SPEED");
            if (service.getState() == 3) {
                byte[] data = SocketCommand.packGetWanSpeed();
                service.sendCommand(data);
            }
            break;
        case 207:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_SET_DEVINFO_MASK");
            if (service.getState() == 3) {
                // The mask from arg1 is kept in waitCount, and that stored value is what gets
                // packed.
                service.waitCount = msg.arg1;
                byte[] data = SocketCommand.packSetDevInfoMask(service.waitCount);
                service.sendCommand(data);
            }
            break;
        case 208: {
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_BIND_MIFI");
            byte[] data = SocketCommand.packBindMifi(service.password);
            service.sendCommand(data);
            break;
        }
        case 209:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_AUTO_CONNECT_MIFI");
            // Locking the handler and testing service.connection means neither 209 nor 210
            // replaces an existing connection; the break inside leaves the whole switch.
            synchronized (this) {
                if (service.checkStateCanAutoConnect()) {
                    Logger.info("MifiSocketService   State can AutoConnectMifi");
                    if (service.connection != null) {
                        Logger.debug("MifiSocketService   END AutoConnectMifi mConnectedThread isn't null");
                        break;
                    }
                    // Here queued commands are cancelled only once a new thread is about to start,
                    // whereas 210 cancels them before its null check.
                    service.cancelCommands();
                    service.connection = new ConnectedThread(service);
                    // failCount 0 makes the new thread queue an authentication request after
                    // connecting, and 210 sets 1 for a bind request; it is set before start() so
                    // the thread is sure to see the value.
                    service.failCount = 0;
                    service.connection.start();
                    service.setState2(1);
                } else {
                    Logger.info("MifiSocketService   State can't AutoConnectMifi");
                }
                break;
            }
        case 210:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_BIND_CONNECT_MIFI");
            service.cancelCommands();
            synchronized (this) {
                if (service.connection != null) {
                    Logger.debug("MifiSocketService   END BindConnectMifi mConnectedThread isn't null");
                    break;
                }
                service.connection = new ConnectedThread(service);
                service.failCount = 1;
                service.connection.start();
                service.setState2(1);
                break;
            }
        case 211:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_DISCONNECT_MIFI");
            service.disconnectInterMifi(msg.arg1);
            break;
        case 212:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_SET_MIFI_BIND_INFO");
            // With arg1 > 0, states 1–3 disconnect with reason 7, states 0 and 4 restart
            // auto-connect only when isConnectedToMifi() is true, and any other state is left
            // alone. For example arg1 1, state 4 and connected sets state 0 and posts 209.
            if (msg.arg1 > 0) {
                if (service.getState() != 1 && service.getState() != 2 && service.getState() != 3) {
                    if ((service.getState() != 0 && service.getState() != 4) || !service.isConnectedToMifi()) {
                        break;
                    }
                    switch (service.getState()) {
                    case 6:
                        break;
                    default:
                        service.setState2(0);
                        service.sendMessage(209, 0);
                        break;
                    }
                    break;
                }
                service.disconnectMifi(7);
                break;
            }
            // With arg1 of 0 or less nothing is torn down; when connected, every state except 1,
            // 2, 3, 5 and 6 is reset to 0 and auto-connect is posted.
            if (service.isConnectedToMifi()) {
                switch (service.getState()) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    break;
                default:
                    service.setState2(0);
                    service.sendMessage(209, 0);
                    break;
                }
            }
            break;
        case 213:
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_CONNECTIVITY_CHANGE");
            // Connected: states 1–3 disconnect with reason 7, state 6 is left alone, and any other
            // state is reset to 0 and auto-connect is posted.
            if (service.isConnectedToMifi()) {
                switch (service.getState()) {
                case 1:
                case 2:
                case 3:
                    service.disconnectMifi(7);
                    break;
                case 6:
                    break;
                default:
                    service.setState2(0);
                    service.sendMessage(209, 0);
                    break;
                }
                break;
            }
            // Not connected: states 0 and 4–7 are left as they are; any other state, such as 1–3,
            // disconnects with reason 5.
            switch (service.getState()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            default:
                service.disconnectMifi(5);
                break;
            }
            break;
        case 214:
            // Posted 30 seconds after each ConnectedThread write; the reaction depends only on
            // connectivity and state, exactly as for 213, not on whether the written command was
            // answered.
            Logger.info("MifiSocketService    MSG_ACTION_SOCKET_COMMAND_TIMEOUT");
            if (service.isConnectedToMifi()) {
                switch (service.getState()) {
                case 1:
                case 2:
                case 3:
                    service.disconnectMifi(7);
                    break;
                case 6:
                    break;
                default:
                    service.setState2(0);
                    service.sendMessage(209, 0);
                    break;
                }
                break;
            }
            switch (service.getState()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            default:
                service.disconnectMifi(5);
                break;
            }
            break;
        case 215:
            Logger.info("MifiSocketService    MSG_COMMAND_SOCKET_GET_NEW_SMS_NUM");
            if (service.getState() == 3) {
                byte[] data = SocketCommand.packGetNewSmsNum();
                service.sendCommand(data);
            }
            break;
        case 216:
            Logger.info("MifiSocketService    MSG_COMMAND_SOCKET_GET_NETWORK_NAME");
            // Besides state 3, the network name is requested only when authVersionMajor exceeds 1.
            if (service.getState() == 3 && service.mifiInfo.authVersionMajor > 1) {
                byte[] data = SocketCommand.packGetNetworkName();
                service.sendCommand(data);
            }
            break;
        default:
            break;
        }
    }
}
