/*
 * Talks WebDAV over plain HTTP to the device's storage share: PROPFIND for listing and root
 * checks, GET and PUT for copying files down and up, and DELETE, MKCOL, MOVE and COPY. Every
 * public operation wraps its work in a Job and hands it to run, which executes it on a shared
 * cached thread pool, turns a DavException into its RouterError and an IOException into
 * NOT_REACHABLE, and posts the outcome to the main thread. Paths stay decoded, like "/sda/a
 * b.txt", until url encodes them against baseUrl. Each request builds and closes its own HTTP
 * client, so calls share no connection state.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.api.ResultCallback;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Performs the WebDAV file operations that RouterFileListInteractor forwards. createFolder
 * receives a full path, already joined from the current folder and the new name.
 * Requests go to the device's storage card share at http://<device>/ on a worker thread; results
 * come back on the main thread.
 */
public class WebDavHandler {
    /**
     * Namespace URI that PROPFIND elements are matched by; matching uses the namespace plus the
     * local name, so whatever prefix the server writes still works.
     */
    private static final String DAV = "DAV:";
    /**
     * Threads are created as needed and reused, so several jobs, such as a listing and a download,
     * can run at once; the pool is static and shared by all instances.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool();

    private final String baseUrl;

    /**
     * Targets the host that LocalRouterApi reports for the device, with a fixed fallback host.
     */
    public WebDavHandler() {
        this("http://" + LocalRouterApi.deviceHostOr("192.168.21.1"));
    }

    public WebDavHandler(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    /** Downloads remote files (folders with their contents) into targetPath under external storage. */
    public void pasteFiles(Context context, final List<FileInfo> fileList, final String targetPath, final ResultCallback<Boolean> handler) {
        run(handler, new Job<Boolean>() {
            public Boolean run() throws IOException, DavException {
                // targetPath is resolved under the external storage root even when it begins with
                // a slash, because File(parent, child) joins the two.
                File dir = new File(Environment.getExternalStorageDirectory(), targetPath);
                boolean any = false;
                for (FileInfo info : fileList) {
                    // |= keeps the loop going after a success, so the result is true when at least
                    // one download returned true; an empty folder on its own yields false. An
                    // exception from any item stops the loop and skips the rest.
                    any |= download(pathOf(info), info.isDirectory(), dir);
                }
                return any;
            }
        });
    }

    /** Uploads local files (folders with their contents) into the remote folder targetPath. */
    public void pasteFilesToRemote(String action, Context context, final List<FileInfo> fileList, final String targetPath, final ResultCallback<Boolean> handler) {
        run(handler, new Job<Boolean>() {
            public Boolean run() throws IOException, DavException {
                for (FileInfo info : fileList) {
                    // Each local item lands at targetPath/name, e.g. "/sda/up" and "a.txt" give
                    // "/sda/up/a.txt"; the first failure aborts the remaining items, and items
                    // already sent stay on the device.
                    upload(new File(info.getPath()), join(targetPath, info.getName()));
                }
                // Reaching this line means no item threw, so the value is always true; failures
                // arrive through onError instead.
                return true;
            }
        });
    }

    public void listFiles(final String path, ResultCallback<List<FileInfo>> handler) {
        run(handler, new Job<List<FileInfo>>() {
            public List<FileInfo> run() throws IOException, DavException {
                return list(path);
            }
        });
    }

    /** One result per file, in order: true when it was deleted. */
    public void deleteFiles(final List<FileInfo> fileList, ResultCallback<List<Boolean>> handler) {
        run(handler, new Job<List<Boolean>>() {
            public List<Boolean> run() throws IOException {
                List<Boolean> results = new ArrayList<Boolean>();
                for (FileInfo info : fileList) {
                    // A failed delete is recorded rather than thrown, so every file is tried; only
                    // an IOException aborts the whole batch.
                    int status = execute(new WebDavRequest("DELETE", url(pathOf(info))), null);
                    // Any 2xx counts as deleted, e.g. 204; answers such as 404 give false for that
                    // position.
                    results.add(status >= 200 && status < 300);
                }
                return results;
            }
        });
    }

    public void makeDirectory(final String currentPath, ResultCallback<Void> handler) {
        run(handler, new Job<Void>() {
            public Void run() throws IOException, DavException {
                mkcol(currentPath);
                return null;
            }
        });
    }

    /**
     * Delegates to makeDirectory, so the MKCOL status mapping applies, e.g. 405 becomes the
     * already-exists error.
     */
    public void createFolder(String currentPath, ResultCallback<Void> handler) {
        makeDirectory(currentPath, handler);
    }

    /** MOVE (rename or cut and paste) or COPY of each file into the folder targetPath. */
    public void transfer(final boolean move, final List<FileInfo> fileList, final String targetPath, ResultCallback<Void> handler) {
        run(handler, new Job<Void>() {
            public Void run() throws IOException, DavException {
                for (FileInfo info : fileList) {
                    transferTo(move, pathOf(info), join(targetPath, info.getName()));
                }
                return null;
            }
        });
    }

    public void rename(final FileInfo file, final String newPath, ResultCallback<Void> handler) {
        run(handler, new Job<Void>() {
            public Void run() throws IOException, DavException {
                transferTo(true, pathOf(file), newPath);
                return null;
            }
        });
    }

    /** Checks that the share answers at rootUrl: sharing off and no card are told apart. */
    public void checkRoot(final String rootUrl, ResultCallback<Void> handler) {
        run(handler, new Job<Void>() {
            public Void run() throws IOException, DavException {
                // rootUrl is sent as given, not passed through url, so it must be a complete,
                // already encoded URL.
                WebDavRequest request = new WebDavRequest("PROPFIND", rootUrl);
                // Depth 0 asks only about the root itself, not its members.
                request.setHeader("Depth", "0");
                int status = execute(request, null);
                // Only 207 Multi-Status counts as success: 403 gets its own error, 503 and 404
                // mean nothing is mounted, and anything else, including 200, is NOT_REACHABLE.
                if (status == 403) {
                    throw new DavException(RouterError.ERROR_DATACENTER_KUAIPAN_SYNC_ACCOUNT_NOT_EXIST);
                } else if (status == 503 || status == 404) {
                    throw new DavException(RouterError.ERROR_DATACENTER_NO_DEVICE_MOUNTED);
                } else if (status != 207) {
                    throw new DavException(RouterError.NOT_REACHABLE);
                }
                return null;
            }
        });
    }

    /**
     * Synchronous and package-private: download calls it directly on a worker thread, while
     * listFiles wraps it in a Job. It sends a Depth 1 PROPFIND for type, size and modification
     * time and turns each response element into a FileInfo, leaving out the folder's own entry.
     */
    List<FileInfo> list(String path) throws IOException, DavException {
        WebDavRequest request = new WebDavRequest("PROPFIND", url(path));
        request.setHeader("Depth", "1");
        request.setEntity(new ByteArrayEntity(("<?xml version=\"1.0\" encoding=\"utf-8\"?><propfind xmlns=\"DAV:\">"
                + "<prop><resourcetype/><getcontentlength/><getlastmodified/></prop></propfind>").getBytes("UTF-8")));
        request.setHeader("Content-Type", "application/xml; charset=utf-8");
        // One-element out-parameter, so execute can return the status and hand back the body in
        // one call.
        byte[][] body = new byte[1][];
        int status = execute(request, body);
        // 404 means the folder does not exist; any status other than 207 is treated as
        // unreachable.
        if (status == 404) {
            throw new DavException(RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST);
        } else if (status != 207) {
            throw new DavException(RouterError.NOT_REACHABLE);
        }
        List<FileInfo> files = new ArrayList<FileInfo>();
        // Normalized the same way as each href below, so "/sda/" and "/sda" both match the
        // folder's own entry, which a Depth 1 answer includes.
        String self = trimSlash(path);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Needed for getElementsByTagNameNS to find the DAV: elements.
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body[0]));
            NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
            // HTTP date format used by getlastmodified; Locale.US keeps day and month names in
            // English whatever the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            for (int i = 0; i < responses.getLength(); i++) {
                Element response = (Element) responses.item(i);
                String href = text(response, "href");
                if (href == null) {
                    continue;
                }
                if (href.startsWith("http")) {
                    href = href.substring(href.indexOf('/', href.indexOf("//") + 2));
                }
                // A literal plus is protected before decoding, since URLDecoder turns "+" into a
                // space: "a+b%20c" becomes "a%2Bb%20c", which decodes to "a+b c".
                String filePath = trimSlash(URLDecoder.decode(href.replace("+", "%2B"), "UTF-8"));
                if (filePath.equals(self)) {
                    continue;
                }
                FileInfo info = new FileInfo();
                info.setExists(true);
                // A collection element inside the response marks a folder; everything else is a
                // file.
                info.setDirectory(response.getElementsByTagNameNS(DAV, "collection").getLength() > 0);
                info.setPath(filePath);
                // The name is the last segment: "/sda/x/a.txt" gives "a.txt"; trimSlash keeps
                // folder names from coming out empty.
                info.setName(filePath.substring(filePath.lastIndexOf('/') + 1));
                // Dot-names are flagged hidden but still included in the list.
                info.setHidden(info.getName().startsWith("."));
                String length = text(response, "getcontentlength");
                // A missing or empty length, as on folders, becomes 0; a non-numeric value throws
                // NumberFormatException, which the general catch below turns into NOT_REACHABLE.
                info.setSize(length == null || length.isEmpty() ? 0 : Long.parseLong(length.trim()));
                String modified = text(response, "getlastmodified");
                if (modified != null) {
                    try {
                        info.setDate(dateFormat.parse(modified.trim()).getTime());
                    } catch (java.text.ParseException e) {
                        // An unparsable date becomes 0; an absent one leaves the FileInfo's
                        // default.
                        info.setDate(0);
                    }
                }
                files.add(info);
            }
        } catch (IOException e) {
            // Rethrown unchanged so run reports it as NOT_REACHABLE; parser and other errors are
            // wrapped as a DavException instead.
            throw e;
        } catch (Exception e) {
            throw new DavException(RouterError.NOT_REACHABLE);
        }
        return files;
    }

    /**
     * Mirrors remotePath into localDir under its last segment. A folder becomes a local directory,
     * filled by listing it and downloading each child, and its result is true only when some file
     * beneath it was written, so an empty tree returns false. A file is streamed with GET and
     * returns true once written.
     */
    private boolean download(String remotePath, boolean directory, File localDir) throws IOException, DavException {
        String name = remotePath.substring(remotePath.lastIndexOf('/') + 1);
        if (directory) {
            File dir = new File(localDir, name);
            // An existing directory is reused; if mkdirs fails, for instance because a plain file
            // already has that name, the download stops with the invalid-target error.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new DavException(RouterError.INVALID_DOWNLOAD_TARGET_PATH);
            }
            boolean any = false;
            for (FileInfo child : list(remotePath)) {
                any |= download(child.getPath(), child.isDirectory(), dir);
            }
            return any;
        }
        if (!localDir.isDirectory() && !localDir.mkdirs()) {
            throw new DavException(RouterError.INVALID_DOWNLOAD_TARGET_PATH);
        }
        // Uses its own client rather than execute because the body is streamed to disk instead of
        // being read whole into memory.
        CloseableHttpClient client = client();
        try {
            HttpResponse response = client.execute(new WebDavRequest("GET", url(remotePath)));
            if (response.getStatusLine().getStatusCode() != 200) {
                // Drains the body before throwing so the connection is released.
                EntityUtils.consumeQuietly(response.getEntity());
                throw new DavException(RouterError.ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED);
            }
            InputStream in = response.getEntity().getContent();
            // An existing local file with the same name is overwritten.
            OutputStream out = new FileOutputStream(new File(localDir, name));
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KiB chunks until read reports no more bytes; both streams are closed
                // even when the copy fails, and the client is closed after them in the outer
                // finally.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            client.close();
        }
    }

    /**
     * Mirrors a local file or folder to remotePath, skipping hidden entries together with their
     * whole subtree. A folder is created with MKCOL before its children, so a remote folder that
     * already exists makes mkcol throw the already-exists error and stops the upload. A null
     * listing of an unreadable folder leaves the remote folder empty.
     */
    private void upload(File local, String remotePath) throws IOException, DavException {
        if (local.isHidden()) {
            return;
        }
        if (local.isDirectory()) {
            mkcol(remotePath);
            File[] children = local.listFiles();
            if (children != null) {
                for (File child : children) {
                    upload(child, join(remotePath, child.getName()));
                }
            }
            return;
        }
        WebDavRequest request = new WebDavRequest("PUT", url(remotePath));
        // FileEntity sends the file's contents from disk; any non-2xx answer fails with the upload
        // error.
        request.setEntity(new FileEntity(local));
        int status = execute(request, null);
        if (status < 200 || status >= 300) {
            throw new DavException(RouterError.ERROR_SYSTEM_FILE_UPLOAD_FAILED);
        }
    }

    private void mkcol(String path) throws IOException, DavException {
        int status = execute(new WebDavRequest("MKCOL", url(path)), null);
        // A 405 answer to MKCOL is taken to mean the path already exists; other non-2xx answers,
        // such as 409 for a missing parent, become the forbidden error.
        if (status == 405) {
            throw new DavException(RouterError.ERROR_DATACENTER_DIRECTORY_ALREADY_EXIST);
        } else if (status < 200 || status >= 300) {
            throw new DavException(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
        }
    }

    private void transferTo(boolean move, String from, String to) throws IOException, DavException {
        WebDavRequest request = new WebDavRequest(move ? "MOVE" : "COPY", url(from));
        // The destination is a full URL, encoded the same way as the source.
        request.setHeader("Destination", url(to));
        // "F" makes the server refuse an existing target with 412 instead of replacing it, and
        // that 412 maps to the target-exists error below.
        request.setHeader("Overwrite", "F");
        int status = execute(request, null);
        if (status == 412) {
            throw new DavException(RouterError.ERROR_DATACENTER_TARGET_FILE_EXIST);
        } else if (status < 200 || status >= 300) {
            throw new DavException(move ? RouterError.ERROR_DATACENTER_FILE_MOVE_FORBIDDEN
                    : RouterError.ERROR_DATACENTER_FILE_COPY_FORBIDDEN);
        }
    }

    /**
     * Sends one request on a fresh client and returns only the status. When body is non-null, the
     * whole response goes into body[0], an empty array if there is no entity; otherwise the
     * response is drained and discarded. The client is closed in every case, including when the
     * request throws.
     */
    private int execute(WebDavRequest request, byte[][] body) throws IOException {
        CloseableHttpClient client = client();
        try {
            HttpResponse response = client.execute(request);
            if (body != null) {
                body[0] = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            } else {
                EntityUtils.consumeQuietly(response.getEntity());
            }
            return response.getStatusLine().getStatusCode();
        } finally {
            client.close();
        }
    }

    private static CloseableHttpClient client() {
        // 15-second connect and read timeouts; a stalled request surfaces as an IOException, which
        // run reports as NOT_REACHABLE.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(15000).build();
        // Plain HTTP only: the device serves the card without TLS, and the SSL parts of the client
        // clash with the platform's own org.apache.http classes.
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        // The basic connection manager holds a single connection, which matches one client per
        // request.
        return HttpClients.custom().setDefaultRequestConfig(config)
                .setConnectionManager(new BasicHttpClientConnectionManager(schemes)).build();
    }

    /** The URL of a plain (decoded) path, each segment encoded. */
    String url(String path) {
        StringBuilder url = new StringBuilder(baseUrl);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                url.append('/').append(encode(segment));
            }
        }
        if (url.length() == baseUrl.length()) {
            url.append('/');
        }
        return url.toString();
    }

    private static String encode(String segment) {
        try {
            // URLEncoder writes spaces as "+" in form style, but path segments need "%20", so "a
            // b" becomes "a%20b"; a literal plus is already encoded as "%2B" and is unaffected.
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            return segment;
        }
    }

    private static String pathOf(FileInfo info) {
        return info.getPath();
    }

    private static String join(String dir, String name) {
        // Adds a slash only when one is missing: "/sda" or "/sda/" with "a" both give "/sda/a".
        return (dir.endsWith("/") ? dir : dir + "/") + name;
    }

    private static String trimSlash(String path) {
        // Keeps a lone "/" as the root and removes only one trailing slash.
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        // Uses the first matching descendant in document order; an absent element gives null.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /**
     * A unit of blocking work run off the main thread; throwing DavException chooses the error
     * that the callback receives.
     */
    private interface Job<T> {
        T run() throws IOException, DavException;
    }

    /**
     * Carries a RouterError out of a Job for run to pass to onError.
     */
    private static final class DavException extends Exception {
        final RouterError error;

        DavException(RouterError error) {
            this.error = error;
        }
    }

    /**
     * Runs the job on the worker pool, then posts exactly one callback to the main looper: onError
     * when the job threw DavException or IOException, otherwise onSuccess2 with its value, which
     * is null for Void jobs.
     */
    private static <T> void run(final ResultCallback<T> handler, final Job<T> job) {
        worker.execute(new Runnable() {
            public void run() {
                RouterError error = null;
                T result = null;
                try {
                    result = job.run();
                } catch (DavException e) {
                    error = e.error;
                } catch (IOException e) {
                    error = RouterError.NOT_REACHABLE;
                }
                // Copied into final locals so the posted Runnable can capture them.
                final RouterError failure = error;
                final T value = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // A null handler is allowed: the job still runs and its outcome is
                        // dropped.
                        if (handler == null) {
                            return;
                        }
                        if (failure != null) {
                            handler.onError(failure);
                        } else {
                            handler.onSuccess2(value);
                        }
                    }
                });
            }
        });
    }
}
