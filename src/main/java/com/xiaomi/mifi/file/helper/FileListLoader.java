/*
 * Abstract base for a file browser that tracks a root path and a current path. Subclasses supply
 * listFiles, which reports through a callback. The navigation methods normalize the path and pass
 * a wrapper callback to listFiles, and the wrapper moves rootPath or currentPath only when the
 * listing succeeds. A failed load therefore leaves the loader where it was. A root has to be
 * opened first: browseTo requires the target to start with rootPath, and browseChild and browseUp
 * build on currentPath.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mifi.api.RangeFlag;
import com.xiaomi.mifi.api.ResponseListener;
import com.xiaomi.mifi.api.ResultCallback;

import java.io.File;
import java.util.List;

/**
 * 文件列表的加载任务
 */
public abstract class FileListLoader {

    public FileListLoader(Context context) {
        this.context = context;
        // Each loader builds its own sort helper from the given context.
        sortHelper = new FileSortHelper(context);
    }

    protected Context context;

    //文件排序帮助类
    protected FileSortHelper sortHelper;

    /**
     * Implementations list the folder and report through the callback; the wrapper callbacks, not
     * this method, move the paths.
     */
    protected abstract void listFiles(String path, ResultCallback<List<FileInfo>> callback);

    // 根路径与当前所在路径
    protected String rootPath = null;
    /**
     * Null until a root is opened; it then changes through openRoot and through successful browse
     * callbacks.
     */
    protected String currentPath = null;

    public String getCurrentPath() {
        return currentPath;
    }

    public FileSortHelper getSortHelper() {
        return sortHelper;
    }

    /** 更改路径至根目录 */
    public void openRoot(String path, final ResultCallback<List<FileInfo>> callback) {
        // An empty path clears both paths, which makes isAtRoot return true.
        if (TextUtils.isEmpty(path)) {
            rootPath = null;
            currentPath = null;
        } else {
            // 去掉path末尾的文件分隔符
            if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
                // Strips one trailing separator unless the path is just the separator, e.g.
                // "/sdcard/" becomes "/sdcard" while "/" stays "/".
                path = path.substring(0,path.length() - File.separator.length());
            }

            final String finalPath = path;

            // Without a callback the root is set at once and nothing is listed; with one, both
            // paths change only after the listing succeeds.
            if (callback == null) {
                rootPath = finalPath;
                currentPath = finalPath;
            } else {
                listFiles(path, new PathLoadCallback(this, finalPath, callback));
            }
        }
    }

    /** 更改路径 */
    public void browseTo(String path, ResultCallback<List<FileInfo>> callback) {
        // Paths that are empty or outside the root are ignored, and no callback is invoked.
        if (!TextUtils.isEmpty(path) && path.startsWith(rootPath)) {
            // 去掉path末尾的文件分隔符
            if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
                path = path.substring(0,path.length() - File.separator.length());
            }
            // With no callback nothing is listed, and currentPath stays the same because
            // BrowseCallback is what moves it.
            if (callback != null) {
                listFiles(path, new BrowseCallback(this, path, callback));
            }
        }
    }

    /** 更改路径到名称为 name 的子文件夹 */
    public void browseChild(String name, ResultCallback<List<FileInfo>> callback) {
        // Avoids a doubled separator, e.g. currentPath "/" and name "a" give "/a", while "/sdcard"
        // gives "/sdcard/a".
        if (currentPath.endsWith(File.separator)) {
            browseTo(currentPath + name, callback);
        } else {
            browseTo(currentPath + File.separator + name, callback);
        }
    }

    /** 更改路径至父目录 */
    public void browseUp(ResultCallback<List<FileInfo>> callback) {
        if (isAtRoot()) {
            // At the root, success is reported with a null list instead of a listing, so callers
            // must handle null here.
            callback.onSuccess2(null);
        } else {
            // The parent is the text before the last separator, e.g. "/sdcard/DCIM" gives
            // "/sdcard", and "/sdcard" gives "", which becomes "/".
            int index = currentPath.lastIndexOf(File.separator);
            final String parent = currentPath.substring(0, index);
            browseTo(parent.isEmpty() ? "/" : parent, callback);
        }
    }

    /** 是否在路径根目录 */
    public boolean isAtRoot() {
        // Case is ignored, so "/SDCARD" and "/sdcard" match; a missing root or current path also
        // counts as at the root.
        return rootPath == null || currentPath == null || rootPath.equalsIgnoreCase(currentPath);
    }

    /** 创建新文件夹 */
    public void createFolder(String name, ResultCallback<Void> callback) {
        //TODO 子类实现
    }

    /** 移动文件 */
    public void moveFiles(List<FileInfo> files, String targetFolder, ResultCallback<Void> callback) {
        //TODO 子类实现
    }

    /** 拷贝文件 */
    public void copyFiles(List<FileInfo> files, String targetFolder, ResultCallback<Void> callback) {
        //TODO 子类实现
    }

    /** 获取存储信息 */
    public void loadStorageInfo(ResultCallback<RangeFlag> callback) {
        //TODO 子类实现
    }

    /** 刷新 */
    public void refresh(ResultCallback<Void> callback) {
        //TODO 子类实现
    }

    /** 删除指定文件列表 */
    public void deleteFiles(List<FileInfo> files, ResultCallback<List<Boolean>> callback) {
        //TODO 子类实现
    }

    /** 检测目标是否存在 */
    public void checkTargetExists(String name, List<FileInfo> targetFolders, String oldName, ResultCallback<Boolean> callback) {
        //TODO 子类实现
    }

    /** 生成不重复的文件名 */
    public void generateUniqueName(String fullName, List<FileInfo> files, String name, ResponseListener<String> callback) {
        //TODO 子类实现
    }

    /** 下载指定文件列表 */
    public void downloadFiles(List<FileInfo> files, String fullPath, ResultCallback<Boolean> callback) {
        //TODO 子类实现
    }

    /** 修改指定文件名称 */
    public void renameFile(FileInfo file, String newName, ResultCallback<Void> callback) {
        //TODO 子类实现
    }

}
