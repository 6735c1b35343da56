/*
 * Static registry mapping upper-case file extensions to FileType entries, filled once when the
 * class loads. Type codes are grouped in ranges, 1 to 9 audio, 21 to 32 video and 41 to 47 image,
 * and the category checks test only those ranges.
 */
package com.xiaomi.mifi.file.helper;

import java.util.HashMap;

public class FileTypes {
	private static HashMap<String, FileType> extensionMap = new HashMap<String, FileType>();
	static {
		// MUSIC
		registerType("MP3", 1, "audio/mpeg");
		registerType("M4A", 2, "audio/mp4");
		registerType("WAV", 3, "audio/x-wav");
		registerType("AMR", 4, "audio/amr");
		registerType("AWB", 5, "audio/amr-wb");
		registerType("OGG", 6, "application/ogg");
		registerType("OGA", 7, "application/ogg");
		registerType("AAC", 8, "application/aac");
		registerType("MKA", 9, "application/x-matroska");

		// VIDEO
		registerType("MPEG", 21, "video/mpeg");
		registerType("MPG", 22, "video/mpeg");
		registerType("MP4", 23, "video/mp4");
		registerType("M4V", 24, "video/mp4");
		registerType("3GP", 25, "video/3gpp");
		registerType("3GPP", 26, "video/3gpp");
		registerType("3G2", 27, "video/3gpp2");
		registerType("3GPP2", 28, "video/3gpp2");
		registerType("MKV", 29, "video/x-matroska");
		registerType("WEBM", 30, "video/webm");
		registerType("TS", 31, "video/mp2ts");
		registerType("AVI", 32, "video/avi");

		// IMAGE
		registerType("JPG", 41, "image/jpeg");
		registerType("JPEG", 42, "image/jpeg");
		registerType("GIF", 43, "image/gif");
		registerType("PNG", 44, "image/png");
		registerType("BMP", 45, "image/x-ms-bmp");
		registerType("WBMP", 46, "image/vnd.wap.wbmp");
		registerType("WEBP", 47, "image/webp");
	}

	private static void registerType(String extension, int type, String mimeType) {
		// Registering an extension twice replaces the earlier entry; a new code must fall inside
		// its category's range or the category checks will miss it.
		extensionMap.put(extension, new FileType(type, mimeType));
	}

	public static FileType getFileType(String extension) {
		// Upper-casing makes lookup case-insensitive, so "mp3" finds type 1; the extension must be
		// non-null, and unknown extensions return null.
		return extensionMap.get(extension.toUpperCase());
	}

	// Get the file category type based on the file type
	public static boolean isAudioType(int fileType) {
		return fileType >= 1 && fileType <= 9;
	}

	public static boolean isVideoType(int fileType) {
		return fileType >= 21 && fileType <= 32;
	}

	public static boolean isImageType(int fileType) {
		return fileType >= 41 && fileType <= 47;
	}
}
