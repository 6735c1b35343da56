package com.xiaomi.mifi.common.dialog;

/**
 * Show and dismiss events of an AppDialog. Implementers override only the ones they need.
 */
public interface DialogActionListener {
	default void onShow() {
	}

	default void beforeDismissCallBack() {
	}

	default void afterDismissCallBack() {
	}

	default void onDismiss() {
	}
}
