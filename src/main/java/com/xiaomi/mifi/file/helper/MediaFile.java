/*
 * Maps upper-case file extensions to a numeric type code and a MIME type, and tells media kinds
 * apart by code range. The static block fills the shared map once, when the class loads. Audio
 * codes run from 1 to 9, video from 21 to 32 and image from 41 to 47. The isXxxType checks are
 * simple inclusive range tests, so a code in a gap, such as 15, is none of the three.
 */
package com.xiaomi.mifi.file.helper;

import java.util.HashMap;

public class MediaFile {

    public static class MediaFileType {
        public final int typeCode;
        public final String mimeType;

        public MediaFileType(int fileTypeCode, String mimeTypeStr) {
            this.typeCode = fileTypeCode;
            this.mimeType = mimeTypeStr;
        }
    }

    /**
     * Keyed by upper-case extension without the dot; several extensions can share a MIME type, as
     * MPEG and MPG both do.
     */
    public static HashMap<String, MediaFileType> mediaFileMap = new HashMap<String, MediaFileType>();

    //File type.
    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AMR = 4;
    public static final int FILE_TYPE_AWB = 5;
    public static final int FILE_TYPE_OGG = 6;
    public static final int FILE_TYPE_OGA = 7;
    public static final int FILE_TYPE_AAC = 8;
    public static final int FILE_TYPE_MKA = 9;

    /**
     * The range bounds must move with the constants if a type is added after the last code of a
     * group.
     */
    private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
    private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_MKA;

    public static final int FILE_TYPE_MPEG = 21;
    public static final int FILE_TYPE_MPG = 22;
    public static final int FILE_TYPE_MP4 = 23;
    public static final int FILE_TYPE_M4V = 24;
    public static final int FILE_TYPE_3GP = 25;
    public static final int FILE_TYPE_3GPP = 26;
    public static final int FILE_TYPE_3G2 = 27;
    public static final int FILE_TYPE_3GPP2 = 28;
    public static final int FILE_TYPE_MKV = 29;
    public static final int FILE_TYPE_WEBM = 30;
    public static final int FILE_TYPE_TS = 31;
    public static final int FILE_TYPE_AVI = 32;

    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MPEG;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_AVI;

    public static final int FILE_TYPE_JPG = 41;
    public static final int FILE_TYPE_JPEG = 42;
    public static final int FILE_TYPE_GIF = 43;
    public static final int FILE_TYPE_PNG = 44;
    public static final int FILE_TYPE_BMP = 45;
    public static final int FILE_TYPE_WBMP = 46;
    public static final int FILE_TYPE_WEBP = 47;

    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_WEBP;

    static {
        // Audio.
        register("MP3", FILE_TYPE_MP3, "audio/mpeg");
        register("M4A", FILE_TYPE_M4A, "audio/mp4");
        register("WAV", FILE_TYPE_WAV, "audio/x-wav");
        register("AMR", FILE_TYPE_AMR, "audio/amr");
        register("AWB", FILE_TYPE_AWB, "audio/amr-wb");
        register("OGG", FILE_TYPE_OGG, "application/ogg");
        register("OGA", FILE_TYPE_OGA, "application/ogg");
        register("AAC", FILE_TYPE_AAC, "application/aac");
        register("MKA", FILE_TYPE_MKA, "application/x-matroska");

        //Video.
        register("MPEG", FILE_TYPE_MPEG, "video/mpeg");
        register("MPG", FILE_TYPE_MPG, "video/mpeg");
        register("MP4", FILE_TYPE_MP4, "video/mp4");
        register("M4V", FILE_TYPE_M4V, "video/mp4");
        register("3GP", FILE_TYPE_3GP, "video/3gpp");
        register("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        register("3G2", FILE_TYPE_3G2, "video/3gpp2");
        register("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        register("MKV", FILE_TYPE_MKV, "video/x-matroska");
        register("WEBM", FILE_TYPE_WEBM, "video/webm");
        register("TS", FILE_TYPE_TS, "video/mp2ts");
        register("AVI", FILE_TYPE_AVI, "video/avi");

        //Image.
        register("JPG", FILE_TYPE_JPG, "image/jpeg");
        register("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        register("GIF", FILE_TYPE_GIF, "image/gif");
        register("PNG", FILE_TYPE_PNG, "image/png");
        register("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        register("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        register("WEBP", FILE_TYPE_WEBP, "image/webp");
    }

    /**
     * A repeated extension replaces the earlier entry, because put overwrites it.
     */
    public static void register(String extension, int fileType, String mimeType) {
        mediaFileMap.put(extension, new MediaFileType(fileType, mimeType));
    }

    /**
     * The argument is upper-cased and used as the key directly, so "mp4" and "MP4" both find
     * FILE_TYPE_MP4. A dotted ".mp4" or a full path finds nothing and returns null.
     */
    public static MediaFileType getFileType(String path) {
        return mediaFileMap.get(path.toUpperCase());
    }

    /**
     * Inclusive range check, so isAudioType(9) is true and isAudioType(10) is false.
     */
    public static boolean isAudioType(int fileType) {
        return (fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE);
    }

    public static boolean isImageType(int fileType) {
        return (fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE);
    }

    /**
     * A code of 23 (MP4) falls in 21 to 32, so it counts as video.
     */
    public static boolean isVideoType(int fileType) {
        return (fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE);
    }
}
