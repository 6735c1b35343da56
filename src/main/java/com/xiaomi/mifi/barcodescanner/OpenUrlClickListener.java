package com.xiaomi.mifi.barcodescanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final CaptureActivity activity;
    final String url;

    OpenUrlClickListener(CaptureActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Returns the scanned text to the caller under result with RESULT_OK, then closes the
        // scanner.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", url);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
