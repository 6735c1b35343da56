package com.xiaomi.mifi.common.activity;

/**
 * Told by an ImageViewDataAdapter that its images changed.
 */
interface DataChangeListener {
}
