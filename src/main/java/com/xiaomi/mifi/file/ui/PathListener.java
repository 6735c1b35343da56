/*
 * Callback that receives a path string once one is selected.
 */
package com.xiaomi.mifi.file.ui;

public interface PathListener {
    void onPathSelected(String path);
}
