package com.xiaomi.mifi.file.helper;

import android.content.Context;

import com.xiaomi.mifi.api.ResultCallback;

import java.util.List;

/**
 * Router-side client used by RouterFileOperations; every call takes a ResultCallback for its
 * outcome.
 */
public class RouterFileClient {
	public void listFiles(String filePath, ResultCallback<List<FileInfo>> cb) {
	}

	public void createDirectory(String folderPath, ResultCallback<Void> cb) {
	}

	public void checkFilesExist(List<FileInfo> files, ResultCallback<List<Boolean>> cb) {
	}

	public void deleteFile(String path, ResultCallback<Void> cb) {
	}

	public void transferFiles(String action, Context context, List<FileInfo> files,
			String targetDir, ResultCallback<Boolean> cb) {
	}

	public void downloadFiles(Context context, List<FileInfo> files, String targetDir,
			ResultCallback<Boolean> cb) {
	}
}
