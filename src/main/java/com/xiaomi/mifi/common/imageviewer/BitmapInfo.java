/*
 * Holds a bitmap together with a width and a height as public mutable fields, all set once by the
 * constructor.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.graphics.Bitmap;

class BitmapInfo {
  public Bitmap bitmap;
  public int width;
  public int height;

  public BitmapInfo(Bitmap bitmap, int width, int height) {
    this.bitmap = bitmap;
    this.width = width;
    this.height = height;
  }
}
