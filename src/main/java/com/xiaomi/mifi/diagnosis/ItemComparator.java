/*
 * Orders DiagnosisItems only by their highlighted flag.
 */
package com.xiaomi.mifi.diagnosis;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final NetworkDiagnosisActivity activity;

    ItemComparator(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareItems((DiagnosisItem) item1, (DiagnosisItem) item2);
    }

    public int compareItems(DiagnosisItem item1, DiagnosisItem item2) {
        // Unhighlighted rows sort first: (false, true) gives 0 - 1 = -1, and equal flags give 0,
        // so a stable sort keeps their order.
        return (item1.highlighted ? 1 : 0) - (item2.highlighted ? 1 : 0);
    }
}
