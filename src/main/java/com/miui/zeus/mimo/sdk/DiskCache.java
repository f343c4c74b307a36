/*
 * Maps caller string keys to hashed entries of a DiskLruCache kept in one directory, where every
 * read and edit uses value index 0. To write, call edit(key), which registers an editor in the
 * editors map under the raw key. Then call commit(key, complete) to commit or abort that editor
 * and flush the cache. getString reads slot 0 of a snapshot and flushes afterwards. Because
 * editors is a ConcurrentHashMap, concurrent edits of the same key are reduced to a single pending
 * editor.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.string.codec.StringDecoder;

public class DiskCache implements Cache {
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private DiskLruCache diskLruCache;
    private String directory;
    /**
     * Keyed by the raw caller key, not the hash, so commit must be called with the same key that
     * was passed to edit.
     */
    private ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<>();

    private DiskCache() {
    }

    /**
     * Returns null instead of throwing when the cache cannot be opened, so callers must null-check
     * the result. The arguments 1 and 1 give every entry a single value.
     */
    public static DiskCache open(String directory, long size) {
        try {
            DiskCache cache = new DiskCache();
            cache.directory = directory;
            cache.diskLruCache = DiskLruCache.open(new File(directory), 1, 1, size);
            return cache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both the cache lookups and getFileName go through this hash, so the raw key never appears in
     * entry or file names.
     */
    private String hashKey(String originKey) {
        return DiskCacheKeys.hash(originKey);
    }

    @Override // com.miui.zeus.mimo.sdk.Cache
    public String getString(String key) {
        String item = null;
        try {
            DiskLruCache cache = this.diskLruCache;
            if (cache == null) {
                return null;
            }
            DiskLruCache.Snapshot snapshot = cache.get(hashKey(key));
            if (snapshot != null) {
                item = snapshot.getString(0);
                // The snapshot is closed before the flush, releasing it before the journal is
                // written.
                snapshot.close();
                this.diskLruCache.flush();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return item;
    }

    @Override // com.miui.zeus.mimo.sdk.Cache
    public String getFileName(String key) {
        return hashKey(key) + StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * No separator is inserted, so the result names a file inside the directory only when
     * directory ends with one.
     */
    public String getFilePath(String key) {
        return this.directory + getFileName(key);
    }

    @Override // com.miui.zeus.mimo.sdk.Cache
    public String edit(String key) {
        try {
            DiskLruCache cache = this.diskLruCache;
            if (cache == null) {
                return null;
            }
            DiskLruCache.Editor editor = cache.edit(hashKey(key));
            // putIfAbsent lets only one pending editor exist per raw key. A second edit before
            // commit returns null, just as when the cache refuses to hand out an editor.
            if (editor == null || this.editors.putIfAbsent(key, editor) != null) {
                return null;
            }
            return editor.getString(0);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return null;
        }
    }

    @Override // com.miui.zeus.mimo.sdk.Cache
    public CacheResult<Boolean> commit(String key, boolean complete) {
        // The editor is removed before it is committed, so a later edit of the key can register
        // again even if commit or abort throws. A commit with no pending editor reports success.
        DiskLruCache.Editor editor = this.editors.get(key);
        this.editors.remove(key);
        if (editor == null) {
            return CacheResult.success(true);
        }
        try {
            if (complete) {
                editor.commit();
            } else {
                editor.abort();
            }
            DiskLruCache cache = this.diskLruCache;
            if (cache == null) {
                return CacheResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, StringDecoder.decode(new byte[]{}, ""));
            }
            cache.flush();
            return CacheResult.success(true);
        } catch (Exception e) {
            // Commit, abort or flush failures become a failure result tagged with the commit-cache
            // diagnosis step, with the exception message appended.
            return CacheResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
        }
    }
}
