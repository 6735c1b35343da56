/*
 * Gives the activity's gallery its pages: the count and items come from the activity's
 * dataAdapter, and each page is an ImageView whose picture is loaded through the activity's
 * imageManager. Nothing is cached here, so every getView call starts a new load for that position.
 */
package com.xiaomi.mifi.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.xiaomi.mifi.common.image.cache.BaseImageRequest;

/**
 * The gallery's pages: one full-screen ImageView an image, filled by the screen's ImageLoader.
 */
@SuppressWarnings("deprecation")
class ImageGalleryAdapter extends BaseAdapter {
    final Context context;
    final ImageViewAndDownloadActivity activity;

    ImageGalleryAdapter(Context context, ImageViewAndDownloadActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dataAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return activity.dataAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not kept stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. A null view or any other type
        // gets a fresh ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clears the previous drawable so a recycled view does not keep showing another page's
        // picture until the new one is set.
        imageView.setImageDrawable(null);
        // The request carries the full display size in pixels, e.g. 1080 by 2340 on a 1080x2340
        // screen.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        activity.imageManager.load(new BaseImageRequest(activity.dataAdapter.getItem(position).url, width, height),
                imageView);
        return imageView;
    }
}
