/*
 * Turns an event name into a counting task. It reads the current router's ids, substitutes "0" for
 * a missing router or an empty id, and posts a StatLogTask through XMRouterApplication.post.
 */
package com.xiaomi.mifi.stat;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mifi.api.RouterApi.RouterInfo;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.InstanceHolder;

public class RouterStatReporter extends InstanceHolder {

    @Override
    protected void onEvent(final Context context, final String event) {
        RouterInfo routerInfo = XMRouterApplication.routerManager.getRouterInfo();
        // For example, a null routerInfo gives both privateId and routerId the value "0".
        final String privateId = routerInfo != null && !TextUtils.isEmpty(routerInfo.routerPrivateId) ?
               routerInfo.routerPrivateId : "0";
        final String routerId = routerInfo != null && !TextUtils.isEmpty(routerInfo.routerId) ?
               routerInfo.routerId : "0";
        XMRouterApplication.post(new StatLogTask(privateId, routerId, event, context));
    }
}
