/*
 * Tests drive YKBrowser under Robolectric, reaching it as a user would through a link on the login
 * screen or, in one test, an entry on the main screen's more page. The engine helper digs out the
 * system WebView beneath the browser's view, and the tests invoke its shadow's chrome client, web
 * view client, JavaScript bridge and download listener by hand. They check the title, back
 * navigation, what bridge calls return or start, and that apk downloads wait for storage
 * permission.
 */
package com.belvinor.mvp.view.activity.ykbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.view.activity.AccountTesting;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.activity.LoginActivity;
import com.belvinor.mvp.view.activity.TvMainActivity;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.weiget.TvTitleBar;
import com.commonlib.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.LocalBackend;

/** The in-app browser opened from a page link; the engine's part (titles, history) is played by the test. */
@RunWith(RobolectricTestRunner.class)
public class YKBrowserTest {

    /** Taps the sign-in screen's link "《用户使用协议》" and opens the browser it starts. */
    private static YKBrowser openAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = login.findViewById(R.id.login_user_xieyi);
        Spanned text = (Spanned) links.getText();
        // The first clickable span's onClick is called directly; index 0 must stay the agreement
        // link or this helper opens the wrong page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(links);
        // Robolectric only records the started intent, so the browser is built from it here.
        return Robolectric.buildActivity(YKBrowser.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The system web view that the X5 view runs on while its own core is not loaded. */
    private static WebView engine(YKBrowser browser) {
        // Child 0 of the webView1 container must be the X5 view; the cast to
        // android.webkit.WebView holds only while it wraps the system view.
        ViewGroup x5 = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.webView1)).getChildAt(0);
        return (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    private static void back(YKBrowser browser) {
        // Sends a full down-up pair, as a hardware back press would.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aLinkOpensThePageWithItsTitleAndBackWalksItsHistoryThenCloses() {
        YKBrowser browser = openAgreement();
        WebView web = engine(browser);
        ShadowWebView page = shadowOf(web);
        assertEquals("https://h5.sitehost.example/xieyi.html", page.getLastLoadedUrl());
        // The title the chrome client receives is copied into the browser's title bar.
        page.getWebChromeClient().onReceivedTitle(web, "用户使用协议");
        assertEquals("用户使用协议", ((TvTitleBar) browser.findViewById(R.id.yk_browser_title)).getTvTitle().getText().toString());
        // a link on the page: http pages stay in the browser, and the history grows
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.sitehost.example/mianze.html"));
        // The shadow does not navigate, so the history is pushed by hand. With two entries the
        // first back goes back; with one left, the second back closes the browser.
        page.pushEntryToHistory("https://h5.sitehost.example/xieyi.html");
        page.pushEntryToHistory("https://h5.sitehost.example/mianze.html");
        back(browser);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        back(browser);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aRecommendedEntryOfTheMorePageOpensItsPageInTheBrowser() throws Exception {
        // Starts the local backend before the main screen asks it for data.
        LocalBackend.shared();
        TvMainActivity main = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        AccountTesting.forgetLastTap(); // a tap of the test before would filter this one
        main.findViewById(R.id.main_bottom_more).performClick();
        RecyclerView entries = main.findViewById(R.id.more_rv_push);
        // Polls up to 250 times at 20 ms, about 5 seconds, for the recommended entries, idling the
        // main looper so posted results are applied.
        for (int i = 0; i < 250 && (entries.getAdapter() == null || entries.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A manual measure and layout at 1080x1920 gives the list a child 0 to click.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 1080, 1920);
        entries.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(YKBrowser.class.getName(), page.getComponent().getClassName());
        // The entry's URL travels in the CommonJumpBean under the "BANQUANERRORBEAN" extra.
        assertEquals("https://apps.example/weather.html", ((CommonJumpBean) page.getSerializableExtra("BANQUANERRORBEAN")).getUrl());
    }

    @Test
    public void thePagesBridgeCallsReachTheCodeTheyName() {
        YKBrowser browser = openAgreement();
        WebView web = engine(browser);
        // "xuanfu" is the name the bridge object is registered under in the web view.
        YKBrowser.JavaScriptCallBack bridge = (YKBrowser.JavaScriptCallBack) shadowOf(web).getJavascriptInterface("xuanfu");
        PreferencesUtil.getInstance().putString("token", "t-1");
        // onPageStarted tells the bridge which page it serves; on the agreement's host it hands
        // out the stored token.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://h5.sitehost.example/xieyi.html", null);
        assertEquals("t-1", bridge.getToken());
        // a link to another site: its page gets neither the token nor the device id
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/", null);
        assertEquals("", bridge.getToken());
        assertEquals("", bridge.getImei());
        bridge.login();
        assertEquals("您还未登录， 请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        // Only the first argument is checked, as the player's "tvCode"; playerType comes out as
        // "default" for these arguments.
        bridge.openPlayer("101", "2", "3", "新闻一台", "4");
        Intent player = shadowOf(browser).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("101", player.getStringExtra("tvCode"));
        assertEquals("default", player.getStringExtra("playerType"));
    }

    @Test
    public void anApkLinkIsDownloadedOnceStorageMayBeWritten() {
        YKBrowser browser = openAgreement();
        ShadowWebView page = shadowOf(engine(browser));
        tapApkLink(page);
        // Without the permission, the browser asks for WRITE_EXTERNAL_STORAGE and enqueues
        // nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(browser).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Once granted, a second tap downloads straight away, so the request count goes from 0 to
        // 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapApkLink(page);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void anApkLinkIsDownloadedWhenStorageIsGrantedOnAsking() {
        YKBrowser browser = openAgreement();
        tapApkLink(shadowOf(engine(browser)));
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers the recorded request with its own code, so the browser's result handler starts
        // the deferred download.
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /** The page's link to the backend's apk starts a download. */
    private static void tapApkLink(ShadowWebView page) {
        // The apk URL is built from the local backend's root URL; the listener gets the apk MIME
        // type and a length of 10.
        String apk = LocalBackend.shared().rootUrl() + "packages/app.apk";
        page.getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 10);
        // Runs the work the listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
