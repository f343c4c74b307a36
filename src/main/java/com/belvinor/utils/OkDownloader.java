/*
 * Streams an HTTP body into saveDir through a "<name>.part" file that is renamed into place once
 * it is complete. get() gives one lazily made instance. download() enqueues a call on OkHttp's
 * dispatcher and records it as current, and cancel() stops only that latest call, so earlier
 * downloads still running cannot be cancelled through it.
 */
package com.belvinor.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into a folder. The listener is called on OkHttp's worker thread.
 */
public class OkDownloader {

    private static OkDownloader instance;

    /**
     * The read timeout limits each wait for data, not the whole transfer, so a slow but steady
     * download is not cut off.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /** The download started last; cancel() stops it. */
    private Call currentCall;

    public static synchronized OkDownloader get() {
        if (instance == null) {
            instance = new OkDownloader();
        }
        return instance;
    }

    /**
     * Fetches url into saveDir/fileName, replacing a file of that name. The folder is created when
     * missing. A failed or cancelled download leaves no partial file.
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            // A malformed or non-http(s) URL throws here, so this failure is reported on the
            // caller's thread before anything is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        Call call = client.newCall(request);
        // Locked like cancel(), so a concurrent cancel sees either the previous call or this one.
        synchronized (this) {
            currentCall = call;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                // Writing to a side file keeps an existing file of the final name intact until the
                // new one is complete.
                File temp = new File(saveDir, fileName + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + saveDir);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Long arithmetic is used here. With a 1,000,000-byte body, after
                                // 16,384 bytes this gives 1,638,400 / 1,000,000 = 1. As an int,
                                // done * 100 would overflow past about 21 MB.
                                int progress = (int) (done * 100 / total);
                                // Only changes are reported, at most 101 calls per download.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    listener.onDownloading(progress);
                                }
                            }
                        }
                        out.flush();
                    }
                    // Some file systems refuse to rename onto an existing file, so the old one is
                    // deleted and the rename retried. If that delete fails, the old file stays and
                    // the download fails.
                    if (!temp.renameTo(file) && !(file.delete() && temp.renameTo(file))) {
                        throw new IOException("cannot replace " + file);
                    }
                } catch (Exception e) {
                    temp.delete();
                    listener.onDownloadFailed(e);
                    return;
                }
                // Outside the try, so an exception from the success callback is not reported as a
                // failed download.
                listener.onDownloadSuccess(file);
            }
        });
    }

    public synchronized void cancel() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress 0 to 100; only called when the server gives the length
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
