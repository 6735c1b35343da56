package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.file.ui.RouterExplorerActivity;

import java.io.File;
import java.util.List;

/**
 * Runs file operations on the router through the hosting activity's RouterFileClient.
 */
public class RouterFileOperations extends FileListLoader {
	public RouterFileOperations(Context context) {
		super(context);
	}

	@Override
	protected void listFiles(String path, ResultCallback<List<FileInfo>> cb) {
		// context must be a RouterExplorerActivity, or the cast throws ClassCastException.
		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		// A missing client is reported to the callback as unreachable instead of being thrown.
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			routerFileBrowser.listFiles(path, cb);
		}
	}

	@Override
	public void createFolder(String folderName, ResultCallback<Void> cb) {
		// With an empty current path, folder creation is refused before any path is built.
		if (TextUtils.isEmpty(currentPath)) {
			cb.onError(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
			return;
		}

		String path;
		// Avoids a doubled separator: "/a/" and "/a" both give "/a/b".
		if (currentPath.endsWith(File.separator)) {
			path = currentPath + folderName;
		} else {
			path = currentPath + File.separator + folderName;
		}

		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
		} else {
			routerFileBrowser.createDirectory(path, cb);
		}
	}

	@Override
	public void checkFilesExist(List<FileInfo> files, ResultCallback<List<Boolean>> cb) {
		RouterFileClient routerFileBrowser =
				((RouterExplorerActivity) context).getRouterFileBrowser();
		if (routerFileBrowser == null) {
			cb.onError(RouterError.NOT_REACHABLE);
		} else {
			routerFileBrowser.checkFilesExist(files, cb);
		}
	}

	@Override
	public void deleteFiles(List<FileInfo> files, String targetDir, ResultCallback<Boolean> cb) {
		// Fails early when the download directory cannot be ensured; a null cb skips this check.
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
}
