/*
 * Static helpers for file names and folders. Name and extension parsing splits at the last '/' or
 * '.', and returns "" or the input unchanged when that character is absent.
 */
package com.xiaomi.mifi.file.helper;

import java.io.File;

/**
 * 文件相关的工具方法：文件夹下可见文件数量，文件名，扩展名
 */
public class FileUtils {

    public static int countVisibleChildren(File file) {
        int childCount = 0;
        // Null, non-folder and unreadable (listFiles returns null) inputs all count as 0.
        if (file != null && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isHidden()) {
                        childCount++;
                    }
                }
            }
        }
        return childCount;
    }

    // 获取文件名
    public static String getFileName(String filePath) {
        // Only '/' is recognised, so "a.txt" with no slash yields "".
        int i = filePath.lastIndexOf('/');
        String fileName = "";
        if (i != -1) {
            fileName = filePath.substring(i + 1);
        }
        return fileName;
    }

    public static String getNameWithoutExtension(String name) {
        int i = name.lastIndexOf('.');
        if (i != -1) {
            name = name.substring(0,i);
        }
        return name;
    }

    /**
     * 获取文件扩展名
     */
    public static String getExtension(String fileName) {
        // E.g. "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "a." gives "" and "readme" gives
        // "".
        int i = fileName.lastIndexOf('.');
        String ext = "";
        if (i != -1) {
            ext = fileName.substring(i + 1);
        }
        return ext;
    }

    /**
     * 文件路径长度太长
     */
    public static boolean isPathTooLong(String path) {
        // The limit is 50 characters: null or up to 50 returns false, and 51 or more returns true.
        if (path == null ||path.length() <= 50) {
            return false;
        }
        return true;
    }

}
