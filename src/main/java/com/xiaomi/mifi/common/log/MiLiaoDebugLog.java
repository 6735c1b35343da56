/*
 * Buffers debug messages in memory and flushes them from one background worker, to logcat and
 * optionally to a dated text file under external storage. init must run first: it stores the
 * application context and log directory, sets up the microlog logger from a raw resource, and
 * creates the serial task processor; until then logError drops every message. Each logError call
 * adds one entry to the shared synchronized buffer and submits a task, but whichever task runs
 * first drains the whole buffer, so later tasks usually find it empty and return. The enabled flag
 * and two CommonUtils switches decide whether entries reach the file, logcat at debug level, or
 * logcat at verbose level.
 */
package com.xiaomi.mifi.common.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.CommonUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 调试日志类,日志输出到 logcat,并可写入外部存储中的日志文件
 */
public class MiLiaoDebugLog {

    /**
     * Stamps each entry when logError is called, not when the worker writes it, so the logged time
     * stays the caller's moment even if flushing lags.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    /**
     * Names each day's log file and is parsed back from file names when pruning, so changing the
     * pattern stops older files from being recognised and deleted.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static String tag = "XiaomiMiFi";

    private static class LogData {
        public String time;
        public String message;
        public Throwable throwable;
    }

    /**
     * Read by the worker before and during the file flush; turning it off mid-flush stops the
     * write loop and leaves the rest of the buffer for the next task.
     */
    public static boolean enabled = true;
    public static Context context;
    public static String logDir;
    /**
     * Entries wait here in call order until the worker removes them from index 0; it is
     * synchronized because callers add from any thread while the worker removes.
     */
    public static List<LogData> logBuffer = Collections.synchronizedList(new ArrayList<LogData>());
    public static List<LogData> logCache = Collections.synchronizedList(new ArrayList<LogData>());
    public static Logger logger;
    public static SerializedAsyncTaskProcessor processor;
    public static String packageName;

    public static List getLogBuffer() {
        return MiLiaoDebugLog.logBuffer;
    }

    public static String getTag() {
        return MiLiaoDebugLog.tag;
    }

    public static SimpleDateFormat getDateFormat() {
        return MiLiaoDebugLog.dateFormat;
    }

    public static boolean isEnabled() {
        return MiLiaoDebugLog.enabled;
    }

    public static Logger getLogger() {
        return MiLiaoDebugLog.logger;
    }

    public static void disable() {
        MiLiaoDebugLog.enabled = false;
    }

    public static void enable() {
        MiLiaoDebugLog.enabled = true;
    }

    /**
     * Must precede any logging. Keeps the application context rather than the one passed in, and
     * builds the processor so its worker is a daemon thread.
     */
    public static void init(Context context, String logDir) {
        MiLiaoDebugLog.context = context.getApplicationContext();
        MiLiaoDebugLog.logDir = logDir;
        PropertyConfigurator.a(MiLiaoDebugLog.context).a(R.raw.microlog);
        MiLiaoDebugLog.logger = LoggerFactory.a();
        MiLiaoDebugLog.logger.a(MiLiaoDebugLog.tag);
        MiLiaoDebugLog.processor = new SerializedAsyncTaskProcessor(true);
        MiLiaoDebugLog.packageName = context.getPackageName();
    }

    public static void logError(String message, Throwable throwable) {
        // Before init there is no processor, so the message is dropped rather than buffered.
        if (MiLiaoDebugLog.processor == null) {
            return;
        }
        LogData logData = new LogData();
        logData.time = MiLiaoDebugLog.timeFormat.format(new Date());
        logData.message = message;
        logData.throwable = throwable;
        MiLiaoDebugLog.logBuffer.add(logData);
        MiLiaoDebugLog.processor.submit(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void doInBackground() {
                LogData logData;
                // An earlier task may already have flushed this entry along with others.
                if (MiLiaoDebugLog.getLogBuffer().isEmpty()) {
                    return;
                }
                try {
                    // When either switch rules out file logging, control falls through to the
                    // verbose logcat loop below.
                    if (!CommonUtils.shouldLogToLogcatOnly()) {
                        if (!CommonUtils.isFileLogDisabled()) {
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                File file = new File(Environment.getExternalStorageDirectory(), MiLiaoDebugLog.logDir);
                                if (file.isDirectory()) {
                                    // 删除两天前的日志文件
                                    File[] listFiles = file.listFiles(new FilenameFilter() {
                                        @Override
                                        public boolean accept(File dir, String name) {
                                            if (!name.endsWith(".txt")) {
                                                return false;
                                            }
                                            try {
                                                // Only names that parse with dateFormat count; the
                                                // parsed date is local midnight of that day, so a
                                                // file for day D is deleted from midnight of D+2
                                                // onward, once more than 172800000 ms (48 hours)
                                                // have passed. Names that do not parse are kept.
                                                return currentTimeMillis - MiLiaoDebugLog.getDateFormat().parse(name.substring(0, name.length() - 4)).getTime() > 172800000;
                                            } catch (ParseException e) {
                                                return false;
                                            }
                                        }
                                    });
                                    if (listFiles != null) {
                                        for (File file2 : listFiles) {
                                            file2.delete();
                                        }
                                    }
                                } else {
                                    file.mkdirs();
                                }
                                String fileName = MiLiaoDebugLog.dateFormat.format(new Date(currentTimeMillis)) + ".txt";
                                StringBuilder sb = new StringBuilder();
                                sb.append(MiLiaoDebugLog.logDir);
                                sb.append(fileName);
                                String filePath = sb.toString();
                                if (MiLiaoDebugLog.isEnabled()) {
                                    FileAppender fileAppender = (FileAppender) MiLiaoDebugLog.getLogger().a(0);
                                    fileAppender.a(filePath);
                                    fileAppender.a(true);
                                    fileAppender.a();
                                    // Each entry goes to the file through the logger with its time
                                    // prefix, and to logcat at debug level without it.
                                    while (MiLiaoDebugLog.isEnabled() && !MiLiaoDebugLog.getLogBuffer().isEmpty()) {
                                        logData = (LogData) MiLiaoDebugLog.getLogBuffer().remove(0);
                                        MiLiaoDebugLog.getLogger().a(String.format("%1$s %2$s", new Object[]{logData.time, logData.message}), logData.throwable);
                                        Log.d(MiLiaoDebugLog.getTag(), logData.message, logData.throwable);
                                    }
                                    fileAppender.b();
                                    return;
                                }
                                while (!MiLiaoDebugLog.getLogBuffer().isEmpty()) {
                                    LogData logData2 = (LogData) MiLiaoDebugLog.getLogBuffer().remove(0);
                                    Log.d(MiLiaoDebugLog.getTag(), logData2.message, logData2.throwable);
                                }
                                return;
                            } catch (Exception e) {
                                Log.e(MiLiaoDebugLog.getTag(), null, e);
                                return;
                            }
                        }
                    }
                    while (!MiLiaoDebugLog.getLogBuffer().isEmpty()) {
                        LogData logData3 = (LogData) MiLiaoDebugLog.getLogBuffer().remove(0);
                        Log.v(MiLiaoDebugLog.getTag(), logData3.message, logData3.throwable);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    public static void log(String message) {
        logError(message, null);
    }
}
