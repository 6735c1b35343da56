package com.xiaomi.mifi.client.ui;

/**
 * ClientRemarkInputView的回调接口
 */
public interface RemarkCallback {
}
