/*
 * Feeds byte counts from each upload entity into FileUploadTask's running totals. onProgress adds
 * the current file's bytes to those of finished files and triggers a report unless cancelled;
 * onComplete adds the finished file's full length and moves to the next file, so calls must follow
 * upload order.
 */
package com.xiaomi.mifi.file.helper;

import com.xiaomi.mifi.common.network.progress.ProgressListener;

class UploadProgressListener implements ProgressListener {
	
	final FileUploadTask owner;
	UploadProgressListener(FileUploadTask fileUploadTask) {
		super();
		this.owner = fileUploadTask;
	}

	@Override
	public void onProgress(long transferedBytes, long totalBytes) {
		if (!isCancelled()) {
			owner.uploadedBytes = owner.bytesBeforeCurrent + transferedBytes;
			owner.notifyProgress();
		}
	}

	@Override
	public void onComplete() {
		owner.bytesBeforeCurrent += owner.uploadRequests.get(owner.currentIndex).getContentLength();
		owner.currentIndex++;
	}
	
	@Override
	public Boolean isCancelled() {
		return owner.isCancelled();
	}
	
}
