/*
 * Non-release builds store "Release" under build_channel and return it, while release builds
 * return the stored value, defaulting to "Release".
 */
package com.xiaomi.mifi.common;

import android.content.Context;

import com.xiaomi.mifi.buildflags.BuildFlags;

public class BuildChannel {
    public static String getBuildChannel(Context context) {	
		String channel = "Release";
		if (!BuildFlags.isReleaseFlag) {
            PreferenceHelper.putString3(context, "build_channel", channel);
        } else {
        	channel = PreferenceHelper.getString3(context, "build_channel", "Release");
        }
		return channel;
		
    }
}
