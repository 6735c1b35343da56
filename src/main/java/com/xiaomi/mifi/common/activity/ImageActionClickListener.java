/*
 * One click handler shared by the viewer's back, share, save and info controls, dispatching on the
 * clicked view's id. Share and save both find the current image's file in the loader's disk cache,
 * using the url reduced to its local cache name. Share sends that file through an app chooser, and
 * save copies it into the camera folder on external storage.
 */
package com.xiaomi.mifi.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.FileUtils;
import com.xiaomi.mifi.common.image.cache.BaseImageRequest;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.File;
import java.io.IOException;

class ImageActionClickListener implements View.OnClickListener {
    final ImageViewAndDownloadActivity activity;

    ImageActionClickListener(ImageViewAndDownloadActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                activity.finish();
                break;

            case R.id.share_iv:
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Data is null and only the MIME type is set; the file itself travels as the
                // EXTRA_STREAM file Uri below.
                intent.setDataAndType(null, "image/*");
                File file = new File(activity.imageManager.getBitmapLoader().getDiskCache()
                        .getFilePath(BaseImageRequest.resolveLocalPath(activity.currentItem.url)));
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra("sina_share_title", "");
                intent.putExtra("sina_share_url", "");
                // createChooser makes the user pick the receiving app each time, under a localized
                // chooser title.
                activity.startActivity(Intent.createChooser(intent, activity.getResources()
                        .getText(R.string.choosertitle_sharevia)));
                break;

            case R.id.save_area:
                File file1 = new File(Environment.getExternalStorageDirectory(),
                        Environment.DIRECTORY_DCIM + File.separator + "Camera");
                // Creates DCIM/Camera when it does not exist or exists but is not a directory.
                if (!file1.exists() || !file1.isDirectory()) {
                    file1.mkdirs();
                }
                String filePath = activity.imageManager.getBitmapLoader().getDiskCache()
                        .getFilePath
                                (BaseImageRequest.resolveLocalPath(activity.currentItem.url));
                File imageFile = new File(filePath);
                String fileName = imageFile.getName();
                // Only the part before the first dot is kept and ".jpg" is appended, so a cached
                // name "a1b2.tmp" becomes "a1b2.jpg"; a name with no dot, or starting with one, is
                // kept whole, so ".x" becomes ".x.jpg".
                int indexOfExt = fileName.indexOf("."); // .jpg
                String prefixName = indexOfExt > 0 ? fileName.substring(0, indexOfExt) :
                        fileName;
                File sdImageFile = new File(file1, prefixName + ".jpg");
                try {
                    FileUtils.copyFile(imageFile, sdImageFile);
                    // Both outcomes are reported with a short toast; failures are also logged.
                    Toast.makeText(activity.context, R.string.save_image_succeeded, Toast.LENGTH_SHORT)
                            .show();
                } catch (IOException e) {
                    Toast.makeText(activity.context, R.string.save_image_failed, Toast.LENGTH_SHORT)
                            .show();
                    Logger.error(e);
                }
                break;
            case R.id.image_info_area:
                View imageInfo = activity.findViewById(R.id.image_info);
                // Flips the info panel between visible and gone, then refreshes its text in either
                // case.
                if (imageInfo.getVisibility() == View.GONE) {
                    imageInfo.setVisibility(View.VISIBLE);
                } else {
                    imageInfo.setVisibility(View.GONE);
                }
                activity.showImageInfo();
        }
    }
}
