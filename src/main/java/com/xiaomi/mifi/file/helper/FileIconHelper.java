/*
 * Picks the icon for a file row. A static table, filled once when the class loads, maps lowercase
 * extensions to drawable ids. showIcon first drops any thumbnail request still queued for the view
 * when the file exists. It then shows the folder icon, or the icon for the file's extension. For
 * existing picture and video files it also asks the shared IconLoader for a thumbnail, which
 * replaces the extension icon once it is available.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.widget.ImageView;

import com.xiaomi.mifi.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 文件图标的帮助类
 */
public class FileIconHelper {

    // 缓存扩展名到图标id的映射表
    private static HashMap<String, Integer> iconByExtension = new HashMap<>();

    static {

        // 音频文件
        registerIcon(new String[]{
                "mp3", "wma", "wav", "mid", "aac", "amr",
        }, R.drawable.file_icon_music);

        // 视频文件
        registerIcon(new String[]{
                "mp4", "wmv", "mpeg", "m4v", "3gp", "3gpp",
                "3g2", "3gpp2", "asf", "flv", "xv", "xvx",
                "mkv", "vob", "ts", "rm", "rmvb", "mov",
                "mpg", "avi", "f4v"
        }, R.drawable.file_icon_video);

        // 图像文件
        registerIcon(new String[]{
                "jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp", "tif", "tiff",
        }, R.drawable.file_icon_image);

        // txt or log
        registerIcon(new String[]{
                "txt", "log", "xml", "ini", "lrc",
        }, R.drawable.file_icon_txt);

        // doc
        registerIcon(new String[]{
                "doc", "docx",
        }, R.drawable.file_icon_doc);

        // ppt
        registerIcon(new String[]{
                "ppt", "pptx"
        }, R.drawable.file_icon_ppt);

        // xls
        registerIcon(new String[]{
                "xls", "xlsx"
        }, R.drawable.file_icon_xls);

        // pdf
        registerIcon(new String[]{
                "pdf"
        }, R.drawable.file_icon_pdf);

        // html
        registerIcon(new String[]{
                "html", "htm"
        }, R.drawable.file_icon_html);

        // pps
        registerIcon(new String[]{
                "pps"
        }, R.drawable.file_icon_pps);

        // wps
        registerIcon(new String[]{
                "wps"
        }, R.drawable.file_icon_wps);

        // wpt
        registerIcon(new String[]{
                "wpt"
        }, R.drawable.file_icon_wpt);

        // dps
        registerIcon(new String[]{
                "dps"
        }, R.drawable.file_icon_dps);

        // dpt
        registerIcon(new String[]{
                "dpt"
        }, R.drawable.file_icon_dpt);

        // et
        registerIcon(new String[]{
                "et"
        }, R.drawable.file_icon_et);

        // ett
        registerIcon(new String[]{
                "ett"
        }, R.drawable.file_icon_ett);

        // rar file
        registerIcon(new String[]{
                "rar"
        }, R.drawable.file_icon_rar);

        // zip file
        registerIcon(new String[]{
                "zip"
        }, R.drawable.file_icon_zip);

        // apk
        registerIcon(new String[]{
                "apk"
        }, R.drawable.file_icon_apk);

        // vcf
        registerIcon(new String[]{
                "vcf"
        }, R.drawable.file_icon_vcf);

        // theme
        registerIcon(new String[]{
                "theme"
        }, R.drawable.file_icon_theme);

        // ai
        registerIcon(new String[]{
                "ai"
        }, R.drawable.file_icon_ai);

        // psd
        registerIcon(new String[]{
                "psd"
        }, R.drawable.file_icon_psd);

        // fla
        registerIcon(new String[]{
                "fla"
        }, R.drawable.file_icon_fla);

        // swf
        registerIcon(new String[]{
                "swf"
        }, R.drawable.file_icon_swf);

        // exe
        registerIcon(new String[]{
                "exe"
        }, R.drawable.file_icon_exe);

        // dll
        registerIcon(new String[]{
                "dll"
        }, R.drawable.file_icon_dll);

        // dmg
        registerIcon(new String[]{
                "dmg"
        }, R.drawable.file_icon_dmg);

        // mpk
        registerIcon(new String[]{
                "mpk"
        }, R.drawable.file_icon_mpk);

    }

    // 注册对应扩展名的图标id，缓存在映射表中
    private static void registerIcon(String[] exts, int id) {
        if (exts != null)
            for (String ext : exts) {
                // Keys are stored exactly as written, and all are lowercase here, because lookups
                // lowercase the extension first.
                iconByExtension.put(ext, id);
            }
    }

    // 获取对应扩展名的图标id
    private static int getDefaultIcon(String extension) {
        // Lowercases with Locale.ENGLISH so matching does not depend on the device locale, e.g.
        // "Photo.JPG" gives "JPG", then "jpg", which finds the image icon.
        Object iconId = iconByExtension.get(extension.toLowerCase(Locale.ENGLISH));
        if (iconId != null) {
            return (Integer) iconId;
        }
        // Unknown extensions fall back to the default icon, and so does the empty extension of a
        // name with no dot.
        return R.drawable.file_icon_default;
    }


    private IconLoader iconLoader;

    public FileIconHelper(Context context) {
        // One loader per helper, so every view this helper fills shares the same thumbnail cache
        // and pending map.
        iconLoader = new IconLoader(context);
    }

    public void showIcon(FileInfo fileInfo, ImageView imageView) {
        // Cancelling first stops a reused view from waiting on the previous file's request, which
        // processPending could otherwise apply to it later.
        if (fileInfo.isExists()) {
            //取消加载
            iconLoader.cancelPending(imageView);
        }
        // 如果是文件夹，直接显示为文件夹图标
        if (fileInfo.isDirectory()) {
            imageView.setImageResource(R.drawable.file_icon_folder);
        } else {
            // The extension is the text after the last dot, e.g. "a.tar.gz" gives "gz".
            String extFromFilename = FileUtils.getExtension(fileInfo.getName());
            // 如果不是文件夹，从映射表中查询对应的扩展名
            imageView.setImageResource(FileIconHelper.getDefaultIcon(extFromFilename));
            //图片和视频需要特殊处理
            if (fileInfo.isExists()) {
                // The category lookup is given the extension, not the full path.
                FileCategoryHelper.FileCategory cat = FileCategoryHelper.getCategoryForPath(extFromFilename);
                if (cat == FileCategoryHelper.FileCategory.Picture
                        || cat == FileCategoryHelper.FileCategory.Video) {
                    // The extension icon set above stays visible until a thumbnail is applied, and
                    // loadIcon applies a cached one at once.
                    iconLoader.loadIcon(imageView, fileInfo.getPath(), cat);
                }
            }
        }
    }

}
