/*
 * Returns the build channel. Non-test builds always store and return "Release", while test builds
 * read the stored "build_channel" preference and default to "Release".
 */
package com.xiaomi.mifi.common;

import android.content.Context;

import com.xiaomi.mifi.build.BuildSettings;

public class ReleaseChannelUtils {
    public static String getBuildChannel(Context paramContext) {
        String _value = "Release";
        if (!BuildSettings.isTestBuild) {
            PreferenceUtils.putPrefString(paramContext, "build_channel", "Release");
        } else {
            _value = PreferenceUtils.getPrefString(paramContext, "build_channel", "Release");
        }
        return _value;
    }
}
