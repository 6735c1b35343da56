/*
 * Stream helpers. zip walks a file or folder tree and writes each file's bytes into a
 * ZipOutputStream owned by the caller, naming each entry by its path below the starting folder. It
 * logs IOExceptions through Logger instead of throwing, and it never closes or finishes the zip
 * stream, so the caller must do that. closeQuietly closes streams and ignores IO errors. copyFile
 * copies one file in 1 KB chunks and lets errors propagate.
 */
package com.xiaomi.mifi.common;

import android.text.TextUtils;

import com.xiaomi.mifi.common.logging.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * inFolder is the entry name of f relative to the archive root and is empty at the top.
     * Example: zipping folder logs that holds a.txt and sub/b.txt, with inFolder null, gives the
     * entries /, a.txt, sub/ and sub/b.txt when the separator is /.
     */
    public static void zip(ZipOutputStream out, File f, String inFolder, FileFilter fileFilter) {
        FileInputStream in = null;
        try {
            if(inFolder== null) {
                inFolder = "";
            }

            if (f.isDirectory()) {//要压缩的文件夹
                // fileFilter screens only the plain files of this folder; subfolders are listed
                // separately below with DirectoryFilter, so the filter never removes them.
                final File[] fList = fileFilter != null ? f.listFiles(fileFilter) : f.listFiles();
                out.putNextEntry(new ZipEntry(inFolder + File.separator));


                String newFolder = TextUtils.isEmpty(inFolder)? "" : inFolder + File.separator;
                for (int i = 0; i < fList.length; i++) {//遍历文件夹
                    if (fList[i].isDirectory()) {
                        continue;
                    }
                    // Files are written before subfolders. A single file ignores any filter, so
                    // null is passed.
                    zip(out, fList[i], newFolder + fList[i].getName(), null);//目的是为了压缩文件夹内的文件
                }

                final File[] dList = f.listFiles(new DirectoryFilter());
                if(dList!= null) {
                    for(File dFile : dList) {
                        zip(out, dFile, newFolder + dFile.getName(), fileFilter);
                    }
                }
            }
            else {//要压缩的文件。
                if (!TextUtils.isEmpty(inFolder)) {
                    out.putNextEntry(new ZipEntry(inFolder));
                } else {
                    // A top-level file with no entry name is stored under the current time in
                    // milliseconds followed by .txt.
                    java.util.Date dt = new java.util.Date();
                    out.putNextEntry(new ZipEntry(String.valueOf(dt.getTime()) + ".txt"));
                }
                in = new FileInputStream(f);

                int len;
                byte[] buffer = new byte[1024];
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

            }
        } catch (IOException e) {
            Logger.error("zipFiction failed with exception:" + e.toString());
        }finally {
            closeQuietly(in);
        }
    }

    public static final String[] IMAGE_EXTENSIONS = {
            "jpg", "png", "bmp", "gif", "webp"
    };

    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Flush and close are tried separately, so a failed flush still lets close run.
     */
    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException e) {
            }

            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        // Copying a file onto itself is skipped, because opening the destination for writing would
        // first truncate the source.
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
