/*
 * Orders entries of the same kind by extension, ignoring case, and breaks ties by the name without
 * its extension using a Chinese-locale collator, e.g. "b.JPG" sorts before "a.png".
 */
package com.xiaomi.mifi.file.helper;

import java.text.Collator;
import java.util.Locale;

class TypeComparator extends FileComparator {

    final FileSortHelper helper;

    TypeComparator(FileSortHelper sortHelper) {
        super(sortHelper);
        this.helper = sortHelper;
    }

    @Override
    public int compareEntries(FileInfo f1, FileInfo f2) {
        String ext1 = FileUtils.getExtension(f1.getName());
        String ext2 = FileUtils.getExtension(f2.getName());
        int result = ext1.compareToIgnoreCase(ext2);
        // Names with no dot have the extension "", so they sort ahead of names with any non-empty
        // extension.
        if (result == 0) {
            String left = FileUtils.getNameWithoutExtension(f1.getName());
            String right = FileUtils.getNameWithoutExtension(f2.getName());
            return Collator.getInstance(Locale.CHINESE).compare(left, right);
        } else {
            return result;
        }
    }
}
