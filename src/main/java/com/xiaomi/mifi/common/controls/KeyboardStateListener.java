package com.xiaomi.mifi.common.controls;

/**
 * State 1: the soft keyboard came up (the layout shrank). State 0: it went down again.
 */
public interface KeyboardStateListener {
    void onKeyboardStateChanged(int state);
}
