/*
 * Empty final class with no members, so it holds no state or behavior.
 */
package com.xiaomi.mifi;

public final class AppUtils {
}
