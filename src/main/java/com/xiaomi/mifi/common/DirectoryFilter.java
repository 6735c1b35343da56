package com.xiaomi.mifi.common;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only directories. FileUtils.zip uses it to find subfolders to recurse into.
 */
final class DirectoryFilter implements FileFilter {

    @Override
    public boolean accept(final File file) {
        if(file.isDirectory()) {
            return true;
        }

        return false;
    }
}
