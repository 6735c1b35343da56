/*
 * Callback pair for a primary and a secondary file action.
 */
package com.xiaomi.mifi.file.ui;

public interface FileActionCallbacks {
    void onPrimaryAction();

    void onSecondaryAction();
}
