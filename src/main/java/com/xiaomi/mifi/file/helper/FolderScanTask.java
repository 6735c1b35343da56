/*
 * Lists one folder's direct children on a background thread and passes them to the callback on the
 * main thread. Each child becomes a FileInfo in the order listFiles returns; there is no recursion
 * or filtering, so hidden entries are included.
 */
package com.xiaomi.mifi.file.helper;

import android.os.AsyncTask;

import com.xiaomi.mifi.api.ResultCallback;

import java.io.File;
import java.util.ArrayList;

class FolderScanTask extends AsyncTask<Void, Void, ArrayList<FileInfo>> {

	final FileListLoader2 owner;
	final File folder;
	final ResultCallback callback;
	
	FolderScanTask(FileListLoader2 fileListLoader2, File file,
			ResultCallback callback) {
		super();
		this.owner = fileListLoader2;
		this.folder = file;
		this.callback = callback;
	}

	@Override
	protected ArrayList<FileInfo> doInBackground(Void... params) {
		ArrayList<FileInfo> myList = new ArrayList<FileInfo>();
		// A null array, from an unreadable folder, yields an empty list rather than an error.
		File[] files = folder.listFiles();
        if (files != null) {
            for (File child : files) {
            	FileInfo item = FileInfo.fromFile(child);
                myList.add(item);
            }
        }
        return myList;
	}

	@Override
	protected void onPostExecute(ArrayList<FileInfo> result) {
		publishResult(result);
	}
	
	protected void publishResult(ArrayList<FileInfo> files) {
		callback.onSuccess2(files);
	}
	
}
