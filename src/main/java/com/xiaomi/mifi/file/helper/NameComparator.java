/*
 * Orders entries of the same kind by name with a Chinese-locale collator, so the order follows
 * that locale's collation rules rather than raw character codes.
 */
package com.xiaomi.mifi.file.helper;

import java.text.Collator;
import java.util.Locale;

class NameComparator extends FileComparator {

    final FileSortHelper helper;

    NameComparator(FileSortHelper sortHelper) {
        super(sortHelper);
        this.helper = sortHelper;
    }

    @Override
    public int compareEntries(FileInfo f1, FileInfo f2) {
        return Collator.getInstance(Locale.CHINESE).compare(f1.getName(), f2.getName());
    }
}
