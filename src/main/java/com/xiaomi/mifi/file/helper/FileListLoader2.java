/*
 * Loads file listings for the current category and hands transfer and upload work to other
 * helpers. For the All category, listFiles scans the folder on a background FolderScanTask and
 * keeps only the latest scan running. Other categories are answered at once from the category
 * helper's query, sorted by the inherited sortHelper. Existence checks go through a new
 * RouterFileClient, and generateUniqueName starts a FileUploadTask that reports to the given
 * listener.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResponseListener;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.AsyncTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListLoader2 extends FileListLoader {

	FileCategoryHelper categoryHelper;
	
	/**
	 * The scan in progress, if any. A new listFiles call cancels it before starting another, so a
	 * superseded scan does not deliver its list through onPostExecute.
	 */
	AsyncTask scanTask = null;
	
	public FileListLoader2(Context context, FileCategoryHelper categoryHelper) {
		super(context);
		this.categoryHelper = categoryHelper;
	}

	/**
	 * list all files in 'path'
	 */
	@Override
	protected void listFiles(String path, ResultCallback<List<FileInfo>> callback) {
		if (categoryHelper.getCategory() == FileCategoryHelper.FileCategory.All) {
			File file = new File(path);
			// A missing path or a plain file gives an empty list, not an error, and starts no
			// task.
			if (!file.exists() || !file.isDirectory()) {
				callback.onSuccess2(new ArrayList<FileInfo>());
			} else {
				if (scanTask != null) {
					scanTask.cancel(true);
				}
				scanTask = new FolderScanTask(this, file, callback);
				scanTask.execute(new Void[0]);
			}
		} else {
			callback.onSuccess2(categoryHelper.queryFiles(this.sortHelper));
		}
	}
	
	@Override
	public void checkTargetExists(String path,
			final List<FileInfo> itemDetailList, String targetPath,
			final ResultCallback<Boolean> callback) {
		RouterFileClient client = new RouterFileClient();
		if (client == null) {
			callback.onError(RouterError.NOT_REACHABLE);
		} else {
			client.transferFiles(path, context, itemDetailList, targetPath, callback);
		}
	}
	
	@Override
	public void generateUniqueName(String dirPath, List<FileInfo> files,
			String targetDir, ResponseListener<String> errorCallback) {
		AsyncTaskUtils.executeAsyncTask(
				new FileUploadTask(context, dirPath, files, targetDir,
						errorCallback), new Void[] {});
	}

}
