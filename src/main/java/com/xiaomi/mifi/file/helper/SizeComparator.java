/*
 * Orders entries of the same kind by size, largest first, clamping the difference to -1, 0 or 1.
 */
package com.xiaomi.mifi.file.helper;

class SizeComparator extends FileComparator {

    final FileSortHelper helper;

    SizeComparator(FileSortHelper sortHelper) {
        super(sortHelper);
        this.helper = sortHelper;
    }

    @Override
    public int compareEntries(FileInfo f1, FileInfo f2) {
        long result = f2.getSize() - f1.getSize();
        return result > 0 ? 1 : ((result < 0) ? -1 : 0);
    }
}
