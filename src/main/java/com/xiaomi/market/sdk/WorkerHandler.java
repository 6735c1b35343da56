/*
 * Runs update work on the controller's worker looper: postWork queues a DownloadCompleteRunnable,
 * and applyPatchIfValid rebuilds the new APK from the installed one.
 */
package com.xiaomi.market.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class WorkerHandler extends Handler {
	final DownloadController controller;
	
	public WorkerHandler(DownloadController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}
	
	public void postWork() {
		post(new DownloadCompleteRunnable(this));
	}
	
	// Checks the patch hash, then patches the installed APK into the download file
	final String applyPatchIfValid(String patchPath, String diffHash) {
		String result = null;
		
		// The patch is applied only when diffHash is non-empty, matches the patch file's MD5 and
		// the installed APK path is known; otherwise null is returned.
		if (!TextUtils.isEmpty(diffHash) && TextUtils.equals(HashUtil.md5File(new File(patchPath)), diffHash)) {
			String newApk = controller.apkFile.getAbsolutePath();
			boolean patched = (null != controller.appInfo && !TextUtils.isEmpty(controller.appInfo.sourceDir));
			if (patched) {
				String oldApk = controller.appInfo.sourceDir;
				Patcher.patch(oldApk, newApk, patchPath);
				result = newApk;
			}
		}
		return result;
	}
}
