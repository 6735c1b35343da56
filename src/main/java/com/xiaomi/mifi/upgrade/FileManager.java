/*
 * Coordinates the upgrade flow's file transfers and diagnostic log uploads. Downloads go through
 * startDownloadTask, which allows one DownloadTask at a time through the package-visible
 * downloading flag that DownloadCallbackAdapter clears. Uploads hand a one-file list to
 * FileListLoader together with an UploadCallbackAdapter that writes uploadProgress. The two static
 * log uploaders write a text log into the logs directory, zip that directory through a file filter
 * and Base64-encode the zip. They then sign a query with buildSignedQuery, POST it with
 * doPostRequest and delete the temporary files; success means the JSON reply has code 0.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Context;

import com.xiaomi.mifi.common.FileUtils;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkUtils;
import com.xiaomi.mifi.crypto.Base64Coder;
import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.file.helper.FileListLoader;
import com.xiaomi.mifi.file.helper.FileListLoader2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class FileManager {
    private Context context = null;
    /**
     * Set when a download starts and cleared by DownloadCallbackAdapter on complete, cancel or
     * failure; while it is true, startDownloadTask drops new requests.
     */
    boolean downloading;
    /**
     * This is the last whole percentage reported for a download, written by
     * DownloadCallbackAdapter to suppress repeats; only the constructor resets it.
     */
    int downloadProgress;
    /**
     * This is the last upload percentage, written by UploadCallbackAdapter for the same
     * de-duplication.
     */
    int uploadProgress = 0;
    private FileListLoader fileHelper = null;

    /**
     * The same charset encodes the query text, the POST body and the decoded response.
     */
    private static String charsetName = "UTF-8";
    /**
     * Each key is appended to the query before hashing in buildSignedQuery: routerAppKey signs
     * router log uploads and appKey signs app log uploads. The key itself is never put into the
     * query.
     */
    private static String routerAppKey = "YOUR_ROUTER_APP_KEY";
    private static String appKey = "YOUR_APP_KEY";
    public static final String lineSeparator = System.getProperty("line.separator");

    public FileManager(Context context) {
        this.context = context;
        downloading = false;
        downloadProgress = 0;
        uploadProgress = 0;
        fileHelper = new FileListLoader2(context, null);
    }

    /** The log server; the system property mifi.log.host (host:port) points it at a stand-in. */
    private static String logServer() {
        String host = System.getProperty("mifi.log.host");
        return host == null ? "http://logs.example" : "http://" + host;
    }

    private static void log(String msg) {
        Logger.info("FileManager: " + msg);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * The flag is cleared at once rather than waiting for the adapter, so a new download can start
     * right away. Stopping the running transfer is left to the static cancel flag in NetworkUtils.
     */
    public void cancelDownload() {
        downloading = false;
        NetworkUtils.setCancelled(true);
    }

    public void download(String urlBase, String path, String fileName, String targetName, DownloadListener listener) {
        // The target directory is prepared so DownloadTask can write path/fileName: a plain file
        // with the directory's name is deleted, then missing directories are created.
        File dir = new File(path);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        startDownloadTask(context, urlBase, path, fileName, targetName, listener);
    }

    private void startDownloadTask(Context context, String url, String path, String outputFileName, String finalFileName,
                                   DownloadListener listener) {
        // A request made while another download is running is dropped, and its listener never
        // receives a callback. The flag is set before execute.
        if (!downloading) {
            log("startDownload(): url = " + url + ", path = " + path);
            log("startDownload(): outputFileName = " + outputFileName + ", finalFileName = " + finalFileName);
            downloading = true;
            new DownloadTask(this, path, outputFileName, context, url, listener, finalFileName).execute();
        }
    }

    private List<FileInfo> buildFileList(String pathName, String fileName) {
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        // The result is a one-element list, and FileInfo.fromFile is given the file whether or not
        // it exists.
        File file = new File(pathName + '/' + fileName);

        FileInfo fileInfo = FileInfo.fromFile(file);
        fileList.add(fileInfo);
        return fileList;
    }

    public void upload(String urlBase, String pathName, String fileName, UploadListener listener) {
        log("startUpload(): url = " + urlBase + ", path = " + pathName);
        log("startUpload(): filename = " + fileName);

        // Every upload targets the same fixed remote folder name.
        uploadFiles(urlBase, buildFileList(pathName, fileName), "/MiFi", listener);
    }

    private void uploadFiles(String urlBase, final List<FileInfo> uploadFiles,
                             String folderName, UploadListener listener) {
        // A null list returns quietly and an empty list starts nothing; in both cases the listener
        // gets no callback.
        if (null == uploadFiles) {
            return;
        }
        if (uploadFiles.size() != 0) {
            // The loader receives the UploadCallbackAdapter, which is how progress and the end
            // state reach uploadProgress and the listener.
            fileHelper.generateUniqueName(urlBase, uploadFiles, folderName, new UploadCallbackAdapter(this, listener));
        }
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static byte[] md5(byte[] data) {
        // If MD5 is unavailable the stack trace is printed and null is returned instead of
        // throwing.
        byte[] result = null;
        try {
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            result = md5.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Builds the form body from a random nonce (_n), Unix time in seconds (_t), URL-safe Base64
     * extra_data, the raw id, and payload. It then appends _s, the URL-safe Base64 of MD5(query +
     * appKey), so the signature covers exactly the text before "&_s=".
     */
    private static String buildSignedQuery(String appKey, String deviceId, String extra_data, String payload) throws UnsupportedEncodingException {
        log("getQuery2: E");
        byte[] nonce = randomBytes(20);
        long timeStamp = System.currentTimeMillis() / 1000;
        // The 20 nonce bytes Base64-encode to 28 characters including one '=' pad, which leaves 27
        // characters here. Replacing + and / and dropping padding lets these parts sit in a form
        // body without percent-encoding.
        String encodedPayload = Base64Coder.encode(nonce).replace('+', '-')
                .replace('/', '_').replace("=", "");
        String strTs = String.valueOf(timeStamp);
        String en_extra_data = Base64Coder.encode(extra_data
                .getBytes(charsetName)).replace('+', '-').replace('/', '_')
                .replace("=", "");
        // The parameter order is fixed, and a change here changes the signed text.
        String query = "_n=" + encodedPayload + "&_t=" + strTs
                + "&extra_data=" + en_extra_data + "&id=" + deviceId
                + "&payload=" + payload;
        String lastParam = "&_s=";
        String beforeSigned = query + appKey;
        byte[] md5Data = md5(beforeSigned.getBytes(charsetName));
        // A 16-byte digest encodes to 24 characters ending in "==", so the signature is 22
        // characters.
        String base64MD5 = Base64Coder.encode(md5Data)
                .replace('+', '-').replace('/', '_').replace("=", "");
        String signedQuery = query + lastParam + base64MD5;
        log("getQuery2: X");
        return signedQuery;
    }

    // Escapes a value for use inside a JSON string literal.
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again: a"b becomes a\"b. A null value becomes the text null.
        // Control characters then become \\u00XX escapes.
        return escapeControlChars(String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\""));
    }

    private static String escapeControlChars(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20) {
                sb.append("\\u00");
                if (c < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @Description: 发起http请求并获取返回结果
     */
    public static String doPostRequest(String url, String query) {
        // Sends query as a form-encoded UTF-8 POST body and returns the response body with "\n"
        // after each line. Errors are logged, not thrown: a failed write still attempts the read,
        // and a failed read returns what was gathered so far. The result is never null and may be
        // "".
        log("doPostRequest: E");
        URL urlObj = null;
        HttpURLConnection httpURLConnection = null;
        try {
            urlObj = new URL(url);
            // 连接
            httpURLConnection = (HttpURLConnection) urlObj.openConnection();
            // 请求方式
            httpURLConnection.setRequestMethod("POST");
            // 需要输出
            httpURLConnection.setDoOutput(true);
            // 需要输入
            httpURLConnection.setDoInput(true);
            // 不允许缓存
            httpURLConnection.setUseCaches(false);
            // 设置Content-Type
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    httpURLConnection.getOutputStream(), charsetName);

            outputStreamWriter.write(query);
            outputStreamWriter.flush();
            // Closing the writer completes the request body before getInputStream asks for the
            // response.
            outputStreamWriter.close();

        } catch (Exception e) {
            Logger.error("doPostRequest error, query:{1}" + query + e);
        }

        StringBuffer result = new StringBuffer();
        try {
            // 获取响应内容体
            InputStream in = httpURLConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    charsetName));
            String line = "";
            // readLine strips line terminators, so CRLF responses come back with "\n" only, and
            // the last line also gets a trailing "\n".
            while ((line = br.readLine()) != null) {
                result.append(line).append("\n");
            }
        } catch (Exception e) {
            Logger.error("doPostRequest error, query:{2}" + query + e);
        } finally {
            // Disconnecting in finally runs after both a successful and a failed read.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        log("doPostRequest: X");
        return result.toString();
    }

    /**
     * Writes app.log in the logs directory from a title banner, the content and up to the last 2
     * MiB of today's log. It zips the directory through AppLogFileFilter into log4app.zip and
     * posts it, signed with appKey, to /log/common/app. Returns true only when the reply's JSON
     * code is 0, and any exception yields false. app.log and the zip are deleted afterwards either
     * way, and the logger session opened here is ended in the final finally.
     */
    public static boolean uploadLogFile4app(String ID, String hardVer, String title, String content) {
        boolean result = false;
        Logger.startSession();
        log("uploadLogFile4app: E");
        // This is 2 * 1024 * 1024 = 2,097,152 bytes.
        final int LESS_THAN_2M = 2 * 1024 * 1024;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's log file name comes from the device's default time zone, in yyyy-MM-dd form plus
        // ".txt".
        String curDate = sdf.format(new Date(System.currentTimeMillis()));
        String path = UpgradePathConstants.miFiDirectory + "/logs";
        String logFile = curDate + ".txt";
        String zipFile = path + "/" + "log4app.zip";
        File dest = null;
        FileOutputStream outStream = null;
        ZipOutputStream zipStream = null;
        try {
            // write app log
            dest = new File(path, "app.log");
            // Opening without append truncates any existing app.log.
            FileOutputStream toStream = new FileOutputStream(dest);
            String text = "================================ " + title
                    + "================================ \r\n\r\n" + content;
            // text always holds the banner, so this branch always runs.
            if (text != null && !text.isEmpty()) {
                // getBytes() without an argument uses the platform default charset, not
                // charsetName.
                toStream.write(text.getBytes());
                toStream.write("\r\n\r\n\r\n".getBytes());

            }
            // read app log
            File srcFile = new File(path, logFile);
            if (srcFile.exists() && srcFile.isFile()) {
                FileInputStream srcStream = new FileInputStream(srcFile);
                byte[] buffer = new byte[100 * 1024];
                int charNo;
                long start = srcFile.length();
                // Only the tail is copied: a 5,000,000-byte log skips 5,000,000 − 2,097,152 =
                // 2,902,848 bytes, so the newest 2 MiB remain.
                if (start > LESS_THAN_2M) {
                    srcStream.skip(start - LESS_THAN_2M);
                }
                // header
                text = "================================ APP LOG ============================================\r\n";
                toStream.write(text.getBytes());
                text = "================================ " + ID + " ====================================\r\n";
                toStream.write(text.getBytes());
                text = "================================ " + hardVer + " =============================================\r\n";
                toStream.write(text.getBytes());
                text = "================================ APP LOG ============================================\r\n\r\n\r\n";
                toStream.write(text.getBytes());
                // body
                while ((charNo = srcStream.read(buffer)) != -1) {
                    toStream.write(buffer, 0, charNo);
                }
                srcStream.close();
            } else {
                text = "================================ NO APP LOG ============================================\r\n\r\n\r\n";
                toStream.write(text.getBytes());
            }
            toStream.close();
            // zip begin
            File srcDir = new File(path);

            // false overwrites any zip left from an earlier run.
            outStream = new FileOutputStream(zipFile, false);
            zipStream = new ZipOutputStream(outStream);
            // Which files of the logs directory enter the zip is decided by AppLogFileFilter; the
            // zip itself is written inside the same directory.
            FileUtils.zip(zipStream, srcDir, null, new AppLogFileFilter());
            zipStream.flush();

        } catch (Exception e) {

        } finally {
            // Failures while writing or zipping are swallowed, and the upload below is still
            // attempted with whatever zip exists.
            FileUtils.closeQuietly(zipStream);
            FileUtils.closeQuietly(outStream);
        }

        // encode
        try {
            log("Base64Coder.encodeFromFile: E");
            // The argument 9 is passed through as is, and the result is then made URL-safe like
            // the other query parts.
            String strCodeFile = Base64Coder.encodeFromFile(zipFile, 9);
            log("Base64Coder.encodeFromFile: X");
            strCodeFile = strCodeFile.replace('+', '-').replace('/', '_')
                    .replace("=", "");
            // extra_data is a hand-built JSON object, and escapeJson keeps quotes, backslashes and
            // control characters in the three values from breaking it.
            String extra_data = "{\"version\":\"" + escapeJson(hardVer) + "\", \"title\":\"" + escapeJson(title)
                    + "\", \"content\":\"" + escapeJson(content) + "\"}";
            String _url = logServer() + "/log/common/app";
            String signedQuery = buildSignedQuery(appKey, ID, extra_data, strCodeFile);
            String reply = doPostRequest(_url, signedQuery);
            log("uploadFile" + reply);
            // doPostRequest never returns null, so this check always passes. An empty or non-JSON
            // reply makes JSONObject throw, which leaves result false.
            if (reply != null) {
                JSONObject object = new JSONObject(reply);
                if (object != null) {
                    // optInt yields -1 when code is absent, so only an explicit 0 counts as
                    // success.
                    result = (object.optInt("code", -1) == 0) ? true : false;
                }
            }

        } catch (Exception e) {
            log("uploadFile" + e);
        } finally {
            // This ends the session started at the top, even when encoding or posting failed.
            Logger.endSession();
            if (dest != null && dest.exists()) {
                dest.delete();
            }
            // dest is reused to delete the zip after app.log.
            dest = new File(zipFile);
            if (dest != null && dest.exists()) {
                dest.delete();
            }
        }
        log("uploadLogFile4app: X");
        return result;
    }

    /**
     * Follows the same steps as uploadLogFile4app but writes router.log holding the banner and,
     * when jsonLog is non-empty, a DEV LOG header followed by jsonLog verbatim. It zips through
     * RouterLogFileFilter into log4router.zip and posts to /log/common/router, signed with
     * routerAppKey. It opens no logger session, and returns true only for reply code 0.
     */
    public static boolean uploadLogFile4router(String ID, String hardVer,
                                               String title, String content, String jsonLog) {
        String path = UpgradePathConstants.miFiDirectory + "/logs";
        String zipFile = path + "/" + "log4router.zip";
        boolean result = false;
        log("uploadLogFile4router: E");
        File dest = null;
        FileOutputStream outStream = null;
        ZipOutputStream zipStream = null;
        try {
            // write router log
            dest = new File(path, "router.log");
            FileOutputStream toStream = new FileOutputStream(dest);
            String text = "================================ " + title
                    + "================================ \r\n\r\n" + content;
            if (text != null && !text.isEmpty()) {
                toStream.write(text.getBytes());
                toStream.write("\r\n\r\n\r\n".getBytes());
            }

            // device log
            if (jsonLog != null && !jsonLog.isEmpty()) {
                // header
                text = "================================ DEV LOG ============================================\r\n";
                // A null or empty jsonLog skips the whole device section, header included.
                toStream.write(text.getBytes());
                text = "================================ " + ID + " ====================================\r\n";
                toStream.write(text.getBytes());
                text = "================================ " + hardVer + " =============================================\r\n";
                toStream.write(text.getBytes());
                text = "================================ DEV LOG ============================================\r\n\r\n\r\n";
                toStream.write(text.getBytes());
                // body
                toStream.write(jsonLog.getBytes());
            }
            toStream.close();
            // zip begin
            File srcDir = new File(path);

            outStream = new FileOutputStream(zipFile, false);
            zipStream = new ZipOutputStream(outStream);
            FileUtils.zip(zipStream, srcDir, null, new RouterLogFileFilter());
            zipStream.flush();

        } catch (Exception e) {

        } finally {
            // Exceptions from writing or zipping are swallowed here too, so the upload is still
            // attempted.
            FileUtils.closeQuietly(zipStream);
            FileUtils.closeQuietly(outStream);
        }

        try {
            log("Base64Coder.encodeFromFile: E");
            String strCodeFile = Base64Coder.encodeFromFile(zipFile, 9);
            log("Base64Coder.encodeFromFile: X");
            strCodeFile = strCodeFile.replace('+', '-').replace('/', '_')
                    .replace("=", "");

            String extra_data = "{\"version\":\"" + escapeJson(hardVer) + "\", \"title\":\"" + escapeJson(title)
                    + "\", \"content\":\"" + escapeJson(content) + "\"}";
            String _url = logServer() + "/log/common/router";
            // The router key is what distinguishes this signature from the app upload's.
            String signedQuery = buildSignedQuery(routerAppKey, ID, extra_data, strCodeFile);
            String reply = doPostRequest(_url, signedQuery);
            log("uploadFile" + reply);
            if (reply != null) {
                JSONObject object = new JSONObject(reply);
                if (object != null) {
                    result = (object.optInt("code", -1) == 0) ? true : false;
                }
            }

        } catch (Exception e) {
            log("uploadFile" + e);
        } finally {
            if (dest != null && dest.exists()) {
                dest.delete();
            }
            dest = new File(zipFile);
            if (dest != null && dest.exists()) {
                dest.delete();
            }
        }
        log("uploadLogFile4router: X");
        return result;
    }
}
