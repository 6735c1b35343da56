/*
 * Holds the data for one file entry. The factory methods fill an entry from a local File, a path,
 * or the second column of a cursor's current row. They return null when there is no input or the
 * file does not exist on disk. Entries built by fromFile are marked as existing, and
 * FileIconHelper reads that flag to decide whether to cancel or queue thumbnail work.
 */
package com.xiaomi.mifi.file.helper;

import android.database.Cursor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 文件信息类
 */
public class FileInfo {
    //文件是否真实存在
    private boolean exists;
    // 是否文件夹
    private boolean directory;

    /**
     * Number of non-hidden direct children as counted by FileUtils, 0 for plain files or
     * unreadable folders.
     */
    private int childCount;

    // 文件路径
    private String path;
    // 文件名称
    private String name;
    // 标题
    private String title;
    // 文件大小
    private long size;
    // 该文件的修改时间
    private long date;
    // 是否是隐藏文件
    private boolean hidden;
    /**
     * True for a fixed set of raster extensions, a smaller list than the image group in
     * FileIconHelper, which adds webp and tiff.
     */
    private boolean image;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 文件信息的工厂方法
     */
    public static FileInfo fromCursor(Cursor cursor) {
        // A null or empty cursor gives null. Otherwise column 1 of the current row is read as a
        // path, so the caller must position the cursor on a row first.
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        return FileInfo.fromPath(cursor.getString(1));
    }

    public static FileInfo fromPath(String path) {
        File file = new File(path);
        // A missing file yields null, not an entry flagged as non-existent.
        if (!file.exists()) {
            return null;
        }
        return FileInfo.fromFile(file);
    }

    public static FileInfo fromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInfo lFile = new FileInfo();
        lFile.setExists(true);// 文件是否存在
        lFile.setDirectory(file.isDirectory());// 是否是目录
        lFile.setChildCount(FileUtils.countVisibleChildren(file));
        // The absolute path is stored, so splitting the name at the last '/' also works for Files
        // built from relative paths.
        lFile.setPath(file.getAbsolutePath());// 获得绝对路径
        // The name is the text after the last '/', e.g. "/sdcard/a.jpg" gives "a.jpg".
        lFile.setName(FileUtils.getFileName(file.getAbsolutePath()));// 获得文件名称
        lFile.setSize(file.length());// 获得文件长度
        lFile.setDate(file.lastModified());// 获得最后一次修改时间
        lFile.setHidden(file.isHidden());// 是否是隐藏文件
        // 设置一下是不是图片文件
        String extension = FileUtils.getExtension(lFile.getName());
        // The check ignores case, so "IMG.PNG" counts as an image.
        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("wbmp")) {
            lFile.setImage(true);
        } else {
            lFile.setImage(false);
        }

        return lFile;
    }

    public String getDecodedPath() {
        try {
            // Decodes as URL form encoding, so "%20" and also '+' become spaces.
            return URLDecoder.decode(this.path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The raw path is returned if the charset is rejected.
            return this.path;
        }
    }
}
