package com.belvinor.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Downloads an APK with the system DownloadManager (progress in the notification bar) and opens
 * the package installer when it is done.
 */
public class Downloader {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context context;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public long downloadAPK(String url) {
        return downloadAPK(url, null);
    }

    /**
     * @param name title shown in the notification; the file name is taken from the URL when empty
     * @return the download id, or -1 when the URL is not a http(s) link or the system refused it
     */
    public long downloadAPK(String url, String name) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download.apk";
        } else if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(TextUtils.isEmpty(name) ? fileName : name);
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        long id;
        try {
            id = manager.enqueue(request);
        } catch (Exception e) {
            return -1;
        }
        listenForCompletion(manager, id);
        return id;
    }

    private void listenForCompletion(DownloadManager manager, long downloadId) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                context.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk != null) {
                    install(apk);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void install(Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // No installer: the file stays in the app's download folder and the notification.
        }
    }
}
