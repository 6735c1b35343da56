/*
 * One report row: a title resource, a value the item views render, and a highlighted flag used for
 * sorting.
 */
package com.xiaomi.mifi.diagnosis;

public class DiagnosisItem {
    public boolean highlighted;
    public int titleRes;
    public int value;
}
