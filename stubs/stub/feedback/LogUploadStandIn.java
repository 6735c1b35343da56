// Stand-in for the log upload server that the feedback screen sends to (upgrade.FileManager.uploadLogFile4app and
// uploadLogFile4router): POST /log/common/app and /log/common/router with the app's signed form (_n, _t, extra_data,
// id, payload, _s; base64url without padding). It checks the form, unpacks the zipped logs, keeps each upload in
// memory and answers {"code":0}, or {"code":1,...} for a form it cannot read. start() runs it on a free loopback port
// and sets the system property mifi.log.host, which FileManager uses in place of its log server.
package stub.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LogUploadStandIn {
    public static final String HOST_PROPERTY = "mifi.log.host";

    /** One accepted upload. */
    public static class Upload {
        /** "app" or "router". */
        public final String kind;
        public final String deviceId;
        /** The decoded extra_data text (version, title and content as JSON). */
        public final String extraData;
        /** Files of the uploaded zip, name to text. */
        public final Map<String, String> files;

        Upload(String kind, String deviceId, String extraData, Map<String, String> files) {
            this.kind = kind;
            this.deviceId = deviceId;
            this.extraData = extraData;
            this.files = files;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    private LogUploadStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/log/common/", this::handle);
        server.start();
    }

    public static LogUploadStandIn start() {
        try {
            LogUploadStandIn s = new LogUploadStandIn();
            System.setProperty(HOST_PROPERTY, s.getHost());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("log upload stand-in did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        if (getHost().equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
        }
    }

    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Upload> getUploads() {
        synchronized (uploads) {
            return new ArrayList<Upload>(uploads);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String kind = exchange.getRequestURI().getPath().substring("/log/common/".length());
            if (!"POST".equals(exchange.getRequestMethod()) || !(kind.equals("app") || kind.equals("router"))) {
                throw new IllegalArgumentException("unknown request");
            }
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            for (String field : new String[] {"_n", "_t", "extra_data", "id", "payload", "_s"}) {
                if (form.get(field) == null || form.get(field).isEmpty()) {
                    throw new IllegalArgumentException("missing " + field);
                }
            }
            if (decode(form.get("_s")).length != 16) {
                throw new IllegalArgumentException("bad signature");
            }
            Long.parseLong(form.get("_t"));
            String extra = new String(decode(form.get("extra_data")), StandardCharsets.UTF_8);
            Map<String, String> files = unzip(decode(form.get("payload")));
            if (!extra.startsWith("{") || files.isEmpty()) {
                throw new IllegalArgumentException("empty upload");
            }
            uploads.add(new Upload(kind, form.get("id"), extra, files));
            reply = "{\"code\":0}";
        } catch (RuntimeException | IOException e) {
            reply = "{\"code\":1,\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** base64url without padding, as the app sends it. */
    private static byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text.replace("\n", "").replace("\r", ""));
    }

    private static Map<String, String> unzip(byte[] zip) throws IOException {
        Map<String, String> files = new LinkedHashMap<String, String>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (!e.isDirectory()) {
                    files.put(e.getName(), new String(readAll(in), StandardCharsets.UTF_8));
                }
            }
        }
        return files;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
