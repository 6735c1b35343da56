/*
 * Renders text as a QR code bitmap. ZXing encodes the text into a square bit matrix using the
 * UTF-8 character set. Each set module becomes an opaque black pixel, and the rest stay zero,
 * which is transparent in ARGB_8888.
 */
package com.xiaomi.mifi.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;

public final class QREncodingHandler {

    public static Bitmap encodeQrCode(final String text, final int qrcodeSize)
    		throws WriterException {

    	Map<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
    	hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
    	MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
    	final BitMatrix result = multiFormatWriter.encode(text,
    			BarcodeFormat.QR_CODE, qrcodeSize, qrcodeSize, hintMap);


    	// The size is read back from the matrix because ZXing can return a matrix larger than
    	// qrcodeSize when that size is too small for the code.
    	final int width = result.getWidth();
        final int height = result.getHeight();
        final int[] pixels = new int[width * height];
        
    	for (int y = 0; y < height; y++) {
    		// The layout is row-major: pixel (x, y) sits at y * width + x, the same stride that
    		// setPixels receives.
    		final int offset = y * width;
    		for (int x = 0; x < width; x++) {
    			if (result.get(x, y))
    				pixels[offset + x] = 0xff000000;
    		}
    	}
    	
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    	return bitmap;
    }
}
