package com.xiaomi.mifi.diagnosis;

/**
 * One step of the diagnosis progress: its icon, title and detail texts, and the progress value at
 * which it is shown.
 */
class CheckItem {
    final int iconRes;
    final int title;
    final int detail;
    final int startProgress;

    CheckItem(int iconRes, int title, int detail, int startProgress) {
        this.iconRes = iconRes;
        this.title = title;
        this.detail = detail;
        this.startProgress = startProgress;
    }
}
