/*
 * Wraps a value file's stream so that write, flush and close never throw IOException. Instead, a
 * failure sets committed on the owning CacheEditor, which the editor can check when the edit
 * finishes.
 */
package com.xiaomi.mifi.common.image;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A value's output stream: a write error marks the edit, so that commit drops the entry.
 */
final class EditorOutputStream extends FilterOutputStream {
    private final CacheEditor editor;

    EditorOutputStream(CacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    /**
     * Every override catches the same way, so a caller writing through this stream sees no error.
     * Each failure is recorded only on the editor.
     */
    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.committed = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.committed = true;
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.committed = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.committed = true;
        }
    }
}
