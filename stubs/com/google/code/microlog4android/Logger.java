package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for microlog4android's Logger (not served), under the obfuscated names the code calls:
 * a(String) client id, a(int) appender by index, a(String, Throwable) log a line.
 */
public class Logger {
    private final List<Appender> appenders = new ArrayList<>();
    private String clientId = "";

    public void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public void removeAllAppenders() {
        appenders.clear();
    }

    /** setClientID */
    public void a(String clientId) {
        this.clientId = clientId;
    }

    /** getAppender */
    public Appender a(int index) {
        return appenders.get(index);
    }

    /** debug */
    public void a(String message, Throwable throwable) {
        for (Appender appender : appenders) {
            appender.doLog(clientId + " " + message, throwable);
        }
    }
}
