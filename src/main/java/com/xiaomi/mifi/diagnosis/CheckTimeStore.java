/*
 * Stores and reads the time of the last finished diagnosis in a private preferences file (mode 0),
 * under one key that holds seconds.
 */
package com.xiaomi.mifi.diagnosis;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckTimeStore {
    private Context context;

    public CheckTimeStore(Context context) {
        this.context = context;
    }

    public void setLastCheckTime(long time) {
        // commit() writes synchronously; ProgressHandler passes currentTimeMillis()/1000, which
        // matches the seconds key.
        getPreferences().edit().putLong("lastCheckTimeSec", time).commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("com.xiaomi.mifi_diagnosis_RouterNetworkDiagnosis", 0);
    }

    /**
     * StartClickListener passes -1 and treats a -1 result as "no check ever finished".
     */
    public long getLastCheckTime(long defaultValue) {
        return getPreferences().getLong("lastCheckTimeSec", defaultValue);
    }
}
