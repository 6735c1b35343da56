/*
 * Turns the result of a package-flow correction into UI codes, 6 for success and 7 for error,
 * posted 100 ms later to the activity's uiHandler; PackageSettingHandler2 shows these as the
 * clear-to-zero result. The result string is ignored.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class ClearTrafficCallback
        implements ResultCallback<String> {
    final ClearTrafficThread thread;

    ClearTrafficCallback(ClearTrafficThread thread1) {
        super();
        thread = thread1;
    }

    @Override
    public void onSuccess2(String s) {
        thread.activity.uiHandler.sendEmptyMessageDelayed(6, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        thread.activity.uiHandler.sendEmptyMessageDelayed(7, 100L);
    }
}
