package com.xiaomi.mifi.barcodescanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.TaskExecutor;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans QR codes from the camera preview.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Opened by CameraOpenTask and released in surfaceDestroyed or onDestroy. Every use checks for
     * null.
     */
    protected Camera camera = null;

    SurfaceView surfaceView = null;

    /** Preview height. */
    protected int previewHeight = -1;

    /** Preview width. */
    protected int previewWidth = -1;

    /** Actual width of View. */
    protected int viewWidth = -1;

    /** Actual height of View. */
    protected int viewHeight = -1;

    /** Decode task. */
    protected AsyncTask<Void, Void, String> decodeTask = null;

    private MultiFormatReader decoder = null;

    /** Whether onPause cancelled a decode that had not finished. */
    private boolean decodeInterrupted = false;

    /** Listener for get decode result. */
    final Camera.PreviewCallback previewCallback = new PreviewFrameListener(this);

    /** Listener for onAutoFocus(). */
    final Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    /**
     * Created lazily, so the hints from onCreate and the reset in onResume act on the same reader.
     */
    protected MultiFormatReader getDecoder() {
        if (decoder == null) {
            decoder = new MultiFormatReader();
        }
        return decoder;
    }

    /**
     * Cancel decode task if it is running.
     */
    protected void cancelDecodeTask() {
        // Only a running task is cancelled; a pending or finished one is just dropped. Clearing
        // the field lets the next frame start fresh.
        if (decodeTask != null) {
            AsyncTask.Status status = decodeTask.getStatus();
            if (AsyncTask.Status.RUNNING == status) {
                decodeTask.cancel(true);
            }
            decodeTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.barcode_capture);

        // check the camera.
        boolean hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!hasCamera) {
            Toast.makeText(this, R.string.gif_not_support_camera_msg, Toast.LENGTH_SHORT).show();
            return ;
        }

        boolean hasAutoFocus = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        if (!hasAutoFocus) {
            Toast.makeText(this, R.string.gif_not_support_camera_msg, Toast.LENGTH_SHORT).show();
            return ;
        }

        // set the possible formats for this decoder to get the fast result.
        Map<DecodeHintType, Object> decodeHints = new HashMap<DecodeHintType, Object>();
        // Limiting formats to QR codes narrows the search. ISO-8859-1 keeps one byte per char, so
        // TextDecoder can recover the raw bytes.
        List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
        getDecoder().setHints(decodeHints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("CaptureActivity onResume ");

        // The surface is built once. Later resumes reuse it and only reset the decoder.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this);

            // viewWidth and viewHeight are still -1 here, because configurePreviewSize runs only
            // after the camera opens. As a layout size, -1 equals MATCH_PARENT.
            surfaceView.setMinimumWidth(viewWidth);
            surfaceView.setMinimumHeight(viewHeight);

            // insert the surface view after background for camera preview.
            FrameLayout rootFrameLayout = (FrameLayout)findViewById(R.id.root);
            rootFrameLayout.addView(surfaceView, viewWidth, viewHeight);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)surfaceView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);

            // Removing and re-adding the viewfinder moves it to the top, so it draws over the new
            // preview surface.
            View viewFinder = findViewById(R.id.viewfinder);
            rootFrameLayout.removeView(viewFinder);
            rootFrameLayout.addView(viewFinder);

            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
            // Push buffers are required for camera preview on older Android releases; newer ones
            // ignore the setting.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Clears reader state left from any decode before the pause.
        getDecoder().reset();

        // A decode cancelled by the pause is restarted when the camera was kept.
        if (decodeInterrupted && camera != null) {
            camera.autoFocus(autoFocusCallback);
        }
        decodeInterrupted = false;
    }

    @Override
    protected void onPause() {
        Logger.debug("CaptureActivity onPause ");
        // A running decode is cancelled so its result is not delivered after the pause.
        decodeInterrupted = decodeTask != null && AsyncTask.Status.FINISHED != decodeTask.getStatus();
        cancelDecodeTask();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // release the camera
        if (camera != null) {
            // Preview stops before release. Nulling the field lets surfaceCreated open a new
            // camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("CaptureActivity surfaceCreated ");

        // open the camera
        if (camera == null) {
            // Opens only when no camera is held. surfaceDestroyed releases it, so returning to the
            // screen opens it again.
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("CaptureActivity surfaceDestroyed ");

        // Decode is cancelled before the camera goes away, because its result handling uses the
        // camera.
        cancelDecodeTask();

        // release the camera
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Set the orientation of camera view to portrait.
     */
    @SuppressLint("NewApi")
	protected void setCameraOrientation() {
        // setDisplayOrientation exists from API 8; older releases take the orientation parameter.
        // 90 degrees turns the landscape sensor frame to portrait.
        if (Build.VERSION.SDK_INT >= 8) {
            camera.setDisplayOrientation(90);
        } else {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");
            camera.setParameters(params);
        }
    }

    /**
     * Configure the preview size for camera and compute the size of the preview view
     * so that it keeps the preview ratio within the display.
     */
    protected void configurePreviewSize() {
        // get the supported preview sizes.
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();

        // choose the largest preview size between 320x240 and 800x480 pixels.
        Camera.Size mSize = sizes.get(0);
        int mSizeNum = -1;
        for (Camera.Size size : sizes) {
            int num = size.width * size.height;
            if ((num >= 76800) && (num <= 384000)) {
                if (num <= mSizeNum) {
                    continue;
                }
                mSizeNum = num;
                mSize = size;
            }
        }
        params.setPreviewSize(mSize.width, mSize.height);
        camera.setParameters(params);

        // get the display size.
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        previewHeight = mSize.height;
        previewWidth = mSize.width;
        // The ratio is height over width, set against display width over height, because the
        // preview is turned 90 degrees. Example: 640x480 gives 0.75; on a 720x1280 display 0.75 >
        // 0.5625, so the view is 720 wide and 960 tall.
        float previewRatio = ((float)previewHeight) / previewWidth;
        if (previewRatio < ((float)displayWidth) / displayHeight) {
            viewHeight = displayHeight;
            viewWidth = (int)(viewHeight * previewRatio);
        } else {
            viewWidth = displayWidth;
            viewHeight = (int)(viewWidth / previewRatio);
        }
    }

    /**
     * Decode the frame data that preview callback returned with the format default to YUV.
     *
     * @param data
     *            frame data preview callback returned.
     * @param width
     *            width of frame
     * @param height
     *            height of frame
     * @return the result of decode, return null if no text decoded
     */
    protected String decodeFrame(byte[] data, int width, int height) {
        // The crop spans the whole frame. Width and height must match the preview size set in
        // configurePreviewSize.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
                height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        // A ReaderException means no code in this frame and leaves result null. The reader is
        // reset after every attempt, hit or miss.
        try {
            result = getDecoder().decodeWithState(bitmap);
        } catch (ReaderException re) {
            // ignore, we only care if there is a result
        } finally {
            getDecoder().reset();
        }

        // Returns null when result is null.
        return TextDecoder.decode(result);
    }

    /**
     * Pop-up the dialog for open the URL.
     *
     * @param urlText URL String
     */
    void openUrlDialog(final String urlText) {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle(R.string.open_url_dialog_title);

        dialogBuilder.setMessage(getString(R.string.open_url_dialog_content, urlText));
        OpenUrlClickListener openUrlClickListener = new OpenUrlClickListener(this, urlText);

        dialogBuilder.setDialogListener(new DialogListener(this));

        dialogBuilder.setPositiveButton(R.string.ok_button, openUrlClickListener);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
        // Preview stops while the dialog is shown. DialogListener restarts preview and focus on
        // dismissal.
        camera.stopPreview();
    }

    /**
     * Pop-up the dialog if open camera failed.
     */
    final void showCameraErrorDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle(R.string.open_camera_exception_dialog_title);
        dialogBuilder.setMessage(R.string.open_camera_exception_dialog_content);
        // The OK button finishes the activity.
        dialogBuilder.setPositiveButton(R.string.ok_button, new FinishClickListener(this));
        dialogBuilder.show();
    }

    /**
     * Open the camera.
     *
     * @param holder
     *            Surface Holder
     */
    private void openCamera(SurfaceHolder holder) {
        // Any held camera is released first, so it is not kept while the task opens another.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        // Open the camera in a background task.
        TaskExecutor.executeTask(new CameraOpenTask(this), new SurfaceHolder[]{holder});
    }

    /**
     * Start camera preview.
     *
     * @param holder
     *            SurfaceHolder
     */
    protected void startPreview(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                // Autofocus goes last. Its callback requests a one-shot preview frame, which
                // starts decoding.
                camera.autoFocus(autoFocusCallback);
            } else {
                Logger.debug("mCamera is null.");
                this.finish();
            }
        } catch (IOException exception) {
            // A missing camera or a failed surface attach finishes the activity.
            Logger.error("Init camera failed.", exception);
            this.finish();
        }
    }
}
