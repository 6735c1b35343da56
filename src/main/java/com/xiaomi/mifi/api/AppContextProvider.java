/*
 * Interface for whatever supplies the app's Android Context, the current RouterAccount and a
 * StringCallback, and records the logged-in flag.
 */
package com.xiaomi.mifi.api;

import android.content.Context;

import com.xiaomi.mifi.account.RouterAccount;

public interface AppContextProvider {
    Context getContext();

    RouterAccount getAccount();

    StringCallback getStringCallback();

    void setLoggedIn(boolean loggedIn);
}
