package com.belvinor.http;

import com.commonlib.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the method and URL of every request before passing it on unchanged.
 */
public class ReqLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.i("发送请求 " + request.method() + " " + request.url());
        return chain.proceed(request);
    }
}
