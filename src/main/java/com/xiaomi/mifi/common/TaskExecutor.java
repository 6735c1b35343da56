/*
 * Starts an AsyncTask on the shared thread pool on Honeycomb and later, so tasks can run in
 * parallel instead of queuing on the default serial executor.
 */
package com.xiaomi.mifi.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public abstract class TaskExecutor {

	public static <Params, Progress, Result> void executeTask(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			task.execute(params);
	}
}
