/*
 * Keeps an in-memory index of each key's total file size in an access-ordered map, and open()
 * rebuilds that index from the files already in the directory. get() hands out a Snapshot of open
 * streams for every value, and edit() hands out an Editor that writes temporary files.
 * completeEdit() applies a commit or an abort, updates the index and the running size, then evicts
 * from the least recently used end. get, edit, remove, size and completeEdit synchronize on the
 * cache, so the index and the size change together.
 */
package com.yahoo.mobile.client.share.imagecache.diskcache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files on disk. Each entry has valueCount values, each a file named
 * "key.index" in the cache directory; edits write "key.index.tmp" files that commit() renames.
 * When the total size passes maxSize, the least recently used entries are deleted.
 */
public final class DiskLruCache implements IDiskLruCache {

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Running sum of the lengths in entries; readEntries, completeEdit, remove and trimToSize keep
     * it in step.
     */
    private long size;
    /**
     * Access order (true) makes every get or put move a key to the tail, so iteration starts at
     * the least recently used key; each value is the summed length of the key's value files.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Rejects a zero or negative maxSize or valueCount, for example open(dir, 1, 2, 0) throws
     * IllegalArgumentException, and creates the directory when needed.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Can't create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // Without this step, files left by an earlier run would not count toward size and would
        // never be trimmed.
        cache.readEntries();
        return cache;
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmpFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /**
     * Sums file lengths per key: "k.0" of 100 bytes and "k.1" of 50 bytes give entry k = 150 and
     * add 150 to size. A null listing (unreadable directory) leaves the index empty.
     */
    private synchronized void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            // Temporary files come from edits that were never completed; deleting them keeps them
            // out of the size.
            if (name.endsWith(".tmp")) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            // A name with no dot, or with its only dot first, has no key part and is ignored.
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            Long old = entries.get(key);
            long len = f.length();
            entries.put(key, (old == null ? 0 : old) + len);
            size += len;
        }
    }

    /**
     * Keys become file names, so a separator would name a file in another directory.
     */
    private void validateKey(String key) {
        if (key == null || key.length() == 0 || key.indexOf('/') >= 0 || key.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("bad key: " + key);
        }
    }

    @Override
    public synchronized Snapshot get(String key) throws IOException {
        validateKey(key);
        // Besides checking presence, this get marks the key as most recently used.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File f = valueFile(key, i);
            // If any value file is missing, the streams opened so far are closed. For example,
            // with valueCount 2 and "k.1" missing, the "k.0" stream is closed and null is
            // returned.
            if (!f.exists()) {
                for (int j = 0; j < i; j++) {
                    closeQuietly(ins[j]);
                }
                return null;
            }
            // The caller must close the Snapshot to release these streams.
            ins[i] = new FileInputStream(f);
        }
        return new Snapshot(ins);
    }

    @Override
    public synchronized Editor edit(String key) throws IOException {
        validateKey(key);
        // The index is untouched until the Editor commits or aborts.
        return new Editor(key);
    }

    @Override
    public synchronized boolean remove(String key) throws IOException {
        validateKey(key);
        // An unindexed key returns false without touching any file.
        Long len = entries.remove(key);
        if (len == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
        size -= len;
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * On success each present temporary file replaces its value file, and the entry's size becomes
     * the sum of all its value files. For example, an old total of 150 and a new total of 120
     * lower size by 30.
     */
    private synchronized void completeEdit(String key, boolean success) {
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(key, i).delete();
            }
            return;
        }
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            File tmp = tmpFile(key, i);
            File dest = valueFile(key, i);
            if (tmp.exists()) {
                // The old file is deleted first because File.renameTo is not guaranteed to replace
                // an existing target.
                dest.delete();
                tmp.renameTo(dest);
            }
            // Values that were not rewritten in this edit still count, because the length is taken
            // from the destination file.
            total += dest.length();
        }
        Long old = entries.put(key, total);
        size += total - (old == null ? 0 : old);
        trimToSize();
    }

    /**
     * Evicts from the eldest end until size is at most maxSize. With maxSize 100, a=60 (older) and
     * b=70, a is deleted and size becomes 70. A single entry larger than maxSize is evicted as
     * well.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                valueFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    /**
     * Accepts null and swallows any IOException from closing.
     */
    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // Closing only.
            }
        }
    }

    /**
     * The values of an entry as it was when get() was called.
     */
    public final class Snapshot implements java.io.Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        /**
         * Reads the stream's remaining bytes as UTF-8 without closing it, so a second call returns
         * only what is left.
         */
        public String getString(int index) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins[index], "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }

        /** Closes the stream read from this snapshot (e.g. a decrypting wrapper) and the snapshot. */
        public void close(InputStream in) {
            // The wrapper is closed before the underlying value streams.
            closeQuietly(in);
            close();
        }
    }

    /**
     * Writes new values of an entry; nothing is visible until commit().
     */
    public final class Editor {
        private final String key;
        /**
         * Set by any failed write or close on this editor's streams; commit() then discards the
         * edit.
         */
        private boolean hasErrors;

        private Editor(String key) {
            this.key = key;
        }

        /**
         * Each call truncates the value's temporary file. IOExceptions are recorded in hasErrors
         * instead of being thrown.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FilterOutputStream(new FileOutputStream(tmpFile(key, index))) {
                @Override
                public void write(byte[] b, int off, int len) {
                    try {
                        out.write(b, off, len);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void write(int b) {
                    try {
                        out.write(b);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void close() {
                    try {
                        out.close();
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }
            };
        }

        /**
         * The writer is closed in finally so the temporary file is complete before commit.
         */
        public void set(int index, String value) throws IOException {
            Writer writer = new OutputStreamWriter(newOutputStream(index), "UTF-8");
            try {
                writer.write(value);
            } finally {
                writer.close();
            }
        }

        public void commit() throws IOException {
            completeEdit(key, !hasErrors);
        }

        public void abort() throws IOException {
            // Deletes the temporary files; the existing values and the index stay as they were.
            completeEdit(key, false);
        }
    }
}
