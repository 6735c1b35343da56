/*
 * Runnable that sets the upload task's progress dialog to the percent uploaded; 512 of 2048 bytes
 * shows 25.
 */
package com.xiaomi.mifi.file.helper;

class ProgressUpdater implements Runnable {
	final FileUploadTask task;


	ProgressUpdater(FileUploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog.setProgress(
				(int) (100f * ((float) task.uploadedBytes / (float) task.totalBytes)));
	}
}
