/*
 * Collects play lines for one channel and stores them as a local custom channel under the
 * channel's name. initView first stores the channel's own lines that pass isLink, then opens a web
 * search for the name plus 网络直播源 in a WebView. Each resource the page loads, and each link tapped,
 * that isStream accepts goes through addLine, which reads the stored channel, skips duplicates and
 * stops at MAX_LINES. addedCount counts the lines actually stored on this screen, and showCount
 * shows that count.
 */
package com.belvinor.mvp.view.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl;
import com.belvinor.mvp.bean.CustomFromNetBean;
import com.belvinor.mvp.bean.LocalCustomModel;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 百度一下,自动添加：站外搜索添加的频道（"model"）先存入自带的线路，再在百度搜索页里查找
 * "频道名+网络直播源"，页面加载中出现的直播流地址自动添加为该频道的线路（本地自定义频道，最多8条）。
 */
public class CustomFromNetBySerch extends TMBaseActivity {
    /** 一个频道最多的线路数，与手动添加、编辑线路相同 */
    private static final int MAX_LINES = 8;

    /**
     * Read from the "model" extra; initView assumes it is present, since its name is used at once
     * for the title and for every stored line.
     */
    CustomFromNetBean fromNetBean;
    private WebView webView;
    private TextView countView;
    private LocalCustomImpl localDao;
    /**
     * Counts only successful addLine calls made on this screen, so opening the same channel again
     * starts at 0 even if lines are already stored.
     */
    private int addedCount = 0;

    @Override
    public int layoutId() {
        return R.layout.activity_customfromnet_serch;
    }

    @Override
    public void initView() {
        fromNetBean = getIntent().getParcelableExtra("model");
        localDao = new LocalCustomImpl(this);
        TvTitleBar titleBar = findViewById(R.id.customfromnet_serch_title);
        titleBar.getTvTitle().setText(fromNetBean.getName());
        // throttleFirst drops further taps within a second of the first, so a double tap calls
        // finish once.
        RxView.clicks(titleBar.getIvReturn())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finish());
        countView = findViewById(R.id.customfromnet_serch_count);
        webView = findViewById(R.id.customfromnet_serch_web);
        // JavaScript and DOM storage let the results page run its scripts; resources those scripts
        // request still pass through onLoadResource.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tapped stream link is added; any other link opens in this page.
                if (!isStream(url) || !addLine(url)) {
                    // For a non-stream link, or a stream addLine refused because it is already
                    // stored or the channel is full, the URL is loaded here instead; returning
                    // true stops the WebView from loading it a second time.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // This fires for every sub-resource, so the same stream can arrive several times;
                // after the first, addLine's contains check turns repeats into no-ops.
                if (isStream(url)) {
                    addLine(url);
                }
            }
        });
        // The lines the channel came with are added first.
        for (String url : fromNetBean.getSourceUrls()) {
            // The filter is isLink, not isStream, so the channel's own http lines are kept even
            // when they are not m3u8 playlists.
            if (isLink(url)) {
                addLine(url);
            }
        }
        showCount();
        webView.loadUrl("https://www.baidu.com/s?&wd=" + URLEncoder.encode(fromNetBean.getName() + "网络直播源"));
    }

    /** Play links as the line dialog takes them: mms, rtmp, http and https. */
    private static boolean isLink(String url) {
        return url != null && (url.startsWith("mms://") || url.startsWith("rtmp://")
                || url.startsWith("http://") || url.startsWith("https://"));
    }

    /** A live stream among the page's loads: an rtmp/mms address or an m3u8 playlist. */
    private static boolean isStream(String url) {
        if (!isLink(url)) {
            return false;
        }
        if (url.startsWith("mms://") || url.startsWith("rtmp://")) {
            return true;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.endsWith(".m3u8");
    }

    /**
     * Stores the line under the channel name: a new local channel, or one more line of the one
     * already there. A line already stored, or one past the eighth, is not added.
     */
    private boolean addLine(String url) {
        String name = fromNetBean.getName();
        // The channel is looked up by name on every call, so lines stored by earlier calls are
        // seen by later ones.
        LocalCustomModel local = localDao.findChannel(name);
        if (local == null) {
            List<String> lines = new ArrayList<>();
            lines.add(url);
            localDao.insert(new LocalCustomModel(name, lines));
        } else {
            // The list is copied into a new ArrayList, so the stored model's list changes only
            // through setSourceUrls.
            List<String> lines = new ArrayList<>(local.getSourceUrls());
            if (lines.contains(url)) {
                return false;
            }
            // With 8 lines already stored, a ninth is refused with a toast; since onLoadResource
            // may report many streams, the toast can repeat once for each.
            if (lines.size() >= MAX_LINES) {
                TVToast.show(this, "此频道最多只能添加8条线路");
                return false;
            }
            lines.add(url);
            local.setSourceUrls(lines);
            localDao.update(local);
        }
        // Reached only after an insert or update, so the count matches the lines actually written.
        addedCount++;
        showCount();
        return true;
    }

    private void showCount() {
        countView.setText("已自动添加" + addedCount + "条线路");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public String getClassName() {
        return "自定义节目源(百度自动添加)页面";
    }
}
