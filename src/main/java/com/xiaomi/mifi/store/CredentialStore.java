/*
 * Contract for saving, loading and clearing one stored router account.
 */
package com.xiaomi.mifi.store;

import com.xiaomi.mifi.account.RouterAccount;

public interface CredentialStore {
	public void save(RouterAccount account);
	public RouterAccount load();
	public void clear();
}
