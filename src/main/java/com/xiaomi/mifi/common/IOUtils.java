/*
 * Stream and file helpers: a recursive zip writer, quiet close methods that swallow IOExceptions,
 * and a byte-for-byte file copy. zipFile writes files and folders into a ZipOutputStream owned by
 * the caller, who finishes and closes it. zipFile uses closeInputStream to release each file it
 * reads.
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
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IOUtils {
	public static final String[] IMAGE_EXTENSIONS = { "jpg", "png", "bmp", "gif", "webp" };
	/**
	 * Entries are named by relativePath. For a folder "logs" holding a.txt and sub/b.txt, it
	 * writes "logs/", "logs/a.txt", "logs/sub/" and "logs/sub/b.txt". IO errors are logged, not
	 * thrown, so the archive can end up partial.
	 */
	public static void zipFile(ZipOutputStream zos, File file, String relativePath, FileFilter fileFilter) {
		if (relativePath == null) {
			relativePath = "";
		}
		FileInputStream is = null;
		if (file.isDirectory()) {
			File[] files;
			if (fileFilter != null) {
				files = file.listFiles(fileFilter);
			} else {
				files = file.listFiles();
			}
			// A folder entry ends with the separator; with an empty relativePath, the entry name
			// is just the separator.
			ZipEntry entry = new ZipEntry(relativePath + File.separator);
			try {
				zos.putNextEntry(entry);
				String nextRelativePath = "";
				if (!TextUtils.isEmpty(relativePath)) {
					nextRelativePath = relativePath + File.separator;
				}
				for (int i = 0; i < files.length; i++) {
					// Subfolders are handled in the second pass below, after this folder's files.
					if (files[i].isDirectory()) continue;
					zipFile(zos, files[i], nextRelativePath + files[i].getName(), null);
				}
				// Subfolders are listed without fileFilter, so the filter only selects files. It
				// is passed down to apply inside each subfolder.
				File[] childrenDirs = file.listFiles(new FileFilter() {
					@Override
					public boolean accept(File child) {
						return child.isDirectory();
					}
				});
				if (childrenDirs != null) {
					for (File dir : childrenDirs) {
						zipFile(zos, dir, nextRelativePath + dir.getName(), fileFilter);
					}
				}
			} catch (IOException e) {
				Logger.error("zipFiction failed with exception:" + e.toString());
			} finally {
				IOUtils.closeInputStream(is);
			}
		} else {
			try {
				if (!TextUtils.isEmpty(relativePath)) {
					zos.putNextEntry(new ZipEntry(relativePath));
				} else {
					// A file zipped without a path gets an entry named after the current time in
					// milliseconds plus ".txt".
					Date now = new Date();
					ZipEntry entry = new ZipEntry(String.valueOf(now.getTime()) + ".txt");
					zos.putNextEntry(entry);
				}
				is = new FileInputStream(file);
				byte[] b = new byte[1024];
				int len;
				while ((len = is.read(b)) != -1) {
					zos.write(b, 0, len);
				}
			} catch (IOException e) {
				Logger.error("zipFiction failed with exception:" + e.toString());
			} finally {
				IOUtils.closeInputStream(is);
			}
		}
	}

	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// intentionally ignored because there is nothing to do
			}
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				// Flush and close are tried separately, so a failed flush still closes the stream.
				out.flush();
			} catch (IOException e) {
				// intentionally ignored because there is nothing to do
			}
			try {
				out.close();
			} catch (IOException e) {
				// intentionally ignored because there is nothing to do
			}
		}
	}

  public static void copyFile(File srcFile, File desFile) throws IOException{
    // Copying a file onto itself returns at once, since opening the output would truncate the
    // source before it is read.
    if (srcFile.getAbsolutePath().equals(desFile.getAbsolutePath())) {
      return;
    }
    FileInputStream fis = null;
    FileOutputStream fos = null;
    try{
      fis = new FileInputStream(srcFile);
      fos = new FileOutputStream(desFile);
      
      byte[] buffer = new byte[1024];
      int len = 0;
      // read returns 0 only for an empty buffer, so this loop runs until end of stream (-1).
      while((len = fis.read(buffer)) >= 0){
        fos.write(buffer, 0, len);
      }
    }finally{
      if(fis != null){
        fis.close();
      }
      if(fos != null){
        fos.close();
      }
    }
  }
}
