/*
 * Application base that runs AppGlobals.init with itself on create and creates the shared main
 * Handler only once. Because the Handler is built during onCreate on the main thread, it posts to
 * the main looper.
 */
package com.xiaomi.mifi.application;

import android.app.Application;
import android.os.Handler;

public abstract class BaseApplication extends Application {
    private static int startCode;
    protected static Handler mainHandler;
    private static Object lock;
    public static long localServerOffset;

    public BaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.init(this);
        if(mainHandler == null) {
            mainHandler = new Handler();
        }

    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    static {
        startCode = 101;
        lock = new Object();
        localServerOffset = 0;
    }
}
