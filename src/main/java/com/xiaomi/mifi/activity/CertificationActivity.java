/*
 * Runs a SIM-card certification flow in a WebView, keyed by the card's ICCID, and then replaces
 * the page with a native status panel. onCreate takes the ICCID from the application's home info
 * or from an intent extra, then posts a delayed message to the handler. The load, query and show
 * methods are package-private, and nothing inside the class calls them; they are entry points for
 * the handler, the callbacks and the JavaScript bridge created here. Page scripts can ask for a
 * camera or gallery image, which comes back through onActivityResult. The loading dialog is
 * shared: the query methods create it and each show*State method dismisses it.
 */
package com.xiaomi.mifi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.CertificationStatus;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.crypto.RequestBuilder;
import com.xiaomi.mifi.utils.MediaUtils;
import com.xiaomi.mifi.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class CertificationActivity extends BaseActivity {
    XMRouterApplication app = null;
    WebView webView;
    boolean isCertified;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    /**
     * Created in the constructor so that onCreate already has a target for its delayed messages.
     */
    Handler handler;
    String url;
    /**
     * When true, Back closes the activity even if the page has history; onCreate resets it to
     * false.
     */
    boolean finishOnBack;
    /**
     * Sent in every certification request and card query; it stays null if neither source supplies
     * a value.
     */
    String iccid;
    CertificationStatus apiClient;
    /**
     * Created by startCertify or requestCertifyResult; each show*State method dismisses it and
     * sets it back to null.
     */
    ProgressPercentDialog loadingDialog;
    /**
     * Set by openGallery and openCamera; onActivityResult reads the captured photo from here, so a
     * capture must start through openCamera.
     */
    private File webFileDir;

    public CertificationActivity() {
        this.handler = new CertificationHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whole-document drawing has to be enabled before any WebView exists, which is why it
        // comes before setContentView inflates one.
        if (Build.VERSION.SDK_INT >= 21) WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.certification_activity);
        this.app = (XMRouterApplication) getApplication();
        this.loadingDialog = null;
        this.initViews();
        this.apiClient = new CertificationStatus();
        // Type 1 reads the ICCID from the app's home info token and posts message 12 after 100 ms,
        // or message 17 after 10 ms if there is none. Any other type reads the "iccid" extra and
        // always posts message 12.
        if (this.getIntent().getIntExtra("type", 0) == 1) {
            if (this.app.hasIccid()) {
                this.iccid = this.app.getHomeInfo().token;
                this.handler.sendEmptyMessageDelayed(12, 100);
            } else {
                this.handler.sendEmptyMessageDelayed(17, 10);
            }
        } else {
            String ii = this.getIntent().getStringExtra("iccid");
            // A missing or empty extra leaves iccid as it was, which is null on a fresh instance.
            if (ii != null && !ii.isEmpty()) this.iccid = ii;
            this.handler.sendEmptyMessageDelayed(12, 100);
        }

        this.finishOnBack = false;
    }

    @Override
    public void onBackPressed() {
        // With page history, Back steps back in the page unless finishOnBack is set; without
        // history it closes the activity.
        if (this.webView.canGoBack()) {
            if (this.finishOnBack) {
                this.finish();
            } else {
                this.webView.goBack();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Builds a JSON payload (log_id, merchant_id, iccid, timestamp) and passes it to
     * RequestBuilder.buildRequest with the merchant id and key strings. It Base64-encodes the
     * UTF-8 bytes of the result, URL-encodes that into request_data on the index page, and loads
     * it through CarrierPages.url. Any exception is swallowed, so on failure the WebView keeps its
     * current page.
     */
    final void loadCertifyPage() {
        // A fresh random UUID on every call gives each request its own log_id.
        String COMMON_LOG_ID = UUID.randomUUID().toString();

        JSONObject request = new JSONObject();

        try {
            request.put("log_id", COMMON_LOG_ID);
            request.put("merchant_id", "YOUR_MERCHANT_ID");
            request.put("iccid", iccid);
            request.put("timestamp", System.currentTimeMillis());

            System.out.println(request.toString());

            // NO_WRAP keeps the Base64 on one line, and URLEncoder then escapes the '+', '/' and
            // '=' it may contain, e.g. "a+b=" becomes "a%2Bb%3D".
            String aesEncode = new String(Base64.encode(RequestBuilder.buildRequest(request.toString(), "YOUR_MERCHANT_ID", "MIGfMA0GCSaEKBe7KRSRQYDWD6NRXGKQaFONjRAYWzidTwJFrifHwoOJ64KP8G7YfHU+uymbMtHGIusJVbANIu4Snp1WQ/UboBEmdA0YZaQoGL9Z1sdVicvP6GTv5GSPaIVIRB+mUtmPfWmN53NbR8dmG3XQZJthqYgKZneZItlHiaH+R7p5iBifm5z60muyEQEOKMpDaqPs21208tYSXEWO", "YOUR_PRIVATE_KEY").getBytes("utf-8"), Base64.NO_WRAP), "utf-8");

            String sign = new String(Base64.encode("MIGfMA0GCSaEKBe7KRSRQYDWD6NRXGKQaFONjRAYWzidTwJFrifHwoOJ64KP8G7YfHU+uymbMtHGIusJVbANIu4Snp1WQ/UboBEmdA0YZaQoGL9Z1sdVicvP6GTv5GSPaIVIRB+mUtmPfWmN53NbR8dmG3XQZJthqYgKZneZItlHiaH+R7p5iBifm5z60muyEQEOKMpDaqPs21208tYSXEWO".getBytes("utf-8"), Base64.NO_WRAP), "utf-8");

            String url = "https://web.partner.example/v2/index?";
            url += "merchant_id=YOUR_MERCHANT_ID" +
                    "&request_data=" +
                    URLEncoder.encode(aesEncode, "utf-8");

            System.out.println(request.toString());

            webView.loadUrl(CarrierPages.url(url));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the same payload and encoding as loadCertifyPage but targets the re_submit page, so
     * any change to the request format must be made in both methods.
     */
    final void loadResubmitPage() {
        String COMMON_LOG_ID = UUID.randomUUID().toString();

        JSONObject request = new JSONObject();

        try {
            request.put("log_id", COMMON_LOG_ID);
            request.put("merchant_id", "YOUR_MERCHANT_ID");
            request.put("iccid", iccid);
            request.put("timestamp", System.currentTimeMillis());

            System.out.println(request.toString());

            String aesEncode = new String(Base64.encode(RequestBuilder.buildRequest(request.toString(), "YOUR_MERCHANT_ID", "MIGfMA0GCSaEKBe7KRSRQYDWD6NRXGKQaFONjRAYWzidTwJFrifHwoOJ64KP8G7YfHU+uymbMtHGIusJVbANIu4Snp1WQ/UboBEmdA0YZaQoGL9Z1sdVicvP6GTv5GSPaIVIRB+mUtmPfWmN53NbR8dmG3XQZJthqYgKZneZItlHiaH+R7p5iBifm5z60muyEQEOKMpDaqPs21208tYSXEWO", "YOUR_PRIVATE_KEY").getBytes("utf-8"), Base64.NO_WRAP), "utf-8");

            String sign = new String(Base64.encode("MIGfMA0GCSaEKBe7KRSRQYDWD6NRXGKQaFONjRAYWzidTwJFrifHwoOJ64KP8G7YfHU+uymbMtHGIusJVbANIu4Snp1WQ/UboBEmdA0YZaQoGL9Z1sdVicvP6GTv5GSPaIVIRB+mUtmPfWmN53NbR8dmG3XQZJthqYgKZneZItlHiaH+R7p5iBifm5z60muyEQEOKMpDaqPs21208tYSXEWO".getBytes("utf-8"), Base64.NO_WRAP), "utf-8");

            String url = "https://web.partner.example/v2/re_submit?";
            url += "merchant_id=YOUR_MERCHANT_ID" +
                    "&request_data=" +
                    URLEncoder.encode(aesEncode, "utf-8");

            System.out.println(request.toString());

            webView.loadUrl(CarrierPages.url(url));
        } catch (Exception e) {
        }
    }

    private void initViews() {
        this.webView = (WebView) this.findViewById(R.id.webView);
        ((TextView) this.findViewById(R.id.module_a_3_return_title)).setText(R.string.active_title);
        this.findViewById(R.id.module_a_3_return_btn).setOnClickListener(new CloseCertificationListener(this));
        this.statusText = (TextView) this.findViewById(R.id.tv_info);
        this.statusIcon = (ImageView) this.findViewById(R.id.info_icon);
        this.statusLayout = (LinearLayout) this.findViewById(R.id.info_layout);
        // This client receives the page's navigation events for this activity.
        this.webView.setWebViewClient(new CertificationWebViewClient(this));
        WebSettings webSettings = this.webView.getSettings();
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache policy.
        webSettings.setCacheMode(-1);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 19) {
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote page debugging is turned on only when the app is built debuggable.
            webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Page scripts reach CertificationJsInterface as window.android_callback, which works only
        // because JavaScript was enabled above.
        this.webView.addJavascriptInterface(new CertificationJsInterface(this), "android_callback");
        this.webView.requestFocus();
    }

    public void showPickerDialog() {
        List items = new ArrayList();
        items.add(this.getString(R.string.usercenter_avatar_camera));
        items.add(this.getString(R.string.usercenter_avatar_gallery));
        DialogBuilder builder = new DialogBuilder(this);
        String[] list = new String[]{this.getString(R.string.usercenter_avatar_camera), this.getString(R.string.usercenter_avatar_gallery)};
        // Camera (index 0) is preselected; CertificationDialogListener acts on the choice.
        builder.setSingleChoiceItems(list, 0, new CertificationDialogListener(this));
        builder.create().show();
    }

    public void pickImage() {
        this.openGallery();
    }

    public void openGallery() {
        this.webFileDir = MediaUtils.getOrCreateMifiDir(this, "webFile");
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        try {
            // The result arrives in onActivityResult with code 11. If no app handles the pick
            // intent, the exception is only logged and nothing else happens.
            this.startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void takePhoto() {
        this.openCamera();
    }

    public void openCamera() {
        this.webFileDir = MediaUtils.getOrCreateMifiDir(this, "webFile");
        File tmpFile = new File(this.webFileDir, "auth_verify.jpg");
        // Deleting an old non-empty photo first means a cancelled capture leaves no file, which
        // onActivityResult's length check then rejects.
        if (tmpFile.exists() && tmpFile.length() > 0L) {
            tmpFile.delete();
        }

        Uri imageFile = Uri.fromFile(tmpFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the full-size photo to the fixed auth_verify.jpg path instead of
        // returning it in the result intent.
        intent.putExtra("output", imageFile);

        try {
            this.startActivityForResult(intent, 12);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 12 (camera) reads the fixed photo file and goes on only if it is non-empty. Code 11
        // (gallery) resolves the returned Uri to a path. In both cases AuditImageLoadTask is
        // started with that path; cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == 12) {
            File imageUri = new File(this.webFileDir, "auth_verify.jpg");
            if (imageUri.length() > 0L) {
                Logger.d("onActivityResult --拍照->" + imageUri.getAbsolutePath());
                (new AuditImageLoadTask(this, imageUri.getAbsolutePath())).execute(new String[0]);
            }
        } else if (resultCode == RESULT_OK && requestCode == 11) {
            Uri imageUri1 = data == null ? null : data.getData();
            if (imageUri1 != null) {
                Logger.d("onActivityResult --相册->" + UriUtils.getPathFromUri(this, imageUri1));
                (new AuditImageLoadTask(this, UriUtils.getPathFromUri(this, imageUri1))).execute(new String[0]);
            }
        }

    }

    /**
     * Encodes at JPEG quality 100, then lowers quality in steps of 5 until the output is at most
     * 500 KB or quality reaches 0. It returns a bitmap newly decoded from the last encoding. The
     * input bitmap is recycled, so callers must not use it afterwards.
     */
    public Bitmap compressBitmap(Bitmap image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Because the KB check uses integer division, 512,000 bytes (500 KB) skip the loop,
            // while 513,024 bytes (501 KB) trigger a re-encode at 95, then 90, and so on.
            int e = 100;

            // lower the JPEG quality step by step until the result is at most 500 KB
            while (baos.toByteArray().length / 1024 > 500 && e > 0) {
                baos.reset();
                e -= 5;
                image.compress(Bitmap.CompressFormat.JPEG, e, baos);
                Logger.d(" options = " + e);
                Logger.d(" fileSize = " + baos.toByteArray().length / 1024);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            try {
                image.recycle();
            } catch (Exception ex) {
                ;
            }

        }

        // ByteArrayOutputStream keeps its buffer after close, so its bytes can still be decoded
        // here.
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every view from the decor view detaches the WebView and the rest of the layout
        // from the window.
        ViewGroup group = (ViewGroup) this.getWindow().getDecorView();
        group.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Only the first press (repeat count 0) steps back in page
        // history and consumes the event; held repeats, finishOnBack and an empty history fall
        // through to the default handling.
        if (this.webView.canGoBack() && event.getKeyCode() == 4 && event.getRepeatCount() == 0 && !this.finishOnBack) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void startCertify() {
        // The dialog cannot be cancelled, so it stays up until a show*State method dismisses it.
        this.loadingDialog = new ProgressPercentDialog(this);
        this.loadingDialog.setMessage(this.getString(R.string.get_data_doing));
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        // CertificationInfoCallback receives the card info reply.
        XMRouterApplication.routerManager.queryCardInfo(new CertificationInfoCallback(this));
    }

    final void requestCertifyResult() {
        // Reuses a dialog that is already showing, for example one from startCertify, instead of
        // stacking a second one.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = new ProgressPercentDialog(this);
            this.loadingDialog.setMessage(this.getString(R.string.get_data_doing));
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }

        XMRouterApplication.routerManager.queryCardStatus(this.iccid, new CertificationStatusCallback(this));
    }

    final void checkCertifyStatus() {
        // Unlike the other queries, this one shows no progress dialog; CertificationStateCallback
        // handles the reply.
        XMRouterApplication.routerManager.queryDataUsage(this.iccid, new CertificationStateCallback(this));
    }

    /**
     * Shows the success icon and text in place of the WebView, after clearing the dialog so the
     * next query creates a fresh one.
     */
    final void showSuccessState() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

        this.statusIcon.setImageResource(R.drawable.yes);
        this.statusText.setText(R.string.certification_ok);
        this.statusLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
    }

    /**
     * Uses the same panel and yes icon as the success state, but with the in-progress text.
     */
    final void showPendingState() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

        this.statusIcon.setImageResource(R.drawable.yes);
        this.statusText.setText(R.string.certification_ing);
        this.statusLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
    }

    /**
     * Shows the no icon with a generic error text and hides the page.
     */
    final void showErrorState() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

        this.statusIcon.setImageResource(R.drawable.no);
        this.statusText.setText(R.string.unknow_error);
        this.statusLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
    }
}
