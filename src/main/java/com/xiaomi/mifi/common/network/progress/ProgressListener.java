package com.xiaomi.mifi.common.network.progress;

/**
 * Returning null from isCancelled makes every stream write throw NullPointerException when the
 * Boolean is unboxed.
 */
public interface ProgressListener {
    /**
     * Called after each write to the output stream.
     *
     * @param transferred bytes transferred so far
     * @param total       total content length of the entity
     */
    void onProgress(long transferred, long total);

    /**
     * Called once the whole content has been written.
     */
    void onComplete();

    /**
     * Whether the transfer should be cancelled.
     */
    Boolean isCancelled();
}
