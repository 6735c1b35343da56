// Stand-in for the device's socket channel (the app's background service talks to it; the real device listens on
// port 28009 of the gateway). It accepts on DeviceStandIn's socket port (HTTP port + 1) and speaks the device's frame
// protocol: requests [2][cmd][len][payload], replies and pushes [1][cmd][len][content], numbers little-endian.
// Authentication (4) and bind (8) check the payload against the admin password; the queries are answered from the
// DeviceState. While a client is authenticated it watches the state and pushes what its changes cause: info changed
// (0x81) when the device info or the plan thresholds change, TF free size (0x82), client kicked off (0x83) when a
// client is blocked, new SMS (0x84) when a message arrives, socket kicked (0x85) when another client authenticates.
package stub.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DeviceSocket {
    static final int SOCKET_VERSION_MAJOR = 2;
    static final int SOCKET_VERSION_MINOR = 0;

    private final DeviceState state;
    private final ServerSocket server;
    private Session current;

    public DeviceSocket(DeviceState state, ServerSocket server) {
        this.state = state;
        this.server = server;
    }

    public void start() {
        Thread t = new Thread(this::acceptLoop, "DeviceSocket-accept");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Session session = new Session(s);
                Thread t = new Thread(session::run, "DeviceSocket-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void authenticated(Session session) {
        Session old = current;
        current = session;
        if (old != null && old != session) {
            old.send(0x85, new byte[] {0});
            old.close();
        }
    }

    private final class Session {
        private final Socket socket;
        private OutputStream out;
        private volatile boolean auth;
        private int mask;
        private byte[] lastInfo;
        private int lastSmsCount;
        private boolean overWarning;
        private boolean overUpper;
        private long lastTfFree;
        private Set<String> lastBlocked;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                Thread watcher = new Thread(this::watch, "DeviceSocket-watch");
                watcher.setDaemon(true);
                watcher.start();
                while (true) {
                    int type = in.read();
                    int cmd = in.read();
                    int len = in.read();
                    if (type < 0 || cmd < 0 || len < 0) {
                        break;
                    }
                    byte[] payload = new byte[len];
                    int n = 0;
                    while (n < len) {
                        int r = in.read(payload, n, len - n);
                        if (r < 0) {
                            throw new IOException("short frame");
                        }
                        n += r;
                    }
                    if (type == 2) {
                        answer(cmd, payload);
                    }
                }
            } catch (IOException e) {
                // client gone
            } finally {
                close();
            }
        }

        private void answer(int cmd, byte[] payload) {
            if (cmd == 4 || cmd == 8) {
                boolean ok;
                synchronized (state) {
                    if (state.poweredOff) {
                        // a device that is off gives no answer
                        close();
                        return;
                    }
                    ok = new String(payload, StandardCharsets.UTF_8).equals(state.adminPassword);
                }
                send(cmd, new byte[] {(byte) (ok ? 1 : 2), SOCKET_VERSION_MAJOR, SOCKET_VERSION_MINOR});
                if (ok) {
                    synchronized (state) {
                        lastInfo = deviceInfo();
                        lastSmsCount = unreadSms();
                        overWarning = overWarning();
                        overUpper = overUpper();
                        lastTfFree = state.sdFree;
                        lastBlocked = new HashSet<String>(state.blockList);
                    }
                    auth = true;
                    authenticated(this);
                }
                return;
            }
            if (!auth) {
                return;
            }
            synchronized (state) {
                switch (cmd) {
                    case 1:
                        send(1, deviceInfo());
                        break;
                    case 2:
                        send(2, le(9).put((byte) state.statMethod).putLong(used()).array());
                        break;
                    case 3: {
                        ByteBuffer b = le(35).put((byte) state.statMethod).putLong(state.warningValue).putLong(upper());
                        b.put(date(state.periodStart)).put(date(state.periodEnd));
                        send(3, b.array());
                        break;
                    }
                    case 5:
                        send(5, new byte[] {(byte) (state.sdTotal > 0 ? 1 : 0)});
                        break;
                    case 6:
                        // the stand-in moves no traffic, so both speeds are 0
                        send(6, le(8).putInt(0).putInt(0).array());
                        break;
                    case 7:
                        mask = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        send(7, new byte[0]);
                        break;
                    case 9:
                        send(9, le(4).putInt(unreadSms()).array());
                        break;
                    case 10: {
                        byte[] name = state.operatorName == null ? new byte[0]
                                : state.operatorName.getBytes(StandardCharsets.UTF_8);
                        send(10, Arrays.copyOf(name, Math.min(name.length, 127)));
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        /** Polls the state while authenticated and pushes what changed. */
        private void watch() {
            while (!socket.isClosed()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                if (!auth) {
                    continue;
                }
                synchronized (state) {
                    if (state.poweredOff) {
                        close();
                        return;
                    }
                    byte[] info = deviceInfo();
                    int changed = 0;
                    if (!Arrays.equals(info, lastInfo) && (mask & 1) == 0) {
                        changed |= 1;
                    }
                    lastInfo = info;
                    if (overWarning() && !overWarning) {
                        changed |= 2;
                    }
                    if (overUpper() && !overUpper) {
                        changed |= 4;
                    }
                    overWarning = overWarning();
                    overUpper = overUpper();
                    if (changed != 0) {
                        send(0x81, new byte[] {(byte) changed});
                    }
                    if (state.sdFree != lastTfFree && state.sdTotal > 0) {
                        send(0x82, le(8).putLong(state.sdFree).array());
                    }
                    lastTfFree = state.sdFree;
                    for (DeviceState.Client c : state.clients) {
                        String mac = c.mac.toLowerCase();
                        if (state.blockList.contains(mac) && !lastBlocked.contains(mac)) {
                            byte[] frame = new byte[18];
                            System.arraycopy(mac.getBytes(StandardCharsets.US_ASCII), 0, frame, 1, 17);
                            send(0x83, frame);
                        }
                    }
                    lastBlocked = new HashSet<String>(state.blockList);
                    int sms = unreadSms();
                    if (sms > lastSmsCount) {
                        send(0x84, le(4).putInt(sms).array());
                    }
                    lastSmsCount = sms;
                }
            }
        }

        synchronized void send(int cmd, byte[] content) {
            try {
                byte[] frame = new byte[3 + content.length];
                frame[0] = 1;
                frame[1] = (byte) cmd;
                frame[2] = (byte) content.length;
                System.arraycopy(content, 0, frame, 3, content.length);
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            auth = false;
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The 30-byte device info of command 1. Call with the state locked. */
    private byte[] deviceInfo() {
        boolean registered = state.networkRegisterStatus == 1;
        ByteBuffer b = le(30);
        b.put((byte) (registered ? 1 : 0));
        b.put((byte) netMode(state.connType));
        b.put((byte) signalBars(state.rssi, netMode(state.connType)));
        b.put((byte) state.batteryLevel);
        b.put((byte) state.batteryLevel);
        b.put((byte) state.chargerStatus);
        b.put((byte) 0);
        b.put((byte) (state.sdTotal > 0 ? 1 : 0));
        b.put((byte) state.simStatus);
        b.put((byte) ("READY".equals(state.simState) ? 0 : 1));
        b.put((byte) state.connectedCount());
        b.putInt(0);
        b.putInt(0);
        b.put((byte) state.chargerStatus);
        b.putInt(0);
        b.put((byte) state.roaming);
        b.put((byte) (registered ? 1 : 0));
        b.putInt(plmn());
        return b.array();
    }

    private int plmn() {
        try {
            return Integer.parseInt(state.mcc + state.mnc);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int netMode(String connType) {
        String t = connType == null ? "" : connType.toLowerCase();
        if (t.contains("lte")) {
            return 4;
        } else if (t.contains("wcdma") || t.contains("umts") || t.contains("hspa")) {
            return 3;
        } else if (t.contains("gsm") || t.contains("edge") || t.contains("gprs")) {
            return 1;
        }
        return 0;
    }

    /** Bars 0 to 4 from the level: 3 from the level the app's diagnosis counts as good for the network kind. */
    private static int signalBars(int level, int netMode) {
        int good = netMode == 4 ? 33 : netMode == 1 ? 7 : 25;
        return level <= 0 ? 0 : level >= 2 * good ? 4 : level >= good ? 3 : 2 * level >= good ? 2 : 1;
    }

    private int unreadSms() {
        int n = 0;
        for (DeviceState.Sms sms : state.inbox) {
            if (sms.status == 0) {
                n++;
            }
        }
        return n;
    }

    /** Used data under the counting method (1 month, 2 period, 3 unlimited, 4 daily; 0 no plan: this month). */
    private long used() {
        switch (state.statMethod) {
            case 2: return state.usedPeriod;
            case 3: return state.usedUnlimited;
            case 4: return state.usedDaily;
            default: return state.usedMonth;
        }
    }

    private long upper() {
        switch (state.statMethod) {
            case 1: return state.upperLimitMonth;
            case 2: return state.upperLimitPeriod;
            case 3: return state.upperLimitUnlimited;
            case 4: return state.upperLimitDaily;
            default: return 0;
        }
    }

    private boolean overWarning() {
        return state.statMethod != 0 && state.warningValue > 0 && used() > state.warningValue;
    }

    private boolean overUpper() {
        return state.statMethod != 0 && upper() > 0 && used() > upper();
    }

    private static byte[] date(String s) {
        return Arrays.copyOf((s == null ? "" : s).getBytes(StandardCharsets.US_ASCII), 9);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
