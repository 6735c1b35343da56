// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): the storage card's file share over WebDAV
// at the device's root (PROPFIND, GET, PUT, DELETE, MKCOL, MOVE, COPY). The card is a folder the stand-in creates in
// the temp directory (getCardFolder()). The share answers 403 while file sharing is off and 503 without a usable card.
package stub.device;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceWebDav implements DeviceHandler {
    private final DeviceState state;
    private final File card;

    private DeviceWebDav(DeviceState state, File card) {
        this.state = state;
        this.card = card;
    }

    static void register(DeviceStandIn device) {
        try {
            File card = Files.createTempDirectory("device-card").toFile();
            card.deleteOnExit();
            device.addPrefixHandler("/", false, new DeviceWebDav(device.state, card));
            device.state.cardFolder = card;
        } catch (IOException e) {
            throw new IllegalStateException("no folder for the storage card", e);
        }
    }

    public DeviceResponse handle(DeviceRequest request) throws Exception {
        if (state.webShareEnabled == 0) {
            return DeviceResponse.error(403, "file sharing is off");
        }
        if (state.sdSupportFormat != 0) {
            return DeviceResponse.error(503, "no storage card");
        }
        File file = fileOf(request.path);
        if (file == null) {
            return DeviceResponse.error(403, "outside the card");
        }
        String method = request.method.toUpperCase(Locale.US);
        if (method.equals("PROPFIND")) {
            if (!file.exists()) {
                return DeviceResponse.error(404, "not found");
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<D:multistatus xmlns:D=\"DAV:\">");
            // The request body is never read, so each entry carries only resourcetype,
            // getcontentlength for files, and getlastmodified, whichever properties were asked
            // for; WebDAV answers each named property separately and reports 404 for any property
            // it does not have.
            entry(xml, file);
            File[] children = file.listFiles();
            // Any Depth other than 0, including infinity or a missing Depth header, lists only the
            // folder itself and its direct children in this stub; a WebDAV server answers Depth
            // infinity with every descendant or refuses it.
            if (children != null && !"0".equals(request.header("depth"))) {
                for (File child : children) {
                    entry(xml, child);
                }
            }
            xml.append("</D:multistatus>");
            DeviceResponse r = DeviceResponse.xml(xml.toString());
            r.status = 207;
            return r;
        } else if (method.equals("GET") || method.equals("HEAD")) {
            if (!file.isFile()) {
                return DeviceResponse.error(file.exists() ? 405 : 404, "not a file");
            }
            return new DeviceResponse(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else if (method.equals("PUT")) {
            if (!file.getParentFile().isDirectory() || file.isDirectory()) {
                return DeviceResponse.error(409, "no such folder");
            }
            boolean existed = file.exists();
            Files.write(file.toPath(), request.body);
            return new DeviceResponse(existed ? 204 : 201, null, null);
        } else if (method.equals("MKCOL")) {
            if (file.exists()) {
                return DeviceResponse.error(405, "exists");
            }
            return file.getParentFile().isDirectory() && file.mkdir() ? new DeviceResponse(201, null, null)
                    : DeviceResponse.error(409, "no such folder");
        } else if (method.equals("DELETE")) {
            if (!file.exists() || file.equals(card)) {
                return DeviceResponse.error(404, "not found");
            }
            delete(file);
            return new DeviceResponse(204, null, null);
        } else if (method.equals("MOVE") || method.equals("COPY")) {
            String destination = request.header("destination");
            if (destination != null && destination.startsWith("http")) {
                int slash = destination.indexOf('/', destination.indexOf("//") + 2);
                destination = slash < 0 ? "/" : destination.substring(slash);
            }
            File target = destination == null ? null : fileOf(destination);
            if (!file.exists() || file.equals(card)) {
                return DeviceResponse.error(404, "not found");
            }
            if (target == null || !target.getParentFile().isDirectory() || target.getPath().startsWith(file.getPath() + File.separator)) {
                return DeviceResponse.error(409, "bad destination");
            }
            boolean existed = target.exists();
            if (existed) {
                if ("F".equalsIgnoreCase(request.header("overwrite"))) {
                    return DeviceResponse.error(412, "target exists");
                }
                delete(target);
            }
            if (method.equals("MOVE")) {
                Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                copy(file, target);
            }
            return new DeviceResponse(existed ? 204 : 201, null, null);
        }
        return DeviceResponse.error(405, "method not allowed");
    }

    private File fileOf(String urlPath) throws UnsupportedEncodingException {
        String path = URLDecoder.decode(urlPath.replace("+", "%2B"), "UTF-8");
        File file = new File(card, path);
        try {
            String canonical = file.getCanonicalPath();
            String root = card.getCanonicalPath();
            return canonical.equals(root) || canonical.startsWith(root + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void entry(StringBuilder xml, File file) throws UnsupportedEncodingException {
        String rel = card.toURI().relativize(file.toURI()).getPath();
        StringBuilder href = new StringBuilder("/");
        for (String segment : rel.split("/")) {
            if (!segment.isEmpty()) {
                href.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20")).append('/');
            }
        }
        if (!file.isDirectory() && href.length() > 1) {
            href.setLength(href.length() - 1);
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop>")
                .append(file.isDirectory() ? "<D:resourcetype><D:collection/></D:resourcetype>" : "<D:resourcetype/>")
                .append(file.isDirectory() ? "" : "<D:getcontentlength>" + file.length() + "</D:getcontentlength>")
                .append("<D:getlastmodified>").append(format.format(new Date(file.lastModified())))
                .append("</D:getlastmodified></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdir();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
