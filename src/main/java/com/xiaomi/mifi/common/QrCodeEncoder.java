/*
 * Renders text as a QR code bitmap. ZXing encodes the content as UTF-8 into a BitMatrix of the
 * requested square size. Each set module is copied as an opaque black pixel into an ARGB bitmap,
 * and the rest stay transparent.
 */
package com.xiaomi.mifi.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder {

    public static Bitmap createQrBitmap(String content, int sideLength) throws WriterException {
        Hashtable hintMap = new Hashtable();
        // Without this hint, non-ASCII content would be encoded in the writer's default character
        // set.
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, sideLength, sideLength, hintMap);
        // The size is read back from the matrix rather than taken from sideLength, because the
        // writer may return different dimensions.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // New int arrays are zero-filled, and ARGB 0 is fully transparent, so unset modules are
        // transparent rather than white.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * w + x] = 0xFF000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride of w matches the row-major index y * w + x used above.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
