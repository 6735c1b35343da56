/*
 * Starts router SMS requests on new background threads through the shared application RouterApi
 * and hands each result to the caller's handler. smsType chooses the received or sent mailbox for
 * loadPage, and page keeps the last page requested. Every call starts its own thread, so
 * concurrent requests finish in no fixed order.
 */
package com.xiaomi.mifi.sms.helper;

import android.content.Context;

import com.xiaomi.mifi.api.AsyncResponseHandler;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.List;

public class SmsListInteractor {

    public int smsType;
    public int page;
    public SmsSortHelper sortHelper;

    public Context context;

    public SmsListInteractor(Context context2) {
        this.context = context2;
        this.sortHelper = new SmsSortHelper(this.context);
    }

    public void setSmsType(int smsType2) {
        this.smsType = smsType2;
    }

    public SmsSortHelper getSortHelper() {
        return this.sortHelper;
    }

    public int getSmsType() {
        return this.smsType;
    }

    public void loadPage(final int page2, final AsyncResponseHandler<RouterApi.RouterSmsListInfo> handler) {
        this.page = page2;
        new Thread() {
            @Override
            public void run() {
                RouterApi routerApi = XMRouterApplication.routerApi;
                // Type 1 requests received messages; any other value requests sent ones.
                String str = (smsType == 1) ? "GET_RCV_SMS_LOCAL" : "GET_SENT_SMS_LOCAL";
                routerApi.requestSmsList(str, page2, handler);
            }
        }.start();
    }

    /**
     * Joins the phone numbers into one comma-terminated list, so "123" and "456," give "123,456,".
     * A number that already ends in a comma gets no extra comma. An empty list returns false
     * without starting a thread; otherwise the method returns true once the request thread has
     * started.
     */
    public boolean runBatchAction(List<SmsInfo> list, final String str, final AsyncResponseHandler<Boolean> handler) {
        String str2 = "";
        for (SmsInfo smsInfo : list) {
            String str3 = str2 + smsInfo.getPhoneNumber();
            if (!str3.endsWith(",")) {
                str3 = str3 + ",";
            }
            str2 = str3;
        }
        if (str2.isEmpty()) {
            return false;
        }
        final String str4 = str2;
        new Thread() {
            @Override
            public void run() {
                XMRouterApplication.routerApi.requestSmsBatchAction(str, str4, handler);
            }
        }.start();
        return true;
    }

    public void runAction(final String str, final String str2, final AsyncResponseHandler<Boolean> handler) {
        new Thread() {
            @Override
            public void run() {
                XMRouterApplication.routerApi.requestSmsAction(str, str2, handler);
            }
        }.start();
    }
}
