/*
 * Cancels the owning upload task, with interruption, when its progress dialog is cancelled, so the
 * task stops at its next cancel check.
 */
package com.xiaomi.mifi.file.helper;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {

	final FileUploadTask owner;
	UploadCancelListener(FileUploadTask fileUploadTask) {
		super();
		this.owner = fileUploadTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancel(true);
	}
	
}
