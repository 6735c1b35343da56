/*
 * Base for the sort comparators. Folders sort ahead of files, and subclasses order two entries of
 * the same kind through compareEntries.
 */
package com.xiaomi.mifi.file.helper;

import java.util.Comparator;

abstract class FileComparator implements Comparator {

    final FileSortHelper sortHelper;

    FileComparator(FileSortHelper sortHelper) {
        this.sortHelper = sortHelper;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Elements must be FileInfo objects, because the raw Comparator casts them without a
        // check.
        return compareWithFolderFirst((FileInfo) object1, (FileInfo) object2);
    }

    public int compareWithFolderFirst(FileInfo f1, FileInfo f2) {
        if (f1.isDirectory() == f2.isDirectory()) {
            return compareEntries(f1, f2);
        } else {
            return f1.isDirectory() ? -1 : 1;
        }
    }

    public abstract int compareEntries(FileInfo f1, FileInfo f2);
}
