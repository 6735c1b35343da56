package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for microlog4android's PropertyConfigurator (not served): a(Context) is
 * getConfigurator, a(int) configure from a raw properties resource. Reads "microlog.appender",
 * a comma-separated list in which FileAppender is understood.
 */
public class PropertyConfigurator {
    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    /** getConfigurator */
    public static PropertyConfigurator a(Context context) {
        return new PropertyConfigurator(context);
    }

    /** configure */
    public void a(int resId) {
        Properties properties = new Properties();
        try (InputStream in = context.getResources().openRawResource(resId)) {
            properties.load(in);
        } catch (IOException e) {
            return;
        }
        Logger logger = LoggerFactory.a();
        logger.removeAllAppenders();
        for (String name : properties.getProperty("microlog.appender", "").split(",")) {
            if (name.trim().equals("FileAppender")) {
                logger.addAppender(new FileAppender());
            }
        }
    }
}
