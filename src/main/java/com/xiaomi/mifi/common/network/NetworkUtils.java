/*
 * Static helpers for signing request parameters, downloading over HTTP and reading Wi-Fi details.
 * downloadToCache opens a DiskLruCache editor and lets downloadToStream fill it, committing only
 * when the result type is 3 and aborting the editor otherwise. downloadToFile writes to a plain
 * file, can resume with a Range header, and stops early through the static cancelled flag read by
 * isCancelled and written by setCancelled. Result types are 1 for cancelled, 2 for failed and 3
 * for completed. The Wi-Fi methods pass their calls straight to WifiUtils.
 */
package com.xiaomi.mifi.common.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.BaseApplication;
import com.xiaomi.mifi.common.CommonUtils;
import com.xiaomi.mifi.common.XMStringUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.crypto.Base64Coder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

public class NetworkUtils {

    // Signs the name-sorted parameters together with the app secret.
    public static String buildSignature(List<NameValuePair> nameValuePairs) {
        // Sorting changes the caller's list in place. String.compareTo orders by UTF-16 code
        // units, so "B" sorts before "a". Collections.sort is stable, so pairs with the same name
        // keep their order.
        Collections.sort(nameValuePairs, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        // The flag keeps '&' out of the first position, so [b=2, a=1] becomes "a=1&b=2". An empty
        // list leaves the builder empty until the secret is appended.
        boolean first = true;
        for (NameValuePair nameValuePair : nameValuePairs) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            sb.append(nameValuePair.getName());
            sb.append("=");
            sb.append(nameValuePair.getValue());
        }
        // The three parts are appended after one more '&', so a single pair gives "a=1&" followed
        // by the parts. The string is turned into UTF-8 bytes, Base64-encoded, and the MD5 of that
        // text is returned.
        sb.append("&").append(secretHead).append(secretMiddle).append(secretTail);
        return XMStringUtils.md5(new String(Base64Coder.encode(XMStringUtils.getUtf8Bytes(sb.toString()))));
    }

    public static String secretHead = "YOUR_SECRET_PART_1-";
    public static String secretMiddle = "YOUR_SECRET_PART_2-";
    public static String secretTail = "YOUR_SECRET_PART_3";
    /**
     * This field is built once, when the class is initialised. Reassigning a part later changes
     * what buildSignature produces, because it reads the parts directly, but it leaves this field
     * unchanged.
     */
    public static String secret = secretHead + secretMiddle + secretTail;

    public static AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * The same fixed browser string is returned for every context.
     */
    public static synchronized String getUserAgent(Context context) {
        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.7; rv:20.0) Gecko/20100101 Firefox/20.0";
        return userAgent;
    }

    /**
     * The connect timeout is 10 s. The 15 s read timeout limits each blocking read, not the whole
     * transfer.
     */
    public static void setTimeouts(HttpURLConnection conn) {
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
    }

    /**
     * Receives a fresh snapshot of the entry once downloadToCache has committed it.
     */
    public interface OnDiskLruCacheDownloadedTask {
        void onDownloaded(DiskLruCache.Snapshot snapshot);
    }

    /**
     * downloadToStream calls onProgress for each chunk. downloadToCache calls onCached after a
     * commit, or onFailure on the paths that give up.
     */
    public interface OnDownloadDiskCacheProgress {
        void onProgress(long current, long total);

        void onFailure();

        void onCached(DiskLruCache.Snapshot snapshot);
    }

    /**
     * downloadToFile ends with onCancelled, onFailure or onComplete, with the path of the written
     * file, except where the response code is -1.
     */
    public interface OnDownloadProgress {
        void onProgress(long current, long total);

        void onFailure();

        void onComplete(String filePath);

        void onCancelled();
    }

    /**
     * resultType holds 1, 2 or 3 as set by the download methods. size is the long byte count cast
     * to int.
     */
    public static class DownloadResponse {
        public int responseCode;
        public int resultType;
        public int size;
        public Exception error;

        public DownloadResponse(int responseCode, int resultType, int size, Exception error) {
            this.responseCode = responseCode;
            this.resultType = resultType;
            this.size = size;
            this.error = error;
        }
    }

    /**
     * DiskLruCache.edit returns null while another edit of the same key is open. In that case
     * nothing is downloaded, no callback runs, and the final (-1, 2, 0, null) response is
     * returned.
     */
    public static DownloadResponse downloadToCache(String remoteUrl, String localFileName, DiskLruCache diskCache, OnDownloadDiskCacheProgress proc,
                                                   OnDiskLruCacheDownloadedTask task) {
        DiskLruCache.Editor editor = null;
        try {
            editor = diskCache.edit(localFileName);
            if (editor != null) {
                // Index 0 is the entry's only value written here. The 8192-byte buffer holds data
                // until close.
                BufferedOutputStream outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
                BaseApplication application = AppGlobals.getApplication();
                DiskLruCache.Snapshot snapshot = diskCache.get(localFileName);
                DownloadResponse response = downloadToStream(application, remoteUrl, outputStream, snapshot, proc, task);
                // The stream is closed before commit so that buffered bytes reach the entry's
                // file. Nulling the editor stops the finally block from aborting the committed
                // edit.
                if (response.resultType == 3) {
                    outputStream.close();
                    editor.commit();
                    editor = null;
                    // Each callback gets its own snapshot from a separate get call.
                    if (task != null) {
                        task.onDownloaded(diskCache.get(localFileName));
                    }
                    if (proc != null) {
                        proc.onCached(diskCache.get(localFileName));
                    }
                    return response;
                }
                // For any result other than 3, the caller sees (-1, 2, 0, null) from the end of
                // the method rather than downloadToStream's response, and the finally block aborts
                // the editor.
                if (proc != null) {
                    proc.onFailure();
                }
            }
        } catch (IOException e) {
            if (proc != null) {
                proc.onFailure();
            }
            Logger.error(" Error in downloadFile - " + remoteUrl + " - ", e);
            // Only IOException carries its cause back. Other throwables are logged and fall
            // through to the generic failure response with a null error.
            return new DownloadResponse(-1, 2, 0, e);
        } catch (Throwable ex) {
            if (proc != null) {
                proc.onFailure();
            }
            Logger.error(" Error in downloadFile - " + remoteUrl + " - ", ex);
        } finally {
            // an editor that was not committed is aborted
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e) {
                    Logger.error(" Error in downloadFile - " + remoteUrl + " - ", e);
                }
            }
        }
        return new DownloadResponse(-1, 2, 0, null);
    }

    /**
     * This is one static flag shared by every download and thread. downloadToFile clears it on
     * entry, so a cancel must be set after that call has started.
     */
    public static boolean cancelled = false;

    public static void setCancelled(boolean value) {
        cancelled = value;
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    /**
     * The body is written to the caller's stream, which this method leaves open for the caller to
     * close. The result is the response code with type 3 when the body was read to its end, or
     * type 2 with any IOException kept in the error field. Other throwables are rethrown after the
     * input is closed.
     */
    public static DownloadResponse downloadToStream(Context context, String url, OutputStream outputStream, DiskLruCache.Snapshot snapshot,
                                                    OnDownloadDiskCacheProgress proc, OnDiskLruCacheDownloadedTask task) {
        FilterInputStream inputStream = null;
        boolean success = false;
        long downloadSize = 0;
        URL requestUrl;
        HttpURLConnection conn = null;
        long startTime = System.currentTimeMillis();
        IOException ex = null;
        int responseCode = 0;
        try {
            int contentLength = 0;
            byte[] buffer;
            int count;
            requestUrl = new URL(url);
            String host = requestUrl.getHost();
            // This is a static setting, so it changes redirect handling for every
            // HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(true);
            if (!Network.needsProxy(context)) {
                conn = (HttpURLConnection) requestUrl.openConnection();
            } else {
                // connect through the proxy and pass the original host in a header
                String fixedUrl = Network.getProxyUrl(requestUrl);
                requestUrl = new URL(fixedUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setRequestProperty("X-Online-Host", host);
            }
            conn.setRequestProperty("User-Agent", getUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            setTimeouts(conn);
            conn.connect();
            // HttpURLConnection returns -1 when the reply is not valid HTTP. For 4xx and 5xx
            // statuses, getInputStream throws, which ends in the IOException branch with type 2.
            responseCode = conn.getResponseCode();
            Logger.info("the response code is " + responseCode + ", connected in " + (System.currentTimeMillis() - startTime));
            if (responseCode != -1) {
                // The value is -1 when the server sends no length, and onProgress receives it
                // unchanged.
                contentLength = conn.getContentLength();
                inputStream = new Network.DoneHandlerInputStream(conn.getInputStream());
                Logger.info("content bytes " + contentLength);
                buffer = new byte[10240];
                // The loop reads chunks of up to 10240 bytes and reports the running total after
                // each write.
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                    downloadSize += count;
                    if (proc != null) {
                        proc.onProgress(downloadSize, contentLength);
                    }
                }
                success = true;
                Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, download size = " + downloadSize);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ive) {
                        Logger.error(ive);
                    }
                }
            } else {
                Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, download size = 0");
            }
        } catch (IOException e) {
            Logger.error("error to call url:" + url + " error:" + e.getMessage(), e);
            ex = e;
            Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, download size = " + downloadSize);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ive) {
                    Logger.error(ive);
                }
            }
        } catch (Throwable th) {
            Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, download size = " + downloadSize);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ive) {
                    Logger.error(ive);
                }
            }
            throw th;
        }
        // The total is cast to int, so a body over Integer.MAX_VALUE bytes wraps to a negative
        // size.
        return new DownloadResponse(responseCode, success ? 3 : 2, (int) downloadSize, ex);
    }

    public static DownloadResponse downloadToFile(Context context, String url, File targetFile, final OnDownloadProgress proc, final boolean filterCancelEvent, boolean append) {
        FileOutputStream fos = null;
        FilterInputStream inputStream = null;
        int responseCode = 0;
        // When downloads are disabled or there is no network, onFailure runs and no connection is
        // opened.
        if (CommonUtils.isDownloadDisabled() || !Network.hasNetwork(context)) {
            if (proc != null) {
                proc.onFailure();
            }
            return new DownloadResponse(0, 2, 0, null);
        }
        // Clearing the flag here means a cancel set before this call has no effect on it.
        setCancelled(false);
        boolean success = false;
        long downloadSize = 0;
        HttpURLConnection conn;
        long startTime = System.currentTimeMillis();
        IOException ex = null;
        try {
            URL requestUrl;
            requestUrl = new URL(url);
            String host = requestUrl.getHost();
            HttpURLConnection.setFollowRedirects(true);
            if (!Network.needsProxy(context)) {
                conn = (HttpURLConnection) requestUrl.openConnection();
            } else {
                // connect through the proxy and pass the original host in a header
                String fixedUrl = Network.getProxyUrl(requestUrl);
                requestUrl = new URL(fixedUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setRequestProperty("X-Online-Host", host);
            }
            conn.setRequestProperty("User-Agent", getUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            // A file that does not exist has length 0, so a resume is only attempted when bytes
            // are already on disk.
            long resumeOffset = targetFile.length();
            // resume after the bytes already in the file
            if (append && resumeOffset != 0) {
                // With 4000 bytes on disk the header is "bytes=4000-". downloadSize starts at
                // 4000, so the returned size counts the whole file.
                conn.setRequestProperty("Range", String.format("bytes=%d-", resumeOffset));
                downloadSize = resumeOffset;
                Logger.info("Range:" + String.format("bytes=%d-", resumeOffset));
            }
            setTimeouts(conn);
            conn.connect();
            responseCode = conn.getResponseCode();
            Logger.info("the response code is " + responseCode + ", connected in " + (System.currentTimeMillis() - startTime));
            if (responseCode != -1) {
                int contentLength = 0;
                // The server ignored the Range header, or refused it (416), so the partial file is
                // dropped and the download restarts from byte 0. Other error replies keep it.
                if (append && resumeOffset > 0 && responseCode != 206 && (responseCode < 400 || responseCode == 416)) {
                    Logger.warn("expected response code is 206 while actual code is " + responseCode + " give up append");
                    if (targetFile.exists() && targetFile.isFile()) {
                        targetFile.delete();
                    }
                    append = false;
                    resumeOffset = 0;
                    downloadSize = 0;
                }
                // This branch only logs. The resumed offset and the append mode stay as they are.
                if (append && resumeOffset > 0 && responseCode == 206) {
                    Logger.warn("response code is 206");
                }
                // A 206 body holds only the remainder. With 4000 bytes on disk and 6000 sent, the
                // total is 10000. With no length from the server, the total becomes resumeOffset - 1.
                contentLength = append ? conn.getContentLength() + (int) resumeOffset : conn.getContentLength();
                if (proc != null) {
                    // The first report places progress at the resumed offset, or at 0 after a
                    // restart.
                    proc.onProgress(resumeOffset, contentLength);
                }
                inputStream = new Network.DoneHandlerInputStream(conn.getInputStream());

                Logger.info("content bytes " + contentLength);
                byte[] buffer = new byte[10240];
                int count;
                // Append mode keeps the existing bytes. After a restart, append is false, so the
                // file is opened from empty.
                fos = new FileOutputStream(targetFile, append);
                while ((count = inputStream.read(buffer)) != -1) {
                    // The cancel check comes after the read, so the chunk just read is dropped and
                    // never written. Without filterCancelEvent the loop runs to the end even after
                    // a cancel.
                    if (filterCancelEvent && isCancelled()) {
                        break;
                    }
                    fos.write(buffer, 0, count);
                    downloadSize += count;
                    if (proc != null) {
                        proc.onProgress(downloadSize, contentLength);
                    }
                }
                // A cancel still marks the download unsuccessful even when every byte was written,
                // because success depends only on the flag here.
                success = !isCancelled();
                Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, total size = " + targetFile.length());
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ive) {
                        Logger.error(ive);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ive) {
                        Logger.error(ive);
                        // A failed close counts the download as failed, so onFailure runs instead
                        // of onComplete.
                        success = false;
                    }
                }
            } else {
                Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, total size = " + targetFile.length());
                // This return skips the callbacks at the end of the method, so proc hears nothing
                // for a -1 response code.
                return new DownloadResponse(-1, 2, 0, null);
            }
        } catch (IOException e) {
            ex = e;
            Logger.error("error to call url:" + url + " error:" + e.getMessage(), e);
            Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, total size = " + targetFile.length());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ive) {
                    Logger.error(ive);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ive) {
                    Logger.error(ive);
                }
            }
            // A 4xx or 5xx reply reaches this branch from getInputStream, and the bytes already on
            // disk are kept.
            success = false;
        } catch (Throwable th) {
            Logger.info("http downloadFile to " + url + " cost " + (System.currentTimeMillis() - startTime) + "ms, total size = " + targetFile.length());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ive) {
                    Logger.error(ive);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ive) {
                    Logger.error(ive);
                }
            }
            throw th;
        }
        // The cancel check comes first, so a cancelled run reports onCancelled even when it also
        // failed.
        if (proc != null) {
            if (isCancelled()) {
                proc.onCancelled();
            } else if (!success) {
                proc.onFailure();
            } else {
                proc.onComplete(targetFile.getAbsolutePath());
            }
        }
        // Cancel takes priority over the success flag in the result type, matching the callback
        // order above.
        return new DownloadResponse(responseCode, isCancelled() ? 1 : (success ? 3 : 2), (int) downloadSize, ex);
    }

    public static int addWifiConfig(Context context, String ssid, String password) {
        // The return value is whatever WifiUtils.addWifiNetwork returns for the new network.
        return WifiUtils.addWifiNetwork(context, ssid, password);
    }

    public static boolean isStaticIpConflict(Context context, String ssid) {
        // Delegates the static-IP check for the given SSID to WifiUtils.isStaticIp.
        return WifiUtils.isStaticIp(context, ssid);
    }

    public static String getCurrentSsid(Context context) {
        return WifiUtils.getSsid(context);
    }

    /**
     * The admin-MAC pref is written with getWlanMac and compared with getCurrentMac and
     * getConnectedWifiMac, so all of them return the same value: the BSSID of the joined Wi-Fi.
     */
    public static String getWlanMac(Context context) {
        return WifiUtils.getBssid(context);
    }

    public static String getCurrentMac(Context context) {
        return WifiUtils.getBssid(context);
    }

    public static String getConnectedWifiMac(Context context) {
        return WifiUtils.getBssid(context);
    }

    public static String getRouterMac(Context context) {
        // This returns the same BSSID as the three methods above.
        return WifiUtils.getBssid(context);
    }

}
