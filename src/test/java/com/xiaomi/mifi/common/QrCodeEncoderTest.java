/*
 * Checks that the QR encoder's bitmap decodes back to the exact text it was given, using the ZXing
 * reader. Each test encodes a Wi-Fi join string at a requested size, lays the result over white,
 * and decodes it. Robolectric's native graphics mode is needed so that the bitmap's pixels are
 * real and can be read back.
 */
package com.xiaomi.mifi.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeEncoderTest {

    /** The code is drawn on a transparent bitmap; the screen shows it on white. */
    private static String decodeOnWhite(Bitmap qr) throws Exception {
        // The copy has the same size as the code. It is filled white before the code is drawn on
        // top, because RGBLuminanceSource reads only the RGB channels of each pixel, so a
        // transparent background would not read as light.
        Bitmap shown = Bitmap.createBitmap(qr.getWidth(), qr.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 0, 0, null);
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels);
        // HybridBinarizer turns the luminance values into black and white, and MultiFormatReader
        // tries each format it knows. decode throws if no code is found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void wifiQrBitmapDecodesToItsText() throws Exception {
        String content = "WIFI:S:MiFi_4FC0;T:WPA;P:secret123;";
        Bitmap qr = QrCodeEncoder.createQrBitmap(content, 350);
        // The requested size of 350 must come back as the bitmap's width, not only as a hint to
        // the encoder.
        assertEquals(350, qr.getWidth());
        assertEquals(content, decodeOnWhite(qr));
    }

    @Test
    public void nonLatinSsidSurvivesTheRoundTrip() throws Exception {
        // Characters outside Latin-1 only round-trip if the encoder picks a character encoding
        // that the reader decodes back to the same string.
        String content = "WIFI:S:小米随身WiFi;T:WPA;P:secret123;";
        assertEquals(content, decodeOnWhite(QrCodeEncoder.createQrBitmap(content, 400)));
    }
}
