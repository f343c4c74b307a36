// Stand-in for afinal (net.tsz.afinal.FinalHttp), written from the project's call sites, over the
// served OkHttp 3.14.9. get() hands the response body as text to onSuccess; download() writes the
// body to the target file (with resume, continuing an existing partial file through a Range
// request) and hands the file to onSuccess. Failures and non-2xx answers go to onFailure. Callbacks
// run on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void get(String url, AjaxCallBack<String> callBack) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, e, 0, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code()), response.code(), response.message());
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    MAIN.post(() -> {
                        if (callBack != null) callBack.onSuccess(text);
                    });
                } catch (IOException e) {
                    fail(callBack, e, response.code(), e.getMessage());
                }
            }
        });
    }

    /**
     * This returns nothing, while afinal's download returns an HttpHandler that can stop the
     * transfer; neither this method nor get calls the callback's onStart or onLoading, only
     * onSuccess or onFailure.
     */
    public void download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        File file = new File(target);
        long existing = isResume && file.isFile() ? file.length() : 0;
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (existing > 0) builder.header("Range", "bytes=" + existing + "-");
            request = builder.build();
        } catch (IllegalArgumentException e) {
            fail(callBack, e, 0, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    int code = response.code();
                    // A 416 on a resumed download counts as success here, while afinal reports it
                    // through onFailure and only adds to the message that the file may already be
                    // complete.
                    if (code == 416 && existing > 0) {
                        // the partial file is already complete
                        MAIN.post(() -> {
                            if (callBack != null) callBack.onSuccess(file);
                        });
                        return;
                    }
                    if (!response.isSuccessful() || body == null) {
                        fail(callBack, new IOException("HTTP " + code), code, response.message());
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.isDirectory()) parent.mkdirs();
                    boolean append = code == 206 && existing > 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    }
                    MAIN.post(() -> {
                        if (callBack != null) callBack.onSuccess(file);
                    });
                } catch (IOException e) {
                    fail(callBack, e, response.code(), e.getMessage());
                }
            }
        });
    }

    private static void fail(AjaxCallBack<?> callBack, Throwable t, int code, String message) {
        MAIN.post(() -> {
            if (callBack != null) callBack.onFailure(t, code, message);
        });
    }
}
