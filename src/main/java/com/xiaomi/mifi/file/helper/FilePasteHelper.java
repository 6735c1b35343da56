/*
 * Holds one shared, lazily created clipboard of FileInfo entries plus a cut flag that callers set
 * directly; hasFiles is true once the list has an entry, and clear empties the list but leaves the
 * flag unchanged.
 */
package com.xiaomi.mifi.file.helper;

import java.util.ArrayList;
import java.util.List;

public class FilePasteHelper {

    public List<FileInfo> clipboard = new ArrayList<FileInfo>();

    public static FilePasteHelper instance;

    public static FilePasteHelper getInstance() {
        if (instance == null) {
            instance = new FilePasteHelper();
        }
        return instance;
    }

    public boolean cut = false;

    public void clear() {
        clipboard.clear();
    }

    public List<FileInfo> getFiles() {
        return clipboard;
    }

    public boolean hasFiles() {
        return clipboard.size() > 0;
    }

    public boolean isCut() {
        return cut;
    }
}
