/*
 * Process-wide holder for files picked for a later paste, with a flag that tells cut from copy.
 * getInstance creates the single instance on first use. select replaces the whole list, while
 * clear empties it but keeps the cut flag.
 */
package com.xiaomi.mifi.file.helper;

import java.util.ArrayList;
import java.util.List;

public class Selection2 {

    private static Selection2 instance = null;

    private List<FileInfo> files = new ArrayList<>();

    private boolean cut = false;

    private Selection2() {
    }

    public static Selection2 getInstance() {
        if (instance == null) {
            instance = new Selection2();
        }
        return instance;
    }

    public List<FileInfo> getFiles() {
        // Returns the live list, so any change the caller makes alters the selection.
        return files;
    }

    public boolean isCut() {
        return cut;
    }

    public void clear() {
        this.files.clear();
    }

    public void select(List<FileInfo> selected, boolean cut) {
        this.files.clear();
        this.files.addAll(selected);
        this.cut = cut;
    }

    public boolean hasSelection() {
        return this.files.size() > 0;
    }

}
