/*
 * Multipart request entity that reports upload progress. writeTo wraps the destination stream in a
 * ProgressOutputStream bound to this entity and to the listener given at construction, so every
 * body write is counted and reported.
 */
package com.xiaomi.mifi.common.network.progress;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Delegating Http Entity with progress
 */
public class ProgressHttpEntity extends MultipartEntity {

    private ProgressListener listener;

    public ProgressHttpEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(this, outstream, listener));
    }
}
