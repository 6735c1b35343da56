package com.xiaomi.mifi.upgrade;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the router.log that FileManager writes for the router log upload.
 */
class RouterLogFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().equals("router.log");
    }
}
