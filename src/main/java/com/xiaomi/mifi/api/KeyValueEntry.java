/*
 * One key and its value as plain strings; KeyValueStore keeps its pairs in this type.
 */
package com.xiaomi.mifi.api;

public class KeyValueEntry {
    public String key;
    public String value;
}
