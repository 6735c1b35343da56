/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread that the
 * first submit starts. Around each task's doInBackground the worker posts a pre and a post message
 * to a handler on the main looper, which calls onPreExecute and onPostExecute there; because those
 * calls are posted, onPreExecute can still be pending or running after doInBackground has begun.
 * The worker loops until the stopped flag is set.
 */
package com.xiaomi.mifi.common.log;

import com.xiaomi.mifi.common.logging.Logger;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.application.BaseApplication;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程中串行执行异步任务的处理类
 */
public class SerializedAsyncTaskProcessor {
    private static final int ON_POST_TASK = 1;
    private static final int ON_PRE_TASK = 0;
    public final boolean daemon;
    public Handler handler = null;
    public ProcessPackageThread thread;
    public volatile boolean stopped = false;

    private class ProcessPackageThread extends Thread {
        /**
         * Unbounded, so enqueue never blocks.
         */
        public final LinkedBlockingQueue<SerializedAsyncTask> queue = new LinkedBlockingQueue<>();

        public ProcessPackageThread() {
            super("PackageProcessor");
        }

        public void enqueue(SerializedAsyncTask serializedAsyncTask) {
            this.queue.add(serializedAsyncTask);
        }

        @Override
        public void run() {
            while (!SerializedAsyncTaskProcessor.this.stopped) {
                try {
                    // Waiting at most one second lets the loop re-check stopped even when no tasks
                    // arrive.
                    SerializedAsyncTask serializedAsyncTask = this.queue.poll(1, TimeUnit.SECONDS);
                    if (serializedAsyncTask != null) {
                        SerializedAsyncTaskProcessor.this.handler.sendMessage(SerializedAsyncTaskProcessor.this.handler.obtainMessage(0, serializedAsyncTask));
                        serializedAsyncTask.doInBackground();
                        SerializedAsyncTaskProcessor.this.handler.sendMessage(SerializedAsyncTaskProcessor.this.handler.obtainMessage(1, serializedAsyncTask));
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running until stopped is set.
                    Logger.logException(e);
                }
            }
        }
    }

    public static abstract class SerializedAsyncTask {
        public abstract void doInBackground();

        public void onPostExecute() {
        }

        public void onPreExecute() {
        }
    }

    public SerializedAsyncTaskProcessor(boolean daemon) {
        // BaseApplication's main handler must already exist when a processor is built.
        this.handler = new Handler(BaseApplication.getMainHandler().getLooper()) {
            @Override
            public void handleMessage(Message message) {
                SerializedAsyncTask serializedAsyncTask = (SerializedAsyncTask) message.obj;
                // message.what is 0 for the call before doInBackground and 1 for the one after,
                // matching ON_PRE_TASK and ON_POST_TASK.
                switch (message.what) {
                    case SerializedAsyncTaskProcessor.ON_PRE_TASK:
                        serializedAsyncTask.onPreExecute();
                        break;
                    case SerializedAsyncTaskProcessor.ON_POST_TASK:
                        serializedAsyncTask.onPostExecute();
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };
        this.daemon = daemon;
    }

    public static boolean isStopped(SerializedAsyncTaskProcessor processor) {
        return processor.stopped;
    }

    public static Handler getHandler(SerializedAsyncTaskProcessor processor) {
        return processor.handler;
    }

    public void submit(SerializedAsyncTask serializedAsyncTask) {
        // The thread is created and started once, with the daemon setting fixed at construction;
        // later calls only enqueue.
        if (this.thread == null) {
            this.thread = new ProcessPackageThread();
            this.thread.setDaemon(this.daemon);
            this.thread.start();
        }
        this.thread.enqueue(serializedAsyncTask);
    }
}
