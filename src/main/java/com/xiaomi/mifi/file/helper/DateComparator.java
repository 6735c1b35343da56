/*
 * Orders entries of the same kind by modification time, newest first.
 */
package com.xiaomi.mifi.file.helper;

class DateComparator extends FileComparator {

    final FileSortHelper helper;

    DateComparator(FileSortHelper sortHelper) {
        super(sortHelper);
        this.helper = sortHelper;
    }

    @Override
    public int compareEntries(FileInfo f1, FileInfo f2) {
        long result = f2.getDate() - f1.getDate();
        // Clamps the long difference to -1, 0 or 1 so it fits the int result.
        return result > 0 ? 1 : ((result < 0) ? -1 : 0);
    }
}
