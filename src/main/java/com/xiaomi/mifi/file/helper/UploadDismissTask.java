/*
 * Switches the upload progress dialog to a determinate bar at 0 percent; it is run on the main
 * thread.
 */
package com.xiaomi.mifi.file.helper;

class UploadDismissTask implements Runnable {
	
	final FileUploadTask owner;
	UploadDismissTask(FileUploadTask fileUploadTask) {
		super();
		this.owner = fileUploadTask;
	}

	@Override
	public void run() {
		owner.progressDialog.setIndeterminate(false);
		owner.progressDialog.setProgress(0);
	}
	
}
