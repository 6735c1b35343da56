/*
 * Keeps the files of each key in one folder, valueCount files per key, and holds their total size
 * near maxSize. open replays the journal into entries and size. edit hands out a CacheEditor, and
 * completeEdit later records its outcome, while getSnapshot opens committed files for reading.
 * Every public operation synchronizes on the cache. A task is queued on a one-thread executor
 * whenever size exceeds maxSize or the journal has grown stale. After delete the journal writer is
 * null, so getSnapshot and edit throw.
 */
package com.xiaomi.mifi.common.image;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-capped cache of files in one folder, least recently used first out. A journal file records
 * each entry as DIRTY while it is written, CLEAN with its lengths once committed, REMOVE and READ;
 * it is rewritten when it holds too many stale lines.
 */
public final class DiskCache {
    static final String JOURNAL_FILE = "journal";
    /**
     * rebuildJournal writes the new journal here and renames it over the old one only when it is
     * complete, so a failure partway leaves the previous journal in place.
     */
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * First header line. readJournal rejects a journal whose magic, appVersion or valueCount line
     * differs, and open then wipes the folder.
     */
    private static final String MAGIC = "common.image.DiskCache";

    private final File directory;
    private final int appVersion;
    final int valueCount;
    private final long maxSize;
    /**
     * Sum in bytes of the recorded lengths of all values in entries. It is compared with maxSize
     * after each completed edit and in trimToSize.
     */
    private long size = 0;
    Writer journalWriter;
    /**
     * Counts the journal lines that a rebuild would drop. Together with entries.size() it decides
     * whether the journal is rewritten.
     */
    int redundantOpCount;
    /**
     * The true access-order flag makes get and put move a key to the end, so iteration starts at
     * the least recently used key, which trimToSize evicts first.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
    /**
     * With a core size of 0, a maximum of 1 and an unbounded queue, there is at most one worker.
     * It starts on demand, stops after 60 idle seconds, and runs queued tasks one after another.
     */
    private final ExecutorService executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        directory.mkdirs();
        DiskCache cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        File journal = new File(directory, JOURNAL_FILE);
        if (journal.exists()) {
            try {
                cache.readJournal(journal);
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true), "UTF-8"));
                return cache;
            } catch (IOException e) {
                cache.delete();
                directory.mkdirs();
                cache = new DiskCache(directory, appVersion, valueCount, maxSize);
            }
        }
        cache.rebuildJournal();
        return cache;
    }

    /** The cache key of a URL: the hex MD5 of it. */
    public static String toLocalPath(String url) {
        try {
            // The 16 MD5 bytes become 32 lowercase hex characters, which gives a fixed-length key
            // without spaces, so it survives the journal's split on " ".
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte into 0 to 255. The byte -1 becomes 255 and prints
                // "ff" instead of a sign-extended value.
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Used only when MD5 or UTF-8 is unavailable. The result is the decimal hash code,
            // which may be negative.
            return String.valueOf(url.hashCode());
        }
    }

    private void readJournal(File journal) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journal));
        try {
            // The three header lines must equal MAGIC, appVersion and valueCount in that order.
            // Any difference throws, so open discards the cache.
            if (!MAGIC.equals(reader.readLine()) || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    throw new IOException("bad journal line " + line);
                }
                String key = parts[1];
                // REMOVE drops the key and is not counted in redundantOpCount. A later line for
                // the same key creates a new entry.
                if (parts[0].equals("REMOVE")) {
                    entries.remove(key);
                    continue;
                }
                CacheEntry entry = entries.get(key);
                if (entry == null) {
                    entry = new CacheEntry(this, key);
                    entries.put(key, entry);
                }
                // A CLEAN line needs exactly one length per value. With valueCount 2, "CLEAN abc
                // 10 20" has four parts. A CLEAN line with any other count falls through to the
                // exception below.
                if (parts[0].equals("CLEAN") && parts.length == 2 + valueCount) {
                    entry.readable = true;
                    entry.currentEditor = null;
                    for (int i = 0; i < valueCount; i++) {
                        entry.lengths[i] = Long.parseLong(parts[2 + i]);
                    }
                } else if (parts[0].equals("DIRTY")) {
                    entry.currentEditor = new CacheEditor(this, entry);
                } else if (!parts[0].equals("READ")) {
                    throw new IOException("bad journal line " + line);
                }
                // Every CLEAN, DIRTY and READ line counts as redundant, because a rebuild writes
                // one line per surviving entry.
                redundantOpCount++;
            }
        } finally {
            reader.close();
        }
        // entries left dirty were never committed
        for (Iterator<CacheEntry> i = entries.values().iterator(); i.hasNext(); ) {
            CacheEntry entry = i.next();
            // An entry whose last line was CLEAN adds its lengths to size.
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                // A DIRTY line with no later CLEAN means the write never finished. Its files are
                // deleted and the key is dropped.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /** Writes a journal of the current entries and replaces the old one. */
    synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
        writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n");
        for (CacheEntry entry : entries.values()) {
            // The new journal holds one line per live entry, DIRTY for one being edited and CLEAN
            // with lengths otherwise, so READ and REMOVE history is gone.
            writer.write(entry.currentEditor != null ? "DIRTY " + entry.key + "\n"
                    : "CLEAN " + entry.key + entry.getLengths() + "\n");
        }
        writer.close();
        File journal = new File(directory, JOURNAL_FILE);
        // A failed rename throws after the old writer has already been closed.
        if (!tmp.renameTo(journal)) {
            throw new IOException("cannot write the journal");
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true), "UTF-8"));
    }

    /** The file of a committed entry, or null. */
    public synchronized String getFilePath(String key) {
        CacheEntry entry = entries.get(key);
        // Only the path of value 0 is returned. An entry that is unknown or has never been
        // committed yields null.
        return entry == null || !entry.readable ? null : entry.getFile(0).getAbsolutePath();
    }

    public synchronized CacheSnapshot getSnapshot(String key) throws IOException {
        checkNotClosed();
        CacheEntry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        // All value files are opened up front, so the snapshot sees the files as they were at this
        // moment.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getFile(i));
            }
        } catch (IOException e) {
            for (InputStream in : ins) {
                IoUtils.closeQuietly(in);
            }
            return null;
        }
        redundantOpCount++;
        // The READ line is appended but not flushed here. It reaches disk with the next flush or
        // close.
        journalWriter.append("READ " + key + "\n");
        if (needsJournalRebuild()) {
            executorService.submit(new CacheTrimTask(this));
        }
        return new CacheSnapshot(ins);
    }

    /** An editor for the entry, or null while another edit of it is open. */
    public synchronized CacheEditor edit(String key) throws IOException {
        checkNotClosed();
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;
        // DIRTY is flushed before the editor is returned, so an interrupted write leaves a DIRTY
        // line without a CLEAN line, and readJournal deletes those files on the next open.
        journalWriter.write("DIRTY " + key + "\n");
        journalWriter.flush();
        return editor;
    }

    synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        CacheEntry entry = editor.entry;
        // Rejects an editor that no longer owns the entry, such as one completed twice.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getFile(i);
            // On success, size moves by each file's change. For example, an old length of 100 and
            // a new one of 150 add 50. A file missing after success keeps its old recorded length.
            if (success && file.exists()) {
                long oldLength = entry.lengths[i];
                entry.lengths[i] = file.length();
                size = size - oldLength + entry.lengths[i];
            } else if (!success) {
                file.delete();
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // The non-short-circuit or keeps an entry that was committed before or has just succeeded.
        // A failed first write of a new key is removed.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.getLengths() + "\n");
        } else {
            entries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + "\n");
        }
        journalWriter.flush();
        // Trimming and journal rebuilding are left to the background task, so completeEdit returns
        // without evicting.
        if (size > maxSize || needsJournalRebuild()) {
            executorService.submit(new CacheTrimTask(this));
        }
    }

    /** Drops an entry that has no open editor; returns whether one was dropped. */
    public synchronized boolean removeEntry(String key, boolean flush) throws IOException {
        CacheEntry entry = entries.get(key);
        // An entry being edited is not removed, and false is returned.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getFile(i);
            // A file that cannot be deleted throws before size or the journal change for that
            // value.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append("REMOVE " + key + "\n");
        entries.remove(key);
        if (flush) {
            journalWriter.flush();
        }
        if (needsJournalRebuild()) {
            executorService.submit(new CacheTrimTask(this));
        }
        return true;
    }

    /** True when the journal holds at least 2000 stale lines, more than there are entries. */
    boolean needsJournalRebuild() {
        // For example, 2500 stale lines with 3000 entries give false, and 2500 with 1000 give
        // true.
        return redundantOpCount >= 2000 && redundantOpCount >= entries.size();
    }

    synchronized void trimToSize() throws IOException {
        while (size > maxSize && !entries.isEmpty()) {
            Map.Entry<String, CacheEntry> eldest = entries.entrySet().iterator().next();
            // If the least recently used entry is being edited, removeEntry refuses it. Without
            // the break, the loop would pick the same entry forever.
            if (!removeEntry(eldest.getKey(), false)) {
                break;
            }
        }
        // removeEntry was called without flushing, so the REMOVE lines are flushed once here.
        journalWriter.flush();
    }

    File getDirectory() {
        return directory;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** Closes the cache and deletes its folder with every entry. */
    public synchronized void delete() throws IOException {
        if (journalWriter != null) {
            // The loop runs over a copy of the values, so changes to entries while editors abort
            // do not disturb it.
            List<CacheEntry> open = new ArrayList<CacheEntry>(entries.values());
            for (CacheEntry entry : open) {
                if (entry.currentEditor != null) {
                    entry.currentEditor.abort();
                }
            }
            journalWriter.close();
            journalWriter = null;
        }
        deleteContents(directory);
        directory.delete();
    }

    /**
     * Clears subfolders depth first, because File.delete cannot remove a folder that still holds
     * files.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
