/*
 * Two int counts, primary and secondary, which total() adds together.
 */
package com.xiaomi.mifi.api;

public class TwoPartCounter {
    public int primary = 0;
    public int secondary = 0;

    public int total() {
        return (primary + secondary);
    }
}
