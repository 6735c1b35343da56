/*
 * Tests the barcode scanner screen without a real camera. A QR code for a Wi-Fi join string is
 * encoded with ZXing and written into an NV21 frame. A back camera is registered with the camera
 * shadow, and the preview surface's callbacks are told the surface exists. Once the camera is
 * open, the frame is decoded directly. The decoded text is then shown in the app's dialog, and
 * accepting it must finish the screen with the text under result.
 */
package com.xiaomi.mifi.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.common.dialog.AppDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void decodedQrTextIsReturnedUnderResult() throws Exception {
        String text = "WIFI:T:WPA;S:MiFi-1234;P:secret88;;";
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // A preview frame in NV21: the luminance plane, then the chroma plane.
        byte[] frame = new byte[size * size * 3 / 2];
        // Only the first size × size bytes are written (57,600 of the 86,400 for 240 pixels), dark
        // modules as 0 and light ones as 255; the chroma plane keeps its zero bytes.
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at id 0 so the screen finds a camera to open under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, info);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = findSurface((ViewGroup) activity.findViewById(com.xiaomi.mifi.R.id.root));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Each registered callback is told by hand that the surface was created, which lets the
        // screen go on to open the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Waits up to 5 s for the camera field without asserting on it, then runs any work posted
        // to the main looper.
        DeviceEnvironment.idleUntil(() -> activity.camera != null, 5000);
        shadowOf(Looper.getMainLooper()).idle();

        // Decodes the frame directly instead of waiting for a preview callback to deliver it.
        String decoded = activity.decodeFrame(frame, size, size);
        assertEquals(text, decoded);

        activity.openUrlDialog(decoded);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one openUrlDialog just showed.
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /**
     * Depth-first search that checks each child before descending into it and returns the first
     * SurfaceView found, or null if there is none.
     */
    private static SurfaceView findSurface(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                SurfaceView found = findSurface((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
