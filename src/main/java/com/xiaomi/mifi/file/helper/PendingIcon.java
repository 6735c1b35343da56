/*
 * Describes one queued thumbnail request: the file path, its category and, for pictures and
 * videos, the media-store row id found by matching the path against the DATA column. The id is
 * looked up once, in the constructor. A value of 0 means no row matched, and ThumbnailThread then
 * fetches nothing for it.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/***
 * 等待加载的图标数据
 */
class PendingIcon {
    public String path;
    public FileCategoryHelper.FileCategory category;
    public long mediaId;
    private Context context;

    public PendingIcon(Context context, String path, FileCategoryHelper.FileCategory category) {
        this.context = context;
        this.path = path;
        this.category = category;

        //图片和视频需要特殊处理
        if (category == FileCategoryHelper.FileCategory.Picture
                || category == FileCategoryHelper.FileCategory.Video) {
            this.mediaId = queryMediaId();
        }
    }

    /**
     * 从媒体库返回的游标数据取出文件的ID
     */
    private long queryMediaId() {
        String[] projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        String selection = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[]{this.path};

        Uri contentUri = null;

        // Pictures and videos live in separate tables on the external volume, so the category
        // decides which one is queried.
        if (category == FileCategoryHelper.FileCategory.Picture) {
            contentUri = MediaStore.Images.Media.getContentUri("external");
        } else if (category == FileCategoryHelper.FileCategory.Video) {
            contentUri = MediaStore.Video.Media.getContentUri("external");
        }

        if (contentUri != null) {
            Cursor c = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            long id = 0;
            if (c != null) {
                // The first matching row wins, and a path with no row leaves the id at 0.
                if (c.moveToNext()) {
                    id = c.getLong(0);
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
            return id;
        }

        return 0L;
    }
}
