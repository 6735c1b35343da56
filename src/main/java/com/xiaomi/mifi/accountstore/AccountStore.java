/*
 * Contract for saving, reading and clearing one persisted router account.
 */
package com.xiaomi.mifi.accountstore;

import com.xiaomi.mifi.account.RouterAccount;

public interface AccountStore {
    public void setAccount(RouterAccount account);
    public RouterAccount getAccount();
    public void clearAccount();
}
