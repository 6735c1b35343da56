package com.xiaomi.mifi.common.image;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Editor to write to an open entry.
 *
 */
public final class CacheEditor {
    final CacheEntry entry;
    boolean committed;
    final DiskCache journal;

    CacheEditor(DiskCache journal, CacheEntry entry) {
        this.journal = journal;
        this.entry = entry;
    }

    /**
     * Returns an output stream to write data to an entry in the cache.
     *
     * @param index The index of the stream to write this under.
     *
     * @return OutputStream object corresponding to the index.
     *
     * @throws FileNotFoundException
     */
    public OutputStream newOutputStream(int index) throws FileNotFoundException {
        synchronized (journal) {
            // Only the editor currently attached to the entry may open streams. A replaced editor
            // gets IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            return new EditorOutputStream(this, new FileOutputStream(entry.getFile(index)));
        }
    }

    /**
     * Commits the edits made by this editor. When the flag is set, the edit
     * is completed as failed and the entry is removed.
     *
     * @throws IOException
     */
    public void commit() throws IOException {
        // When the committed flag is set, the edit is completed as failed and the entry is removed
        // from the cache. Otherwise it is completed as successful.
        if (committed) {
            journal.completeEdit(this, false);
            journal.removeEntry(entry.key, false);
        } else {
            journal.completeEdit(this, true);
        }
    }

    /**
     * Aborts the edits for this entry.
     *
     * @throws IOException
     */
    public void abort() throws IOException {
        // Completes the edit as failed without removing the entry.
        journal.completeEdit(this, false);
    }
}
