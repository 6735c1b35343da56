/*
 * Empty marker interface with no methods; it only tags the types that implement it.
 */
package com.xiaomi.mifi;

public interface RouterCallbackMarker {
}
