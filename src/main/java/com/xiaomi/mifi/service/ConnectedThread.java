/*
 * Runs one connection to the device: it picks the Wi-Fi gateway address (or a fixed default),
 * connects a plain TCP socket, hands it to the service, clears stale authentication and bind
 * requests and queues a fresh one, then blocks reading responses until an error. Each response is
 * matched to its pending entry by code through removeCommandList, then decoded into
 * service.mifiInfo and announced by posting numbered messages where its code and length are
 * recognized. Within run, failures before the socket connects go to onConnectionFailed2 and
 * failures after it go to onConnectionLost2. CommandSender writes queued bytes through write(),
 * and close2() ends the blocking read from another thread.
 */
package com.xiaomi.mifi.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * The handler creates an instance only when service.connection is null and stores it there; a
 * Thread can be started once and the socket is fixed at construction, so every new connection
 * attempt needs a new instance.
 */
class ConnectedThread extends Thread {
    final MifiSocketService service;
    /**
     * Created unconnected in the constructor and connected in run; it is never replaced, so one
     * instance serves a single connection attempt.
     */
    private final Socket socket;
    /**
     * Both streams stay null until run fetches them after connecting; write() tests outputStream
     * for null, so a write before then is only logged and arms no timeout.
     */
    private InputStream inputStream;
    private OutputStream outputStream;

    public ConnectedThread(final MifiSocketService service) {
        this.service = service;
        Logger.info("MifiSocketService   create ConnectedThread");
        this.socket = new Socket();
        this.inputStream = null;
        this.outputStream = null;
    }

    @Override
    public void run() {
        Log.i("MifiSocketService   ", "BEGIN mConnectedThread");
        this.setName("ConnectedThread");
        // Set to 6 at the start of every attempt, before the address is chosen or any result is
        // known.
        this.service.disconnectReason = 6;
        // Default address, kept when there is no active network, it is not Wi-Fi, it is not
        // connected, or DhcpInfo is null.
        String gateWay = "192.168.21.1";
        boolean isWifiConnFlag = false;
        boolean isConn = false;
        final ConnectivityManager connMgr = (ConnectivityManager) XMRouterApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        // With no active network both flags stay false, which keeps the default address.
        if (activeInfo != null) {
            isWifiConnFlag = (activeInfo.getType() == ConnectivityManager.TYPE_WIFI);
        }
        if (activeInfo != null) {
            isConn = activeInfo.isConnected();
        }

        if (isWifiConnFlag && isConn) {
            final WifiManager wifiMgr = (WifiManager) XMRouterApplication.appContext.getSystemService(Context.WIFI_SERVICE);
            final DhcpInfo info = wifiMgr.getDhcpInfo();
            // DhcpInfo.gateway is an int; Formatter.formatIpAddress turns it into dotted text for
            // the address lookup.
            if (info != null)
                gateWay = Formatter.formatIpAddress(info.gateway);
        }

        try {

            // The address comes from LocalRouterApi with a fixed port; connect is called without a
            // timeout, so this thread blocks until the connection succeeds or the system reports
            // an error.
            InetSocketAddress remoteAddr = com.xiaomi.mifi.api.LocalRouterApi.deviceSocketAddress(gateWay, 28009);
            this.socket.connect(remoteAddr);
            // Keep-alive is enabled only after a successful connect; setKeepAlive can itself throw
            // SocketException, which the handlers below then treat as a failed connect.
            this.socket.setKeepAlive(true);

        } catch (UnknownHostException e) {
            // UnknownHostException and SocketException are both IOExceptions and must be caught
            // before it; all three paths close the socket and report onConnectionFailed2,
            // differing only in what is logged.
            Log.e("MifiSocketService   ", "UnknownHostException ", e);
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e2) {
                Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e2);
            }

            // Returning here ends the thread before any streams exist, so the socket is the only
            // resource to release.
            this.service.onConnectionFailed2();
            return;

        } catch (SocketException e) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e2) {
                Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e2);
            }

            this.service.onConnectionFailed2();
            return;

        } catch (IOException e) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e2) {
                Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e2);
            }
            this.service.onConnectionFailed2();
            return;
        }

        // After a normal return from connect this is true; the else branch only logs and reports a
        // failed connect.
        if (this.socket.isConnected()) {
            // The service receives the socket before the streams are fetched, so it is told of the
            // connection even if the stream setup below then fails.
            this.service.onConnected(this.socket);
            try {
                inputStream = this.socket.getInputStream();
                outputStream = this.socket.getOutputStream();
            } catch (IOException e) {
                Log.e("MifiSocketService   ", "mSocket sockets not created", e);
            }
            // A failure in getInputStream or getOutputStream leaves a stream null; that is
            // reported as a lost connection rather than a failed one, since onConnected has
            // already been called.
            if (inputStream == null || outputStream == null) {
                try {
                    this.socket.close();
                } catch (IOException e) {
                    Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e);
                }
                this.service.onConnectionLost2(); //connection failed
                return;
            }
            // drop queued bind (8) and authentication (4) commands before sending a fresh one
            synchronized (this.service.commandList) {
                // Walks from the end so that removing index i does not shift entries not yet
                // visited; byte 1 of each buffer is the command code, the same byte write() logs.
                // Holding the commandList lock keeps CommandSender from writing a stale request
                // meanwhile.
                for (int i = this.service.commandList.size() - 1; i >= 0; i--) {
                    if (this.service.commandList.get(i).getBuffer().get(1) == 8) {
                        this.service.commandList.remove(i);
                    } else if (this.service.commandList.get(i).getBuffer().get(1) == 4) {
                        this.service.commandList.remove(i);
                    }
                }
            }
            // 0: authenticate, 1: bind
            switch (this.service.failCount) {
                case 0: {
                    this.service.sendMessage(204, 0);
                    break;
                }
                case 1: {
                    this.service.sendMessage(208, 0);
                    break;
                }
            }

            SocketCommand command;
            try {
                // Loops until a response carries a nonzero error or the stream throws;
                // readResponse blocks for each response, so this thread does nothing else while
                // connected.
                while (true) {
                    command = SocketCommand.readResponse(inputStream);
                    // A nonzero error leaves the loop before the command is removed from the list
                    // or its content used.
                    if (command.error != 0) {
                        break;
                    }
                    Logger.debug("MifiSocketService   RemoveCommandList mCurrentCodeID=" + command.command);
                    // Called for every accepted response, including unsolicited notifications with
                    // negative codes, before the content is processed; since CommandSender writes
                    // only the list head, the next queued command goes out only once the answered
                    // one has left the list.
                    this.service.removeCommandList(command.command);

                    if (command.command == 1) {
                        Logger.info("MifiSocketService   End COMMAND_GET_DEVICE_INFO");

                        // As in the other branches below, the payload is applied only when its
                        // length matches exactly; a response with another length is removed from
                        // the list but otherwise ignored.
                        if (command.length == 30) {
                            // 获取是否需要发送广播的更新用标记
                            MifiInfomation oldMifiInfo = new MifiInfomation(command.content);
                            // oldMifiInfo is in fact built from the new content; it is compared
                            // with the current mifiInfo before setDeviceInfo overwrites it, so the
                            // comparison must stay ahead of the overwrite.
                            int flag = this.service.mifiInfo.checkChange(oldMifiInfo);
                            this.service.mifiInfo.setDeviceInfo(command.content);
                            Logger.info("MifiSocketService   Client Content:" + this.service.mifiInfo.toString());

                            // A positive flag is forwarded as arg1 of message 102; zero or
                            // negative posts nothing.
                            if (flag > 0) {
                                this.service.sendUniqueMessage(102, flag);
                            }
                        }
                    }

                    if (command.command == 2) {
                        Logger.info("MifiSocketService   End COMMAND_GET_WANSTATISTICS");

                        if (command.length == 9) {
                            this.service.mifiInfo.setWanStatistics(command.content);

                            Logger.info("MifiSocketService   Client getWanStatisticsMethod = " + this.service.mifiInfo.getWanStatisticsMethod());
                            Logger.info("MifiSocketService   Client getWanStatisticsValue = " + this.service.mifiInfo.getWanStatisticsValue());

                            this.service.sendUniqueMessage(106, 0);
                        }
                    }

                    if (command.command == 3) {
                        Logger.info("MifiSocketService   End COMMAND_UPDATE_WANSETTING");

                        if (command.length == 35) {
                            this.service.mifiInfo.setWanStatisticsDetail(command.content);

                            Logger.info("MifiSocketService   Client getWanStatisticsMethod = " + this.service.mifiInfo.getWanStatisticsMethod());
                            Logger.info("MifiSocketService   Client getWanStatisticsWaining = " + this.service.mifiInfo.getWanStatisticsWarning());
                            Logger.info("MifiSocketService   Client getStrStartDate = " + this.service.mifiInfo.getStartDate());
                            Logger.info("MifiSocketService   Client getStrEndDate = " + this.service.mifiInfo.getEndDate());

                            this.service.sendUniqueMessage(107, 0);
                        }
                    }

                    if (command.command == 4) {
                        Logger.info("MifiSocketService   End COMMAND_AUTHENTICATION");
                        // Pending commands are cancelled on every authentication response,
                        // whatever its length or result, before the flag is read.
                        this.service.cancelCommands();
                        // A one-byte reply uses setAuthFlag and a three-byte reply
                        // setAuthFlagVersion; the outcome handling is the same in both. When not
                        // authenticated, content[0] of 2 disconnects with reason 1 and 3 with
                        // reason 9; any other value leaves the connection open with nothing sent.
                        if (command.length == 1) {
                            // 获取Auth Flag
                            this.service.mifiInfo.setAuthFlag(command.content);
                            Logger.info("MifiSocketService   Client getAuthFlag = " + this.service.mifiInfo.isAuth());

                            if (this.service.mifiInfo.isAuth()) {
                                // State 3 is the one MifiSocketHandler requires before sending any
                                // query, so it is set before posting 201 (device info) and 215
                                // (new SMS count).
                                this.service.setState2(3);
                                this.service.sendCode201();
                                this.service.sendCode215();
                            } else if (command.content[0] == 2) {
                                this.service.disconnectMifi(1);
                            } else if (command.content[0] == 3) {
                                this.service.disconnectMifi(9);
                            }
                        }

                        if (command.length == 3) {
                            // 获取Auth Flag
                            this.service.mifiInfo.setAuthFlagVersion(command.content);
                            Logger.info("MifiSocketService   Client getAuthFlag = " + this.service.mifiInfo.isAuth());

                            if (this.service.mifiInfo.isAuth()) {
                                this.service.setState2(3);
                                this.service.sendCode201();
                                this.service.sendCode215();
                            } else if (command.content[0] == 2) {
                                this.service.disconnectMifi(1);
                            } else if (command.content[0] == 3) {
                                this.service.disconnectMifi(9);
                            }
                        }
                    }

                    if (command.command == 5) {
                        Logger.info("MifiSocketService   End COMMAND_GET_TF_FREESIZE");

                        if (command.length == 1) {
                            this.service.mifiInfo.setTfInsertFlag(command.content);
                            Logger.info("MifiSocketService   Client getTFInsertFlag = " + this.service.mifiInfo.isTfInserted());

                            this.service.sendUniqueMessage(108, 0);
                        }
                    }

                    if (command.command == 6) {
                        Logger.info("MifiSocketService   End COMMAND_GET_WAN_SPEED");

                        if (command.length == 8) {
                            this.service.mifiInfo.setWanSpeed(command.content);
                            Logger.info("MifiSocketService   Client getWanTxSpeed = " + this.service.mifiInfo.getWanTxSpeed());
                            Logger.info("MifiSocketService   Client getWanRxSpeed = " + this.service.mifiInfo.getWanRxSpeed());

                            this.service.sendUniqueMessage(110, 0);
                        }
                    }

                    if (command.command == 7) {
                        Logger.info("MifiSocketService   End COMMAND_SET_DEVINFO_MASK");
                    }

                    // The bind reply is handled like the authentication reply above, except that
                    // pending commands are not cancelled first.
                    if (command.command == 8) {
                        Logger.info("MifiSocketService   End COMMAND_BIND_MIFI");

                        if (command.length == 1) {
                            // 获取Auth Flag
                            this.service.mifiInfo.setAuthFlag(command.content);
                            Logger.info("MifiSocketService   Client getAuthFlag = " + this.service.mifiInfo.isAuth());

                            if (this.service.mifiInfo.isAuth()) {
                                this.service.setState2(3);
                                this.service.sendCode201();
                                this.service.sendCode215();
                            } else if (command.content[0] == 2) {
                                this.service.disconnectMifi(1);
                            } else if (command.content[0] == 3) {
                                this.service.disconnectMifi(9);
                            }
                        }

                        if (command.length == 3) {
                            // 获取Auth Flag
                            this.service.mifiInfo.setAuthFlagVersion(command.content);
                            Logger.info("MifiSocketService   Client getAuthFlag = " + this.service.mifiInfo.isAuth());

                            if (this.service.mifiInfo.isAuth()) {
                                this.service.setState2(3);
                                this.service.sendCode201();
                                this.service.sendCode215();
                            } else if (command.content[0] == 2) {
                                this.service.disconnectMifi(1);
                            } else if (command.content[0] == 3) {
                                this.service.disconnectMifi(9);
                            }
                        }
                    }

                    if (command.command == 9) {
                        Logger.info("MifiSocketService   End COMMAND_GET_NEW_SMS_NUM");

                        if (command.length == 4) {
                            this.service.mifiInfo.setNewSmsNumber(command.content);
                            Logger.info("MifiSocketService   Client getNewSmsNumber = " + this.service.mifiInfo.getNewSmsNumber());

                            this.service.sendUniqueMessage(105, 0);
                        }
                    }

                    if (command.command == 10) {
                        Logger.info("MifiSocketService   End COMMAND_GET_NETWORK_NAME");

                        // Any nonempty payload is taken as the name and an empty one clears it;
                        // message 112 is posted in both cases, unlike the other branches, which
                        // post only on a matching length.
                        if (command.length > 0) {
                            this.service.mifiInfo.setNetworkName(command.content);
                            Logger.info("MifiSocketService   Client getNewSmsNumber = " + this.service.mifiInfo.getNetworkName());
                        } else {
                            this.service.mifiInfo.clearNetworkName();
                            Logger.info("MifiSocketService   Client getNewSmsNumber = null");
                        }
                        this.service.sendUniqueMessage(112, 0);
                    }

                    // socket的主动通知信息
                    if (command.command == -127) {
                        Logger.info("MifiSocketService   End COMMAND_NOTIFY_INFO_CHANGE");

                        // content[0] is a bit mask and each set bit is handled on its own: for
                        // example 5 (bits 0 and 2) posts 201 to refetch device info and 103 with
                        // arg1 1, while 2 posts 103 with arg1 0. Bit 0 uses sendMessage rather
                        // than sendUniqueMessage.
                        if (command.length == 1) {
                            if ((command.content[0] & 1) == 1) {
                                Logger.info("MifiSocketService   Client CLIENT_NOTIFY_MASK_DEVICEINFO");
                                this.service.sendMessage(201, 0);
                            }

                            if ((command.content[0] & 2) == 2) {
                                Logger.info("MifiSocketService   Client CLIENT_NOTIFY_MASK_STATISTICSWAIN");
                                this.service.sendUniqueMessage(103, 0);
                            }

                            if ((command.content[0] & 4) == 4) {
                                Logger.info("MifiSocketService   Client CLIENT_NOTIFY_MASK_STATISTICSUPPER");
                                this.service.sendUniqueMessage(103, 1);
                            }
                        }
                    }

                    if (command.command == -126) {
                        Logger.info("MifiSocketService   End COMMAND_NOTIFY_TF_FREESIZE");
                        if (command.length == 8) {
                            this.service.mifiInfo.setTfFreeSize(command.content);
                            Logger.info("MifiSocketService   Client getTFFreeSize = " + this.service.mifiInfo.getTfFreeSize());

                            this.service.sendUniqueMessage(109, 0);
                        }
                    }

                    if (command.command == -125) {
                        Logger.info("MifiSocketService   End COMMAND_NOTIFY_KICKOFF_CLIENT");

                        if (command.length == 18) {
                            this.service.mifiInfo.setKickOffClient(command.content);
                            Logger.info("MifiSocketService   Client getKickOffClientType = " + this.service.mifiInfo.getKickOffClientType());
                            Logger.info("MifiSocketService   Client getKickOffClientMacAddr = " + this.service.mifiInfo.getKickOffMacAddr());

                            // The client type decoded by setKickOffClient is passed on as arg1 of
                            // message 104.
                            this.service.sendUniqueMessage(104, this.service.mifiInfo.kickOffClientType);

                        }
                    }

                    if (command.command == -124) {
                        Logger.info("MifiSocketService   End COMMAND_NOTIFY_NEW_SMS");
                        if (command.length == 4) {
                            this.service.mifiInfo.setNewSmsNumber(command.content);
                            Logger.info("MifiSocketService   Client getNewSmsNumber = " + this.service.mifiInfo.getNewSmsNumber());

                            this.service.sendUniqueMessage(105, 0);
                        }
                    }

                    if (command.command == -123) {
                        Logger.info("MifiSocketService   End COMMAND_NOTIFY_KICKOFF_SOCKET");
                        if (command.length == 1) {
                            // The raw byte is given to onKickOffSocket first and then posted as
                            // arg1 of message 111.
                            this.service.onKickOffSocket(command.content[0]);
                            this.service.sendUniqueMessage(111, command.content[0]);
                        }
                    }
                }

                // Reached only through the break on a nonzero error; the socket is closed and the
                // loss reported just as for an exception.
                Log.e("MifiSocketService   ", "command.mError =  " + command.error);
                try {
                    this.socket.close();
                } catch (IOException e) {
                    Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e);
                }
                this.service.onConnectionLost2(); //failed.

            } catch (SocketException e) {
                // SocketException is caught separately only for its log text; both it and other
                // IOExceptions close the socket and report onConnectionLost2. Closing the socket
                // from close2() on another thread ends a blocked read this way.
                Log.e("MifiSocketService   ", "SocketException ", e);
                try {
                    this.socket.close();
                } catch (IOException e2) {
                    Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e2);
                }
                this.service.onConnectionLost2(); //failed.

            } catch (IOException e) {
                Log.e("MifiSocketService   ", "disconnected", e);
                try {
                    this.socket.close();
                } catch (IOException e2) {
                    Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e2);
                }
                this.service.onConnectionLost2();//failed.
            }
        } else {
            Log.e("MifiSocketService   ", "socket is not connected mifi");
            this.service.onConnectionFailed2();
        }
    }

    /**
     * Called by CommandSender while it holds the commandList lock, so a slow write also holds up
     * other threads that lock the list, this one included. Only a SocketException closes the
     * socket and reports onConnectionFailed2; other IOExceptions are just logged and the socket
     * stays open.
     */
    public void write(final byte[] buffer) {
        try {
            Logger.debug("MifiSocketService    ConnectedThread write " + buffer[1]);
            if (this.outputStream != null) {

                // Message 214 is scheduled 30 seconds ahead before the bytes go out, so a write
                // that blocks still leads to the handler's command-timeout check.
                service.sendDelayedMessage(214, 0, 30000L);

                this.outputStream.write(buffer);
                this.outputStream.flush();
            } else {
                Logger.info("MifiSocketService    ConnectedThread write mmOutStream=null");
            }
        } catch (SocketException e) {
            Log.e("MifiSocketService   ", "SocketException ", e);
            try {
                this.socket.close();
            } catch (IOException e2) {
                Log.e("MifiSocketService   ", "unable to close() socket during connection failure", e2);
            }

            this.service.onConnectionFailed2();

        } catch (IOException e) {
            Log.e("MifiSocketService   ", "Exception during write", e);
        }
    }

    /**
     * Closing the socket makes a read blocked in run throw, which ends the read loop through its
     * exception handlers and reports onConnectionLost2.
     */
    public void close2() {
        try {
            this.socket.close();
        } catch (IOException e) {
            Log.e("MifiSocketService   ", "close() of connect socket failed", e);
        }
    }
}
