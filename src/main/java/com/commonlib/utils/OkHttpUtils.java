package com.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP GET over one shared OkHttp client. The synchronous forms return the body text; the
 * callback forms hand the result to a {@link ResultCallback} on the main thread, the body parsed
 * with Gson into the callback's type argument (or as is for {@code ResultCallback<String>}).
 * The map arguments are request headers. A reply outside 200-299 counts as a failure.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();

    /** Blocks for the body text; call it off the main thread. */
    public static String get(String url) throws IOException {
        return get(url, (Map<String, String>) null);
    }

    /** Blocks for the body text; call it off the main thread. */
    public static String get(String url, Map<String, String> headers) throws IOException {
        try (Response response = client.newCall(buildRequest(url, headers)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }

    public static <T> void get(String url, ResultCallback<T> callback) {
        get(url, null, callback);
    }

    public static <T> void get(String url, Map<String, String> headers, final ResultCallback<T> callback) {
        Request request;
        try {
            request = buildRequest(url, headers);
        } catch (Exception e) {
            // A missing or malformed address fails like an unreachable one.
            deliverFailure(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + r.request().url());
                    }
                    ResponseBody body = r.body();
                    String text = body == null ? "" : body.string();
                    deliverSuccess(callback, parse(text, callback.mType));
                } catch (Exception e) {
                    deliverFailure(callback, e);
                }
            }
        });
    }

    private static Request buildRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Type type) {
        if (type == null || type == String.class || type == Object.class) {
            return (T) text;
        }
        return gson.fromJson(text, type);
    }

    private static <T> void deliverSuccess(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    private static <T> void deliverFailure(final ResultCallback<T> callback, final Exception e) {
        if (callback != null) {
            post(() -> callback.onFailure(e));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Receives one result. The type argument given where the callback is subclassed decides how
     * the body is read.
     */
    public abstract static class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            mType = typeArgument(getClass());
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);

        private static Type typeArgument(Class<?> subclass) {
            Class<?> c = subclass;
            while (c != null && c.getSuperclass() != ResultCallback.class) {
                c = c.getSuperclass();
            }
            if (c == null) {
                return null;
            }
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                return ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
            return null;
        }
    }
}
