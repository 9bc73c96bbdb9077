package com.yahoo.mobile.client.share.imagecache.diskcache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruCache {
    public static IDiskLruCache open(File p0, int p1, int p2, int p3) {
        return null;
    }
    public static class Editor {
        public void commit() {
        }
        public OutputStream newOutputStream(int p0) {
            return null;
        }
        public void set(int p0, String p1) {
        }
    }
    public static class Snapshot {
        public void close() {
        }
        public void close(InputStream p0) {
        }
        public Object getInputStream(int p0) {
            return null;
        }
        public String getString(int p0) {
            return null;
        }
    }
}
