/*
 * Stores downloaded bytes in a file that can be read back while it is still being written. A new
 * file is opened under its name plus a temporary suffix, and one RandomAccessFile serves append,
 * read, length2 and close. The public operations on that handle are synchronized on the instance,
 * so a seek is never separated from its read or write. Appends always go to the current end of the
 * file. complete() closes the file, renames it to drop the suffix, reopens it and tells the
 * CacheListener; after that isCompleted() is true and further appends fail.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * {@link CacheSink} that uses a file for storing data.
 */
public class FileProxyCache implements CacheSink {

    /**
     * Told about the current file after close() and after a successful rename in complete().
     */
    private final CacheListener listener;
    /**
     * Current backing file; complete() replaces it with the renamed file, and its name alone
     * decides isCompleted().
     */
    public File file;
    /**
     * Single handle used for all reads and writes; close() closes it and a successful complete()
     * replaces it with one opened on the renamed file.
     */
    private RandomAccessFile randomAccessFile;
    private final static String TEMP_SUFFIX = mimo_1011.s.s.s.d(new byte[]{}, "");
    private final static String SHORT_TEMP_SUFFIX = mimo_1011.s.s.s.d(new byte[]{}, "");

    public FileProxyCache(File file) throws ProxyCacheException {
        // Delegates with a new FileNameGenerator as the listener.
        this(file, new FileNameGenerator());
    }

    @Override
    public synchronized void append(byte[] data, int length) throws ProxyCacheException {
        try {
            // A file without a temporary suffix is final and accepts no more data; this exception
            // is thrown inside the try, so the catch below wraps it again with the formatted
            // message.
            if (isCompleted()) {
                throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + file
                        + mimo_1011.s.s.s.d(new byte[]{}, ""));
            }
            // Seeking to the current length makes every append land at the end, wherever an
            // earlier read left the file pointer.
            randomAccessFile.seek(length2());
            randomAccessFile.write(data, 0, length);
        } catch (Exception e) {
            throw new ProxyCacheException(String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), length, randomAccessFile,
                    data.length), e);
        }
    }

    @Override
    public synchronized boolean isCompleted() {
        // The completion state lives only in the file name: a name ending with either temporary
        // suffix is still being written.
        return !isTempFile(file);
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        String name;
        if (isCompleted()) {
            // Already complete, so a repeated complete() does nothing.
            return;
        }
        // The handle is closed before the rename, and this close also notifies the listener about
        // the temporary file.
        close();
        // strip the temporary suffix from the file name
        if (file.getName().endsWith(SHORT_TEMP_SUFFIX)) {
            // Drops 6 characters for the short suffix and 9 otherwise; for example, a 20-character
            // name ending with the short suffix becomes its first 14 characters.
            name = file.getName().substring(0, file.getName().length() - 6);
        } else {
            name = file.getName().substring(0, file.getName().length() - 9);
        }
        File tempFile = new File(file.getParentFile(), name);
        // The handle is reopened and the listener notified only after a successful rename; a
        // failed rename throws and leaves file pointing at the temporary name, with its handle
        // already closed.
        if (file.renameTo(tempFile)) {
            this.file = tempFile;
            try {
                randomAccessFile = new RandomAccessFile(this.file, mimo_1011.s.s.s.d(new byte[]{}, ""));
                this.listener.onFileChanged(this.file);
            } catch (Exception e) {
                throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + this.file
                        + mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            }
        } else {
            throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + this.file
                    + mimo_1011.s.s.s.d(new byte[]{}, "") + tempFile + mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            randomAccessFile.close();
            // The listener hears about the file only after the handle closes without error; a
            // failing close is wrapped in ProxyCacheException.
            this.listener.onFileChanged(this.file);
        } catch (Exception e) {
            throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + this.file, e);
        }
    }

    public File getFile() {
        return file;
    }

    /**
     * 创建一个 或打开现有 FileCache 对和文件对象。
     */
    public FileProxyCache(String fullfilename) throws ProxyCacheException {
        // Opens a file by path, with a new FileNameGenerator as listener; if the path does not
        // exist and ends with the checked suffix, its last 6 characters are removed and that
        // shorter path is opened instead.
        try {
            this.listener = new FileNameGenerator();
            this.file = new File(fullfilename);
            if (!file.exists() && fullfilename.endsWith(mimo_1011.s.s.s.d(new byte[]{}, ""))) {
                fullfilename = fullfilename.substring(0, fullfilename.length() - 6);
                file = new File(fullfilename);
            }
            this.randomAccessFile = new RandomAccessFile(this.file, mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (Exception e) {
            throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + this.file
                    + mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    private boolean isTempFile(File file) {
        return file.getName().endsWith(TEMP_SUFFIX) || file.getName().endsWith(SHORT_TEMP_SUFFIX);
    }

    public FileProxyCache(File file, CacheListener cacheListener) throws ProxyCacheException {
        try {
            // A null cacheListener skips this block and reaches a NullPointerException, which is
            // not an IOException, so the catch below lets it escape unwrapped.
            if (cacheListener != null) {
                this.listener = cacheListener;
                // The parent directory is ensured first, because RandomAccessFile cannot open a
                // new file inside a missing directory.
                FileUtil.ensureDirectory(file.getParentFile());
                boolean exists = file.exists();
                // An existing file is reused under its own name, so it counts as complete unless
                // that name has a temporary suffix; a missing one is opened under its name plus a
                // suffix, with a different mode string.
                this.file = exists ? file
                        : new File(file.getParentFile(), file.getName() + mimo_1011.s.s.s.d(new byte[]{}, ""));
                this.randomAccessFile = new RandomAccessFile(this.file, exists ? mimo_1011.s.s.s.d(new byte[]{}, "")
                        : mimo_1011.s.s.s.d(new byte[]{}, ""));
                return;
            }
            // a null listener is rejected
            throw new NullPointerException();
        } catch (IOException e) {
            throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + file
                    + mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // Reads are positional: the pointer moves to offset and up to length bytes go into the
            // buffer from index 0; the result is RandomAccessFile's byte count, or -1 when offset
            // is at or past the end.
            randomAccessFile.seek(offset);
            return randomAccessFile.read(buffer, 0, length);
        } catch (Exception e) {
            throw new ProxyCacheException(String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), length, offset, length2(),
                    buffer.length), e);
        }
    }

    @Override
    public synchronized long length2() throws ProxyCacheException {
        long length = 0;
        try {
            // The length comes from the open handle, so it includes appended bytes at once; if the
            // call throws, the exception is swallowed and 0 is returned.
            length = randomAccessFile.length();
            return length;
        } catch (Exception e) {
        }
        return length;
    }


}
