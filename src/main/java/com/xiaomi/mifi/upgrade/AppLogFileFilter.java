package com.xiaomi.mifi.upgrade;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the app.log that FileManager writes for the app log upload.
 */
class AppLogFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().equals("app.log");
    }
}
