// Stands in for a missing part of the MiMo ad SDK: its on-disk LRU store.
// A plain stand-in: it stores nothing, so every lookup misses and no entry can be edited.
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;

public final class DiskLruCache {
    private DiskLruCache() {
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache();
    }

    public Snapshot get(String key) throws IOException {
        return null;
    }

    public Editor edit(String key) throws IOException {
        return null;
    }

    public void flush() throws IOException {
    }

    public static final class Editor {
        private Editor() {
        }

        public String getString(int index) throws IOException {
            return null;
        }

        public void commit() throws IOException {
        }

        public void abort() throws IOException {
        }
    }

    public static final class Snapshot {
        private Snapshot() {
        }

        public String getString(int index) throws IOException {
            return null;
        }

        public void close() {
        }
    }
}
