/*
 * Static helpers that count the non-hidden entries of a directory and split file names at their
 * last dot or last slash.
 */
package com.xiaomi.mifi.file.helper;

import java.io.File;

/**
 * FileUtil defines file name and directory helper methods.
 */
public class FileUtil {

    /**
     * Count the number of non-hidden files and sub-dirs in the specified dir.
     */
    public static int countVisibleChildren(File dir) {
        int ret = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles gives null for a directory that can't be read, which is counted as empty.
            if (files == null)
                return 0;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isHidden()) {
                    continue; // skip hidden files
                }
                ret++;
            }
        }
        return ret;
    }

    /**
     * strip extension from filename.
     */
    public static String stripExtension(String filename) {
        int index = filename.lastIndexOf('.');
        if (index != -1) {
            return filename.substring(0, index);
        } else {
            return filename;
        }
    }

    /**
     * Returns the text after the last '/', so "a/b/c.txt" gives "c.txt"; a name with no slash
     * gives an empty string, not the name itself.
     */
    public static String getFileName(String pathAndName) {
        int start = pathAndName.lastIndexOf('/');
        if (start != -1) {
            return pathAndName.substring(start + 1);
        } else {
            return "";
        }
    }

    /**
     * True only for a non-null path of more than 50 characters.
     */
    public static boolean isLongPath(String path) {
        return !(path == null || path.length() <= 50);
    }

    /**
     * Returns the text after the last dot, without the dot, so "x.tar.gz" gives "gz"; with no dot
     * the result is empty.
     */
    public static String getExtension(String filename) {
        int index = filename.lastIndexOf('.');
        if (index != -1) {
            return filename.substring(index + 1);
        } else {
            return "";
        }
    }

}
