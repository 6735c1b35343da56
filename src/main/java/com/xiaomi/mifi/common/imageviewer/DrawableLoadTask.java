/*
 * Loads a drawable off the UI thread for a ZoomImageView and hands it back to that view.
 * onPreExecute runs first on the UI thread: it takes a snapshot of the view's imageData and sets
 * the view's loading flag. The background step then loads from that snapshot. onPostExecute shows
 * the result as a GIF and reports it to the view's fetch listener, or clears loading when nothing
 * was loaded.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

public class DrawableLoadTask extends AsyncTask<Void, Void, Drawable> {

    final ZoomImageView view;
    private ImageData source;

    protected DrawableLoadTask(ZoomImageView view) {
        this.view = view;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        return loadDrawable(params);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        onDrawableLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        source = this.view.imageData;
        this.view.loading = true;
    }

    protected Drawable loadDrawable(Void... params) {
        return source != null ? source.loadDrawable() : null;
    }

    protected void onDrawableLoaded(Drawable drawable) {
        super.onPostExecute(drawable);
        if (drawable != null) {
            this.view.setIsGif(true);
            this.view.showDrawable(drawable);
            if (view.fetchListener != null) {
                view.fetchListener.onRawDataFetched(source.md5, drawable);
            }
            // A zoomable source narrower than 241 pixels is zoomed to 2x at once, with no
            // animation.
            if (source.canZoom() && source.getWidth() < 241) {
                this.view.zoomAt(2f, 0);
            }
        } else {
            this.view.loading = false;
        }
    }
}
