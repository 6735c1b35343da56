/*
 * Represents an account signed in through a passport. It holds the passport tokens plus two
 * sources of routers: a list of router infos and a list of LocalAccount entries. The managed
 * router is tracked by lastManagedRouterId. When that ID is empty, getRouterId and
 * getLastManagedRouter pick a default, preferring the first entry of routerList and falling back
 * to the first local account, and they clear cachedRouterId whenever they change it. setRouterName
 * renames the routerList entry that matches the managed ID, so it has an effect only after an ID
 * has been chosen.
 */
package com.xiaomi.mifi.account;

import android.text.TextUtils;

import com.xiaomi.mifi.api.RouterApi;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class PassportAccount implements RouterAccount, Serializable {
    private static final long serialVersionUID = 9023399339349118821L;

    private Boolean isSystemAccount;

    private String userId;
    private String passToken;
    private String serviceToken;
    private String oauth20Token;
    private long oauth20TokenExpireTime;
    private String ssecurity;

    private LinkedList<RouterApi.RouterInfo> routerList;
    private LinkedList<LocalAccount> localAccounts;

    private String lastManagedRouterId;// last managed router's id
    /**
     * Being transient, it is not written out with the account and is null again after
     * deserialization.
     */
    private transient String cachedRouterId; // cleared whenever the managed router changes

    /**
     * Returns true if any routerList entry has exactly this ID; otherwise it returns overrideFlag
     * unchanged, so passing true always yields true. For example, with IDs {"a","b"}, id "b" and
     * flag false, the result is true. id must be non-null because equals is called on it.
     */
    public boolean containsRouter(final String id, boolean overrideFlag) {
        if (routerList != null && routerList.size() > 0) {
            Iterator<RouterApi.RouterInfo> iterator = routerList.iterator();
            while (iterator.hasNext()) {
                RouterApi.RouterInfo routerInfo = iterator.next();
                if (id.equals(routerInfo.routerId)) {
                    overrideFlag = true;
                    break;
                }
            }
        }
        return overrideFlag;
    }

    /**
     * Linear search by exact router ID, where the first match wins if IDs repeat. A null or empty
     * id, or a null list, gives null. Every stored local account needs a non-null router ID, since
     * equals is called on it.
     */
    public LocalAccount findLocalAccount(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (localAccounts != null) {
                ListIterator<LocalAccount> iterator = localAccounts.listIterator();
                while (iterator.hasNext()) {
                    LocalAccount localAccount = iterator.next();
                    if (localAccount.getRouterIdField().equals(id)) {
                        return localAccount;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getRouterId() {
        // Picks an ID only when none is set, then stores it, so later calls return it without
        // checking the lists again. With both lists null or empty it returns null and stores
        // nothing.
        if (TextUtils.isEmpty(lastManagedRouterId)) {
            if (routerList != null && routerList.size() > 0) {
                lastManagedRouterId = routerList.getFirst().routerId;
                cachedRouterId = null;
            } else if (localAccounts != null && localAccounts.size() > 0) {
                lastManagedRouterId = localAccounts.getFirst().getRouterId();
                cachedRouterId = null;
            } else {
                return null;
            }

        }
        return lastManagedRouterId;
    }

    /**
     * Does nothing when no router is managed yet or no routerList entry matches. Local accounts
     * are never renamed here. The matching RouterInfo is changed in place, so every holder of that
     * object sees the new name.
     */
    public void setRouterName(String name) {
        if (!TextUtils.isEmpty(lastManagedRouterId)) {
            if (routerList != null && routerList.size() > 0) {
                Iterator<RouterApi.RouterInfo> iterator = routerList.iterator();
                while (iterator.hasNext()) {
                    RouterApi.RouterInfo routerInfo = iterator.next();
                    if (lastManagedRouterId.equals(routerInfo.routerId)) {
                        routerInfo.routerName = name;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Looks in two stages: first routerList, by the stored ID or by its first entry; then, if
     * nothing was found, the first local account. A stored ID that no routerList entry has is
     * replaced. For example, stored "x", routerList {"a"} and local accounts {"L1","x"} return a
     * synthesized info for "L1", and the stored ID becomes "L1". The result is null when neither
     * source yields a router.
     */
    public RouterApi.RouterInfo getLastManagedRouter() {
        RouterApi.RouterInfo manangedRouter = null;
        if (TextUtils.isEmpty(lastManagedRouterId)) {
            if (routerList != null && routerList.size() > 0) {
                manangedRouter = routerList.getFirst();
                lastManagedRouterId = manangedRouter.routerId;
                cachedRouterId = null;
            }
        } else {
            if (routerList != null && routerList.size() > 0) {
                Iterator<RouterApi.RouterInfo> iterator = routerList.iterator();
                while (iterator.hasNext()) {
                    RouterApi.RouterInfo routerInfo = iterator.next();
                    if (lastManagedRouterId.equals(routerInfo.routerId)) {
                        manangedRouter = routerInfo;
                        break;
                    }
                }
            }
        }
        //Local Accounts
        if (manangedRouter == null) {
            if (localAccounts != null && localAccounts.size() > 0) {
                // This is a new object built from the local account, so renaming it does not
                // change the LocalAccount.
                manangedRouter = new RouterApi.RouterInfo();
                manangedRouter.routerId = localAccounts.getFirst().getRouterIdField();
                manangedRouter.routerName = localAccounts.getFirst().getRouterName();

                lastManagedRouterId = manangedRouter.routerId;
                cachedRouterId = null;
            }
        }
        return manangedRouter;
    }

    @Override
    public String toString() {
        // Each local account's own string follows on a separate line after the passport fields.
        StringBuilder sb = new StringBuilder();
        sb.append("Type = passport");
        sb.append(", user ID = ").append(TextUtils.isEmpty(userId) ? "empty" : userId);
        sb.append(", passtoken = ").append(TextUtils.isEmpty(passToken) ? "empty" : passToken);
        sb.append(", serviceToken = ").append(TextUtils.isEmpty(serviceToken) ? "empty" : serviceToken);
        if (localAccounts != null) {
            for (LocalAccount account : localAccounts) {
                sb.append("\n");
                sb.append(account.toString());
            }
        }
        return sb.toString();
    }
}
