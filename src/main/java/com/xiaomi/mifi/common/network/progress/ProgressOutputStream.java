/*
 * Output stream filter that counts bytes on their way to the wrapped stream. After each write it
 * reports the running total and the entity's content length to a listener. Before each write it
 * checks the listener's cancel flag; when that flag is set, the wrapped stream is closed and the
 * bytes are neither written nor counted.
 */
package com.xiaomi.mifi.common.network.progress;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counting OutputStream
 */
class ProgressOutputStream extends FilterOutputStream {
    final ProgressHttpEntity entity;
    private ProgressListener listener;
    private long bytesWritten;

    public ProgressOutputStream(final ProgressHttpEntity entity, OutputStream out,
                          ProgressListener listener) {
        super(out);
        this.entity = entity;
        this.listener = listener;
        this.bytesWritten = 0;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (listener.isCancelled()) {
            this.out.close();
        } else {
            this.out.write(buffer, offset, length);
            bytesWritten += length;
            reportProgress();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        if (listener.isCancelled()) {
            this.out.close();
        } else {
            this.out.write(oneByte);
            bytesWritten += 1;
            reportProgress();
        }
    }

    /**
     * Completion fires only when the count equals the reported length exactly, e.g. 4096 bytes
     * written of a 4096-byte entity; a count that never lands on that length produces progress
     * calls alone.
     */
    private void reportProgress() {
        listener.onProgress(bytesWritten, entity.getContentLength());
        if (bytesWritten == entity.getContentLength()) {
            listener.onComplete();
        }
    }
}
