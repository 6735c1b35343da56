/*
 * Declares one check, canSwitchMode, that implementers answer with a boolean.
 */
package com.xiaomi.mifi.common.imageviewer;

public interface IModeSwitchable {
    boolean canSwitchMode();
}
