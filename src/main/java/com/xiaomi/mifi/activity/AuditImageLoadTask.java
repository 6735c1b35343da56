/*
 * Loads an image file off the main thread and hands it to the certification web page.
 * doInBackground decodes the file at imagePath with a sample size and passes it through the
 * activity's compressBitmap. onPostExecute then encodes the result as Base64 and injects it into
 * the activity's WebView through a JavaScript call, together with the activity's url. A null
 * bitmap at any step ends the chain without touching the page.
 */
package com.xiaomi.mifi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.utils.MediaUtils;

class AuditImageLoadTask extends AsyncTask
{

    final CertificationActivity activity;
    /**
     * The file that is decoded; the execute parameters are ignored and this field is used instead.
     */
    private String imagePath;

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadAuditImage((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        sendImageToPage((Bitmap)result);
    }

    public AuditImageLoadTask(CertificationActivity certificationActivity, String path)
    {
        super();
        activity = certificationActivity;
        imagePath = path;
    }

    /**
     * Returns null when the file cannot be decoded, so compressBitmap is only called with a
     * non-null bitmap.
     */
    protected Bitmap loadAuditImage(String... params)
    {
        Bitmap bitmap = decodeSampledBitmap(imagePath);
        if (bitmap != null)
        {
            return activity.compressBitmap(bitmap);
        } else
        {
            return null;
        }
    }

    /**
     * Runs on the main thread by way of onPostExecute, which is where the WebView call must be
     * made; a null bitmap leaves the page unchanged.
     */
    protected void sendImageToPage(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        if (bitmap != null)
        {
            String base64 = MediaUtils.bitmapToBase64(bitmap);
            Logger.debug((new StringBuilder()).append("onPostExecute--->").append(activity.url).toString());
            activity.webView.loadUrl((new StringBuilder()).append("javascript:setAuditImgBase64Val('").append(base64).append("','").append(activity.url).append("')").toString());
        }
    }

    // decodes the file scaled down so that the long side fits 1080 (landscape) or 720 (portrait)
    private Bitmap decodeSampledBitmap(String path)
    {
        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels; the second pass
        // decodes with the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        Logger.debug((new StringBuilder()).append("getImage w= ").append(outWidth).append("   h= ").append(outHeight).toString());
        int ratio;
        // Example: 4000x3000 gives 4000/1080 = 3.7, truncated to 3. A 1500x1000 image gives 1, and
        // a square image falls through to the last branch and keeps 1.
        if (outWidth > outHeight && outWidth > 1080.0F)
        {
            ratio = (int) (options.outWidth / 1080.0F);
        } else
        if (outWidth < outHeight && outHeight > 720.0F)
        {
            ratio = (int) (options.outHeight / 720.0F);
        } else
        {
            ratio = 1;
        }
        if (ratio > 0)
        {
            sampleSize = ratio;
        }
        options.inSampleSize = sampleSize;
        Logger.debug((new StringBuilder()).append(" be = ").append(sampleSize).toString());
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

}
