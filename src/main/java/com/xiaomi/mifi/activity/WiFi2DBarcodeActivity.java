/*
 * Renders a fixed Wi-Fi join string as a QR code in the screen's image view when the screen is
 * created. showQrCode encodes the text with QrCodeEncoder and sets the resulting bitmap, and a
 * separate listener closes the screen from its back button.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.QrCodeEncoder;

public class WiFi2DBarcodeActivity extends BaseActivity {
    Context activityContext;
    private ImageView qrImage;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_2d_barcode_activity);
        this.activityContext = this;
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new CloseBarcodeListener(this));
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.setting_format_title);
        this.qrImage = (ImageView) findViewById(R.id.wifi_qr_image);
        showQrCode();
    }

    private void showQrCode() {
        try {
            // The text follows the WIFI: scheme, whose S, T and P fields hold the network name,
            // security type and password that QR scanners offer to join.
            String qrValue = "WIFI:S:xiaomi_4FC0;T:WPA;P:WIFI_PASSWORD_PLACEHOLDER;";
            if (qrValue.equals("")) {
                Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            Bitmap bitmap = QrCodeEncoder.createQrBitmap(qrValue, 400);
            this.qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
