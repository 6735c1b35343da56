/*
 * Callable that runs housekeeping on a DiskCache under the cache's lock. It trims the cache to its
 * size limit, and when needsJournalRebuild says so, it rebuilds the journal and resets
 * redundantOpCount. If journalWriter is null, it does nothing.
 */
package com.xiaomi.mifi.common.image;

import java.io.IOException;
import java.util.concurrent.Callable;

/*This class is used to clean the cache*/
class CacheTrimTask implements Callable {

    final DiskCache journal;

    CacheTrimTask(DiskCache journal) {
        this.journal = journal;
    }

    @Override
    public Object call() throws IOException {
        return trimJournal();
    }

    public Void trimJournal() throws IOException {
        // Locking the cache object keeps trimming and rebuilding from interleaving with other code
        // that locks it, such as CacheEditor.newOutputStream.
        synchronized (journal) {
            if (journal.journalWriter == null) {
                return null;
            }
            journal.trimToSize();
            if (journal.needsJournalRebuild()) {
                journal.rebuildJournal();
                journal.redundantOpCount = 0;
            }
            return null;
        }
    }
}
