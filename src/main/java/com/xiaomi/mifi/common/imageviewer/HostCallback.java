package com.xiaomi.mifi.common.imageviewer;

/**
 * The screen hosting an image gallery: tells whether the bars may hide themselves.
 */
public interface HostCallback {
    boolean isAutoHideDisabled();
}
