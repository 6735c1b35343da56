/*
 * Starts an AsyncTask on the shared thread pool where executeOnExecutor exists (API 11 and later),
 * so tasks can run in parallel. On older versions it falls back to execute.
 */
package com.xiaomi.mifi.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public abstract class AsyncTaskUtils {
	public static <Params,Progress,Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task,
			Params... params){
		if(Build.VERSION.SDK_INT>=11){
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);			
		}else{
			task.execute(params);
		}
	}
	

	
}
