package com.belvinor.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.commonlib.utils.OkHttpUtils;
import com.belnovio.android.plugin.IP2PPlayerReadyCallback;
import com.belnovio.android.plugin.BelnoVioParser;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.PareserBean;
import com.belvinor.mvp.bean.TvModel;

import java.util.HashMap;
import java.util.Map;

public class PareserUrlService extends AsyncTask<Void, Void, Object> {

    private Handler handler;
    private String url;
    private String simpleName = PareserUrlService.class.getSimpleName();
    BelnoVioParser parser;
    /**
     * Stays true until stopAsyncTask has stopped the parser once. setStop(false) also stops
     * stopAsyncTask from stopping the parser.
     */
    private boolean loaderActive = true;
    private Context context;

    /**
     * @param context 上下文
     * @param url     解析链接
     * @param model   数据
     * @param index   序号
     * @param handler 消息
     */
    public PareserUrlService(Context context, String url, TvModel model, int index, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.context = context;
    }

    public void setStop(boolean active) {
        this.loaderActive = active;
    }

    // 获取解析地址
    protected Object parseInBackground(Void... params) {
        // "rt" matches rtmp, rtsp and rtp. These URLs, like http and https ones, are played as
        // given without any resolution.
        if (url.startsWith("http") || url.startsWith("rt")) {
            if (handler != null && !isCancelled()) {
                PareserBean aBean = new PareserBean();
                aBean.setPlayUrl(url);
                handler.obtainMessage(8, aBean).sendToTarget();
            }
            return null;
        } else if (url.startsWith("carousel://")) {
            if (handler != null && !isCancelled()) {
                PareserBean aBean = new PareserBean();
                url = url.replace("carousel://", "");
                // The remaining text is used as a format string with M3U8_PORT as its only
                // argument, so it must contain a single specifier that fits that value's type; the
                // port then replaces it in the URL that is played.
                aBean.setPlayUrl(String.format(url, Const.M3U8_PORT));
                handler.obtainMessage(8, aBean).sendToTarget();
            }
        } else if (url.startsWith("mytv://")) {
            resolveMytvUrl(url);
        } else {
            resolveP2pUrl(url);
        }
        return null;
    }

    private void resolveP2pUrl(String url) {
        parser = BelnoVioParser.getInstance(TvMainApplication.APPLICTIONCONTEXT);
        // The parser answers through one of two callbacks, one with and one without headers. Each
        // path ends in stopAsyncTask, which stops the parser and cancels this task.
        parser.getP2PUrl(url, new IP2PPlayerReadyCallback() {
            @Override
            public void P2PPlayerReadyCallbackWithHttpHeader(String url, Map headers) {
                if (url == null) {
                    notifyFailure();
                    stopAsyncTask();
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    notifyFailure();
                    stopAsyncTask();
                    return;
                }
                //默认解析需要添加header
                HashMap header = new HashMap<>(headers);
                if (url.startsWith("info://") && handler != null && !isCancelled()) {
                    handler.obtainMessage(7, url).sendToTarget();
                } else if (url.startsWith("html://") && handler != null && !isCancelled()) {
                    url = url.replace("html://", "");
                    PareserBean aBean = new PareserBean();
                    aBean.setPlayUrl(url);
                    aBean.setHeaders(header);
                    handler.obtainMessage(11, aBean).sendToTarget();
                } else {
                    if (handler != null && !isCancelled()) {
                        PareserBean aBean = new PareserBean();
                        aBean.setPlayUrl(url);
                        aBean.setHeaders(header);
                        handler.obtainMessage(8, aBean).sendToTarget();
                    }
                }
                stopAsyncTask();
            }

            @Override
            public void P2PPlayerReadyCallback(String url) {
                if (url == null) {
                    notifyFailure();
                    stopAsyncTask();
                    return;
                }
                if (url.startsWith("info://") && handler != null && !isCancelled()) {
                    handler.obtainMessage(7, url).sendToTarget();
                } else if (url.startsWith("html://") && handler != null && !isCancelled()) {
                    url = url.replace("html://", "");
                    PareserBean aBean = new PareserBean();
                    aBean.setPlayUrl(url);
                    handler.obtainMessage(11, aBean).sendToTarget();
                } else {
                    // A null URL has already failed above. An empty string starts with neither
                    // prefix, so it reaches this point and is reported as failure code 9.
                    if (TextUtils.isEmpty(url)) {
                        notifyFailure();
                    } else if (handler != null && !isCancelled()) {
                        PareserBean aBean = new PareserBean();
                        aBean.setPlayUrl(url);
                        handler.obtainMessage(8, aBean).sendToTarget();
                    }
                }
                stopAsyncTask();
            }
        }
        );
    }

    private void resolveMytvUrl(String url) {
        String htm = url.replace("mytv://", "");
        OkHttpUtils.get(htm, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    notifyFailure();
                } else {
                    if (response.length() > 4) {
                        response = response.trim();
                        response = response.substring(2);
                        if (handler != null && !isCancelled()) {
                            PareserBean aBean = new PareserBean();
                            aBean.setPlayUrl(response);
                            handler.obtainMessage(8, aBean).sendToTarget();
                        }
                    } else {
                        notifyFailure();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                notifyFailure();
            }
        });
    }

    private void notifyFailure() {
        if (handler != null && !isCancelled()) {
            handler.obtainMessage(9).sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Void[] voids) {
        // Returns as soon as the dispatch is done. For the mytv and P2P paths, the result arrives
        // later through the callbacks, not through onPostExecute.
        return parseInBackground(voids);
    }

    public void stopAsyncTask() {
        if (parser != null && loaderActive) {
            parser.stopLoader();
            loaderActive = false;
        }
        // cancel(true) makes isCancelled() return true, so any callback that arrives afterwards
        // sends nothing to the handler.
        cancel(true);
    }
}
