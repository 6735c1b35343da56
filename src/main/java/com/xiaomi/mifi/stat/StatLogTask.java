/*
 * Runnable that builds a key from the two router ids and an event tag and hands it to
 * PreferenceHelper.incrementInt on the "stat_logs" preferences.
 */
package com.xiaomi.mifi.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.common.PreferenceHelper;

class StatLogTask extends RouterStatTask {
    final String tag;
    final Context context;

    StatLogTask(String _privateId, String _routerId, String _tag, Context _context) {
        super(_privateId, _routerId);
        tag = _tag;
        context = _context;
    }

    @Override
    public void run() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref =
                context.getSharedPreferences("stat_logs", 0);
        // The parts are joined by single spaces; for example, ids "0" and "0" with tag "open" give
        // the key "0 0 open".
        String reqKey = privateId + " "
                + routerId + " "
                +  tag;
        PreferenceHelper.incrementInt(pref, reqKey);
    }
}
