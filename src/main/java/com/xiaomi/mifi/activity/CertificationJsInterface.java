/*
 * Exposes two methods to the certification page's JavaScript, and each turns a call into a message
 * for the activity's handler. JavaScript interface calls do not arrive on the main thread, so the
 * work is posted to the handler rather than done here.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.xiaomi.mifi.common.logging.Logger;

class CertificationJsInterface
{

    final CertificationActivity activity;

    CertificationJsInterface(CertificationActivity certificationactivity)
    {
        activity = certificationactivity;
    }

    @JavascriptInterface
    public void closeWindow()
    {
        activity.handler.sendEmptyMessage(3);
    }

    @JavascriptInterface
    public void selectImageFile(String target)
    {
        Logger.debug((new StringBuilder()).append(" selectImageFile target = ").append(target).toString());
        Log.e("CertificationActivity", (new StringBuilder()).append("selectImageFile target = ").append(target).toString());
        // The target string from the page travels as message.obj with what 4, so the handler
        // receives it unchanged.
        Message message = new Message();
        message.what = 4;
        message.obj = target;
        activity.handler.sendMessage(message);
    }
}
