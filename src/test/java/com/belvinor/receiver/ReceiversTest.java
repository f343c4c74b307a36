/*
 * Registers NetworkChangeReceiver for the connectivity broadcast and drives it through
 * Robolectric's connectivity shadow, while Heard listens on the default EventBus. Two wifi
 * broadcasts in a row, then a mobile one, must post exactly true then false, and an unrelated
 * battery intent must post nothing. The second test calls DownApkReceiver directly with and
 * without a CommonJumpBean extra. Only the first call may reach the DownloadManager shadow, with
 * the bean's URL and name as the request's address and title.
 */
package com.belvinor.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.belvinor.eventbus.NetworkChangeEvent;
import com.belvinor.mvp.bean.CommonJumpBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The network change receiver as the player registers it, the APK download receiver as the main screen registers it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    public static class Heard {
        /**
         * Each posted event's isWifi flag, in order of arrival.
         */
        final List<Boolean> wifi = new ArrayList<>();

        @Subscribe
        public void onChange(NetworkChangeEvent event) {
            wifi.add(event.isWifi);
        }
    }

    /**
     * Makes the given network type the active, connected one, sends the connectivity broadcast,
     * and idles the main looper so the registered receiver has run before the next call.
     */
    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAChangeOfWifiIsPosted() {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        app.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        network(ConnectivityManager.TYPE_WIFI);
        // A second wifi broadcast repeats the same state, so the expected list has no second true.
        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        // Called directly with another action to show that intents other than a connectivity
        // change post nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED));
        // Unregistered before asserting so this Heard does not stay on the shared default bus
        // after the test.
        EventBus.getDefault().unregister(heard);
        assertEquals(List.of(true, false), heard.wifi);
    }

    @Test
    public void aDownloadAskedForIsHandedToTheDownloadManager() {
        String action = app.getPackageName() + ".YKVideoPlayerActivityToDeskTopActivity";
        DownApkReceiver receiver = new DownApkReceiver();
        CommonJumpBean bean = new CommonJumpBean();
        bean.setUrl("http://127.0.0.1/files/update.apk");
        bean.setName("新版本");
        receiver.onReceive(app, new Intent(action).putExtra("BanQuanErrorBean", bean));
        // Without the bean extra no request may be enqueued, so the count must stay at one.
        receiver.onReceive(app, new Intent(action));

        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1/files/update.apk", request.getUri().toString());
        assertEquals("新版本", request.getTitle().toString());
    }
}
