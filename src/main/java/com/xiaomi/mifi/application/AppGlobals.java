/*
 * Process-wide static holder for the running application, display metrics and a set of UI and
 * network status flags. init must run before the getters or display fields are read. It stores the
 * application context cast to BaseApplication and records whether the debuggable bit is set in the
 * application flags. It then registers a GlobalReceiver for connectivity-change broadcasts and
 * fills the screen fields from the display metrics. The remaining public statics are plain
 * defaults that other code reads and writes directly.
 */
package com.xiaomi.mifi.application;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.HashMap;

public abstract class AppGlobals {
    private static BaseApplication application;
    private static boolean debuggable;
    public static float screenRate = 0.0F;
    public static float screenDensity = 0.0F;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static DisplayMetrics displayMetrics;
    public static Matrix scaleMatrix;
    public static GlobalReceiver globalReceiver;
    public static HashMap<String, Object> cache = new HashMap<>();
    public static Activity currentActivity;
    public static String cachedText = "";
    public static double offsetX = 0.0D;
    public static double offsetY = 0.0D;
    public static String cachedLabel = "";
    public static boolean isReady = false;
    public static boolean networkAlertPending = false;
    public static boolean routerConnected = false;
    public static boolean reconnecting = false;
    public static boolean reconnectFinished = false;
    public static boolean rebootPending = false;
    public static boolean appVisible = false;

    public AppGlobals() {
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static void init(Context ctx) {
        // The cast throws ClassCastException if the manifest's application class does not extend
        // BaseApplication.
        application = (BaseApplication) ctx.getApplicationContext();
        debuggable = (ctx.getApplicationInfo().flags & 2) != 0;
        globalReceiver = new GlobalReceiver();
        // The receiver is registered on the application context, so it stays registered for the
        // life of the process rather than one activity.
        application.registerReceiver(globalReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        initDisplayMetrics(ctx);
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    private static void initDisplayMetrics(Context ctx) {
        displayMetrics = ctx.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // screenRate scales densityDpi against 240: at 480 dpi it is 2.0, at 360 dpi it is 1.5,
        // and at 240 dpi it is 1.0.
        screenRate = (float)displayMetrics.densityDpi / 240.0F;
        screenDensity = displayMetrics.density;
        scaleMatrix = new Matrix();
        // The matrix applies the same screenRate on both axes, so drawing through it keeps the
        // aspect ratio.
        scaleMatrix.setScale(screenRate, screenRate);
        Logger.verbose("current screenRate = " + screenRate);
    }
}
