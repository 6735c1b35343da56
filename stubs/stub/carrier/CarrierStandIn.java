// Stand-in for the carrier web services the app shows in its WebViews (no carrier server is reachable here): the
// real-name certification pages (/v2/index, /v2/re_submit), the IoT card top-up and usage pages (/h5/v2/iot_boss/bbp,
// /h5/v2/iot_boss/sj_detail), the Unicom renewal portal (/alipayService.portal) and the scan-to-pay page
// (/bhpay/scanQRCode), all on one free loopback port. It keeps the certification submissions and top-up orders in
// memory. A top-up or payment is recorded and answered unpaid: no payment is ever taken. start() sets the system
// property mifi.carrier.host to 127.0.0.1:<port>, which the app uses in place of the pages' hosts.
package stub.carrier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarrierStandIn {
    public static final String HOST_PROPERTY = "mifi.carrier.host";
    private static final int[] PLANS = {10, 30, 50};

    /** A top-up order; status stays "unpaid". */
    public static final class Order {
        public final int id;
        public final String card;
        public final int amount;
        public final String status = "unpaid";

        Order(int id, String card, int amount) {
            this.id = id;
            this.card = card;
            this.amount = amount;
        }
    }

    public final List<Order> orders = new ArrayList<Order>();
    /** Certification submissions: request_data of the page → photo targets sent (target → Base64 length). */
    public final Map<String, Map<String, Integer>> submissions = new LinkedHashMap<String, Map<String, Integer>>();
    private final HttpServer server;

    private CarrierStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CarrierStandIn start() {
        try {
            CarrierStandIn carrier = new CarrierStandIn();
            System.setProperty(HOST_PROPERTY, carrier.getHost());
            return carrier;
        } catch (IOException e) {
            throw new IllegalStateException("carrier stand-in did not start", e);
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

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        String html;
        synchronized (this) {
            switch (path) {
                case "/v2/index":
                case "/v2/re_submit":
                    html = certifyPage(p, path.endsWith("re_submit"));
                    break;
                case "/v2/submit":
                    html = submit(p);
                    if (html == null) {
                        // the end page of the flow, at the address the app watches for
                        ex.getResponseHeaders().set("Location", "/v2/index?page=activate_done&status=ia_0");
                        reply(ex, 303, "");
                        return;
                    }
                    break;
                case "/h5/v2/iot_boss/bbp":
                case "/alipayService.portal":
                case "/bhpay/scanQRCode":
                    html = topUpPage(path, p);
                    break;
                case "/h5/v2/iot_boss/sj_detail":
                    html = usagePage(p.get("card"));
                    break;
                case "/pay":
                    html = pay(p);
                    break;
                default:
                    reply(ex, 404, page("Not found", esc(path)));
                    return;
            }
        }
        reply(ex, 200, html);
    }

    private String certifyPage(Map<String, String> p, boolean resubmit) {
        if ("activate_done".equals(p.get("page"))) {
            return page("Certification", "<p>Your photos were sent and are under review.</p>"
                    + "<button onclick=\"android_callback.closeWindow()\">Close</button>");
        }
        StringBuilder b = new StringBuilder(resubmit ? "<p>The last submission was refused. Send new photos.</p>" : "");
        b.append("<form method=\"post\" action=\"/v2/submit\"><input type=\"hidden\" name=\"request_data\" value=\"")
                .append(esc(p.get("request_data"))).append("\">");
        for (String target : new String[]{"front", "back"}) {
            b.append("<p>ID card ").append(target).append(": <img id=\"img_").append(target)
                    .append("\" width=\"120\"><input type=\"hidden\" id=\"").append(target).append("\" name=\"")
                    .append(target).append("\"> <button type=\"button\" onclick=\"android_callback.selectImageFile('")
                    .append(target).append("')\">Choose photo</button></p>");
        }
        b.append("<input type=\"submit\" value=\"Submit\"></form>")
                .append("<script>function setAuditImgBase64Val(b64, target) {")
                .append(" document.getElementById(target).value = b64;")
                .append(" document.getElementById('img_' + target).src = 'data:image/jpeg;base64,' + b64; }</script>");
        return page("Real-name certification", b.toString());
    }

    /** Records the photos; null when both came (the caller redirects to the end page). */
    private String submit(Map<String, String> p) {
        Map<String, Integer> photos = new LinkedHashMap<String, Integer>();
        for (String target : new String[]{"front", "back"}) {
            String b64 = p.get(target);
            if (b64 == null || b64.isEmpty()) {
                return page("Real-name certification", "<p>Both photos are needed.</p>");
            }
            // Only the length of each photo's Base64 text is kept, and the only check is that both
            // are present and non-empty, so any two values lead straight to the done page; a real
            // certification service checks the photos themselves.
            photos.put(target, b64.length());
        }
        submissions.put(String.valueOf(p.get("request_data")), photos);
        return null;
    }

    private String topUpPage(String path, Map<String, String> p) {
        String card = p.containsKey("card") ? p.get("card") : p.get("iccid");
        if ("/alipayService.portal".equals(path) && !"zmiInit".equals(p.get("func"))) {
            card = null;
        }
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"/pay\"><p>Card (ICCID): <input id=\"card\" name=\"card\" value=\"")
                .append(esc(card)).append("\"></p>");
        if ("/bhpay/scanQRCode".equals(path)) {
            b.append("<p><a href=\"/bhpay/doScan\">Scan the card's code</a></p>")
                    .append("<script>function funFromjs(text) { var i = text.search(/[0-9]{10,}/);")
                    .append(" document.getElementById('card').value = i < 0 ? text : text.substring(i); }</script>");
        }
        for (int amount : PLANS) {
            b.append("<p><label><input type=\"radio\" name=\"amount\" value=\"").append(amount).append("\"")
                    .append(amount == PLANS[0] ? " checked" : "").append("> ").append(amount).append(" yuan</label></p>");
        }
        b.append("<input type=\"submit\" value=\"Pay\"></form>");
        return page("Top up", b.toString());
    }

    private String pay(Map<String, String> p) {
        String card = p.get("card");
        if (card == null || card.isEmpty()) {
            return page("Top up", "<p>Enter the card's ICCID.</p>");
        }
        Order order = new Order(orders.size() + 1, card, Integer.parseInt(p.getOrDefault("amount", "0")));
        orders.add(order);
        return page("Top up", "<p>Order " + order.id + " for card " + esc(card) + ", " + order.amount
                + " yuan: " + order.status + ". The payment was not completed.</p>");
    }

    private String usagePage(String card) {
        StringBuilder b = new StringBuilder("<p>Card (ICCID): ").append(esc(card)).append("</p><table>");
        for (Order o : orders) {
            if (o.card.equals(card)) {
                b.append("<tr><td>Order ").append(o.id).append("</td><td>").append(o.amount)
                        .append(" yuan</td><td>").append(o.status).append("</td></tr>");
            }
        }
        return page("Data usage", b.append("</table>").toString());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    private static void reply(HttpExchange ex, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
