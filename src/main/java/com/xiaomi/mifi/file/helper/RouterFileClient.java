/*
 * Thin facade that forwards each file request unchanged to one WebDavHandler method, under names
 * that differ in places: transferFiles calls pasteFilesToRemote, downloadFiles calls pasteFiles,
 * and pasteFiles calls transfer.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;

import com.xiaomi.mifi.api.ResultCallback;

import java.util.List;

/**
 * Router-side client used by RouterFileOperations; every call takes a ResultCallback for its
 * outcome. The storage card is reached over WebDAV through WebDavHandler.
 */
public class RouterFileClient {
	/**
	 * One handler per client, shared by every call on it.
	 */
	private final WebDavHandler webDav = new WebDavHandler();

	public void listFiles(String filePath, ResultCallback<List<FileInfo>> cb) {
		webDav.listFiles(filePath, cb);
	}

	public void createDirectory(String folderPath, ResultCallback<Void> cb) {
		webDav.createFolder(folderPath, cb);
	}

	public void deleteFiles(List<FileInfo> files, ResultCallback<List<Boolean>> cb) {
		webDav.deleteFiles(files, cb);
	}

	public void checkRoot(String path, ResultCallback<Void> cb) {
		webDav.checkRoot(path, cb);
	}

	public void transferFiles(String action, Context context, List<FileInfo> files,
			String targetDir, ResultCallback<Boolean> cb) {
		webDav.pasteFilesToRemote(action, context, files, targetDir, cb);
	}

	public void downloadFiles(Context context, List<FileInfo> files, String targetDir,
			ResultCallback<Boolean> cb) {
		webDav.pasteFiles(context, files, targetDir, cb);
	}

	/**
	 * Unlike the other methods this returns at once, building the URL from the file's path without
	 * a callback.
	 */
	public String fileUrl(FileInfo file) {
		return webDav.url(file.getPath());
	}

	public void renameFile(FileInfo file, String newPath, ResultCallback<Void> cb) {
		webDav.rename(file, newPath, cb);
	}

	/**
	 * move passes through unchanged; RouterFileOperations sends true for moves and false for
	 * copies.
	 */
	public void pasteFiles(boolean move, List<FileInfo> files, String targetDir, ResultCallback<Void> cb) {
		webDav.transfer(move, files, targetDir, cb);
	}
}
