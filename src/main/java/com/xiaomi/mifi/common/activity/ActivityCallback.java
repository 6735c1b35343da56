package com.xiaomi.mifi.common.activity;

import java.io.Serializable;

/**
 * One image of ImageViewAndDownloadActivity's gallery, by its URL.
 */
public class ActivityCallback implements Serializable {
    public String url;

    public ActivityCallback(String url) {
        this.url = url;
    }
}
