package com.google.code.microlog4android.appender;

/**
 * Stand-in for microlog4android (not served): where a Logger writes its lines.
 */
public interface Appender {
    void doLog(String message, Throwable throwable);
}
