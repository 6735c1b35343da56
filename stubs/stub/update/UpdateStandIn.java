// Stand-in for the update servers the app asks: the app update check (GET /ota/newversion?version=&channel=&filterID=),
// the device firmware check (GET /ota/rom?model=&version=&channel=&filterId=), the downloads they point at
// (GET /files/NAME) and the MAC vendor table check (GET /data/oui_update). It keeps the newest app and firmware
// releases in memory (version, description, file bytes), compares the asked version with them and answers in the
// JSON the app's parsers read. start() runs it on a free loopback port and sets the system property
// mifi.update.host, which upgrade.Upgradeutils.addProxyPort puts in place of the update hosts.
package stub.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateStandIn {
    public static final String HOST_PROPERTY = "mifi.update.host";

    /** One published release. */
    public static class Release {
        public final String version;
        public final String description;
        public final byte[] file;

        public Release(String version, String description, byte[] file) {
            this.version = version;
            this.description = description;
            this.file = file;
        }

        /** A firmware release whose image names its version, as the device's backup image does. */
        public Release(String version, String description) {
            this(version, description, ("firmware image " + version + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    public volatile Release apk;
    public volatile Release rom;
    /** Lines "AA-BB-CC Vendor ICON:drawable.png", as api.MacTableManager reads them; the device's two clients. */
    public volatile byte[] macTable = ("A4-5E-60 Apple ICON:device_list_apple.png\n"
            + "3C-22-FB Apple ICON:device_list_apple.png\n").getBytes(StandardCharsets.UTF_8);
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    public UpdateStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(HOST_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        return this;
    }

    public void stop() {
        System.clearProperty(HOST_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    private String base() {
        return "http://" + System.getProperty(HOST_PROPERTY);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/ota/newversion")) {
            reply(ex, 200, "application/json", check(apk, "apk", q.get("version")).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/ota/rom")) {
            reply(ex, 200, "application/json", check(rom, "bin", q.get("version")).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/data/oui_update")) {
            files.put("oui.txt", macTable);
            String json = "{\"url\":\"" + base() + "/data/oui.txt\",\"hash\":\"" + md5(macTable) + "\"}";
            reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/data/oui.txt")) {
            // the table's link redirects to the file, as client.MacsQueryFileDownload reads it (Location header)
            ex.getResponseHeaders().set("Location", base() + "/files/oui.txt");
            reply(ex, 302, "text/plain", new byte[0]);
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            reply(ex, 200, "application/octet-stream", files.get(path.substring(7)));
        } else {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A newer release gives its link, hash, description and version; otherwise only the current description. */
    private String check(Release release, String ext, String asked) {
        if (release == null || compare(release.version, asked) <= 0) {
            return "{\"code\":0,\"data\":{\"currentInfo\":{\"description\":\"\"}}}";
        }
        String name = "release-" + release.version + "." + ext;
        files.put(name, release.file);
        return "{\"code\":0,\"data\":{\"link\":\"" + base() + "/files/" + name + "\",\"hash\":\"" + md5(release.file)
                + "\",\"size\":\"" + release.file.length + "\",\"toVersion\":\"" + release.version
                + "\",\"description\":\"" + release.description.replace("\"", "\\\"") + "\"}}";
    }

    /** Compares dotted numbers part by part; text that is no number counts as 0. */
    static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\D+");
        String[] y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != r) {
                return p < r ? -1 : 1;
            }
        }
        return 0;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
