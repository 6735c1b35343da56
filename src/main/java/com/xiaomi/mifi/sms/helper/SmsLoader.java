/*
 * Starts a new thread for each router request: loading a page, deleting, or sending. Results come
 * back only through the callbacks. It holds the box and page number that LoadSmsThread copies, and
 * it owns a sort helper built from preferences.
 */
package com.xiaomi.mifi.sms.helper;

import android.content.Context;

import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ResultCallback;

import java.util.List;

public class SmsLoader {
    protected Context context;
    /**
     * 1 selects the received folder, and any other value selects the sent folder.
     */
    int box;
    int pageNo;
    protected SmsSortHelper sortHelper;

    public SmsLoader(Context ctx) {
        context = ctx;
        sortHelper = new SmsSortHelper(ctx);
    }

    public void setBox(int boxtype) {
        box = boxtype;
    }
    
    public int getBox() {
        return box;
    }

    public SmsSortHelper getSortHelper() {
        return sortHelper;
    }

    public void loadSms(int pageno, ResultCallback<ConfigBundle> callback) {
        // The thread takes box and pageNo when it is created, so a later call cannot change which
        // page this one fetches.
        pageNo = pageno;
        new LoadSmsThread(this, callback).start();
    }

    /**
     * Joins each message's address with commas, e.g. addresses 3 and 7 give "3,7,". An address
     * already ending in a comma gets no extra one. An empty list gives "", returns false and
     * starts no thread.
     */
    public boolean deleteSms(List<SmsMessage2> smsList, String folder, ResultCallback<Boolean> callback) {
        String ids = "";
        for (SmsMessage2 sms : smsList) {
            ids += sms.getAddress();
            if (!ids.endsWith(",")) {
                ids += ",";
            }
        }
        if (ids.isEmpty()) {
            return false;
        } else {
            new DeleteSmsThread(this, folder, ids, callback).start();
        }
        return true;
    }

    public void sendSms(String to, String content, ResultCallback<Boolean> callback) {
        new SendSmsThread(this, to, content, callback).start();
    }
}
