/*
 * Keeps one controller per process, created lazily by getInstance, that owns the DownloadManager
 * service, a dedicated worker HandlerThread and the update state its WorkerHandler reads.
 */
package com.xiaomi.market.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.os.HandlerThread;

import java.io.File;

public class DownloadController {
	public static DownloadController instance = null;
	Context context;
	private DownloadManager downloadManager;
	private HandlerThread workerThread;
	private WorkerHandler handler;
	long downloadId = -1;
	
	UpdateInfo updateInfo;
	LocalAppInfo appInfo;
	File apkFile;
	
	private DownloadController(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
		workerThread = new HandlerThread("Worker Thread");
		workerThread.start();
		handler = new WorkerHandler(this, workerThread.getLooper());
	}
	public static DownloadController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}
	
	public void notifyDownloadComplete(long downloadId) {
		// A downloadId of zero or less means no particular download is tracked, so any completion
		// starts the worker; otherwise only the matching id does.
		if ((this.downloadId <= 0) || (this.downloadId == downloadId)) {
			handler.postWork();
		}
	}
	
}
