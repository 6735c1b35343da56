/*
 * Callback that receives a loaded drawable together with the md5 string of its source.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.graphics.drawable.Drawable;

public interface RawDataListener {
  void onRawDataFetched(final String md5, Drawable drawable);
}
