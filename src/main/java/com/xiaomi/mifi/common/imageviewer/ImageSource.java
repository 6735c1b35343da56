/*
 * Opens an input stream for an image, trying its sources in a fixed order: content Uri, zip entry,
 * file path, in-memory bytes, then a raw resource. The opened stream and any zip file are kept as
 * fields. Each openStream call therefore closes whatever the previous call left open, and callers
 * end with closeStreams.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.mifi.application.AppGlobals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class ImageSource {
  private int resourceId = -1;
  private String filePath;
  private Uri uri;
  ByteArrayInputStream memoryStream;
  private Context context;
  private InputStream inputStream;
  private ZipFile zipFile;
  private String zipPath;

  public ImageSource(int resourceId) {
    this.resourceId = resourceId;
  }

  public ImageSource(String filePath) {
    this.filePath = filePath;
  }

  public InputStream openStream() {
    // Closing first keeps one open stream per source; closing a byte-array stream has no effect,
    // so the memory stream can still be reopened.
    closeStreams();

    try {
      if (uri != null) {
        inputStream = context.getContentResolver().openInputStream(uri);
      } else if (zipPath != null) {
        zipFile = new ZipFile(zipPath);
        inputStream = zipFile.getInputStream(zipFile.getEntry(filePath));
      } else if (filePath != null) {
        inputStream = new FileInputStream(filePath);
      } else if (memoryStream != null) {
        // reset rewinds the byte stream to its mark, which is the start unless a mark was set, so
        // every open rereads the same bytes.
        memoryStream.reset();
        inputStream = memoryStream;
      } else if (resourceId != -1) {
        inputStream = AppGlobals.getApplication().getApplicationContext().getResources()
            .openRawResource(resourceId);
      }
    } catch (Exception e) {
    }

    // Byte-array streams are already in memory, so only the other streams get wrapped in a 16 KB
    // buffer.
    if (inputStream != null && !(inputStream instanceof ByteArrayInputStream)) {
      inputStream = new BufferedInputStream(inputStream, 16384);
    }
    return inputStream;
  }

  public void closeStreams() {
    try {
      if (inputStream != null)
        inputStream.close();

      if (zipFile != null) {
        zipFile.close();
      }
    } catch (IOException e) {
    }
  }
}
