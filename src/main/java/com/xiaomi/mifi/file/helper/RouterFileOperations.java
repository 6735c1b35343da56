/*
 * Router-side implementation of the file-list operations. Apart from loadStorageInfo, the
 * operations obtain the RouterFileClient from the hosting activity, report an error through the
 * callback when it is absent, and otherwise forward the request, so the context must be a
 * RouterExplorerActivity. Moves and copies share paste, which records how many files were sent so
 * loadStorageInfo can report that count as a finished range.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.RangeFlag;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.file.ui.RouterExplorerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RouterFileOperations extends FileListLoader {
	public RouterFileOperations(Context context) {
		super(context);
	}

	@Override
	protected void listFiles(String path, ResultCallback<List<FileInfo>> cb) {
		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			routerFileBrowser.listFiles(path, cb);
		}
	}

	@Override
	public void createFolder(String folderName, ResultCallback<Void> cb) {
		// Without a current directory there is nowhere to create the folder, so the request is
		// refused.
		if (TextUtils.isEmpty(currentPath)) {
			cb.onError(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
			return;
		}

		String path;
		// Joins with exactly one separator: "/a" and "/a/" with "x" both give "/a/x".
		if (currentPath.endsWith(File.separator)) {
			path = currentPath + folderName;
		} else {
			path = currentPath + File.separator + folderName;
		}

		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			// A missing client is reported with the same forbidden error as an empty path, not
			// NOT_REACHABLE.
			cb.onError(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
		} else {
			routerFileBrowser.createDirectory(path, cb);
		}
	}

	@Override
	public void deleteFiles(List<FileInfo> files, ResultCallback<List<Boolean>> cb) {
		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			routerFileBrowser.deleteFiles(files, cb);
		}
	}

	@Override
	public void downloadFiles(List<FileInfo> files, String targetDir, ResultCallback<Boolean> cb) {
		// The download directory is checked only when a callback is given.
		if (cb != null && !XMRouterApplication.ensureDownloadDir()) {
			cb.onError(RouterError.INVALID_DOWNLOAD_TARGET_PATH);
			return;
		}

		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			routerFileBrowser.downloadFiles(context, files, targetDir, cb);
		}
	}

	@Override
	public void renameFile(FileInfo file, String newName, ResultCallback<Void> cb) {
		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			routerFileBrowser.renameFile(file, newName, cb);
		}
	}

	@Override
	public void moveFiles(List<FileInfo> files, String targetFolder, ResultCallback<Void> cb) {
		paste(true, files, targetFolder, cb);
	}

	@Override
	public void copyFiles(List<FileInfo> files, String targetFolder, ResultCallback<Void> cb) {
		paste(false, files, targetFolder, cb);
	}

	/** WebDAV copies and moves finish with their request, so a paste that succeeded is done. */
	private void paste(boolean move, List<FileInfo> files, String targetFolder, ResultCallback<Void> cb) {
		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			// The count is stored before the request starts, and the list is copied so later
			// changes by the caller do not reach the transfer.
			pasteCount = files.size();
			routerFileBrowser.pasteFiles(move, new ArrayList<FileInfo>(files), targetFolder, cb);
		}
	}

	@Override
	public void loadStorageInfo(ResultCallback<RangeFlag> cb) {
		// Both bounds equal the last paste count, so after pasting 3 files the range reads 3 to 3.
		RangeFlag progress = new RangeFlag();
		progress.enabled = true;
		progress.lowerBound = pasteCount;
		progress.upperBound = pasteCount;
		cb.onSuccess2(progress);
	}

	/**
	 * Number of files in the most recent paste; 0 until one is sent.
	 */
	private int pasteCount = 0;
}
