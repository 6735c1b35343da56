/*
 * Groups a result code, KnownDevice and ClientDevice arrays, an item count and a KeyValueStore.
 */
package com.xiaomi.mifi.api;

public class DeviceInfoBundle {
    public int code;
    public KnownDevice[] items;
    public int itemCount;
    public ClientDevice[] details;
    public KeyValueStore settings;
}
