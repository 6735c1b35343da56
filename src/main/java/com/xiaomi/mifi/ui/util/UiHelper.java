package com.xiaomi.mifi.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.xiaomi.mifi.application.AppGlobals;

/**
 * Reads the screen size and density into AppGlobals, where the screens look up their layout size.
 */
public class UiHelper {
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppGlobals.screenWidth = dm.widthPixels;
        AppGlobals.screenHeight = dm.heightPixels;
        AppGlobals.screenDensity = dm.density;
    }
}
