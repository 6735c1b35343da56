/*
 * Forwards download events to the app update activity's handler as messages. Completion posts 57,
 * progress posts 56 with the value in arg1, and errors post 61.
 */
package com.xiaomi.mifi.upgrade;

import android.os.Message;

class ApkDownloadCallback implements DownloadListener
{
    final ApkVersionUpdateHandler owner;

    ApkDownloadCallback(ApkVersionUpdateHandler handler)
    {
        super();

        this.owner = handler;
    }

    @Override
    public void onComplete()
    {
        this.owner.activity.handler.sendEmptyMessageDelayed(57, 100);
    }

    @Override
    public void onCancel()
    {
        // Cancellation posts 63, which the handler treats as another download attempt, after one
        // second rather than the 100 ms used elsewhere.
        this.owner.activity.handler.sendEmptyMessageDelayed(63, 1000);
    }

    @Override
    public void onProgress(int progress)
    {
        Message message = Message.obtain();

        message.what = 56;
        message.arg1 = progress;
        this.owner.activity.handler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onError()
    {
        this.owner.activity.handler.sendEmptyMessageDelayed(61, 100);
    }
}
