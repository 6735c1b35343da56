package com.xiaomi.mifi.crypto;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Base64 text of bytes and of a file's content.
 */
public class Base64Coder {
    /** Option bit of encodeFromFile: one line, no line breaks. */
    public static final int DONT_BREAK_LINES = 8;

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String encodeFromFile(String path, int options) throws IOException {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        return (options & DONT_BREAK_LINES) != 0 ? encode(data) : Base64.getMimeEncoder().encodeToString(data);
    }
}
