/*
 * Reads network facts about the device: the first non-loopback IPv4 address of the local
 * interfaces, optionally in Base64, and a classification of the active connection. getNetworkType
 * reduces ConnectivityManager data to an int, and netStateFromType maps that int to a NetState.
 * isWifi, isMobile4G and getNetStateName all go through that chain. Each call queries the system
 * again, since nothing is cached.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import mimo_1011.string.codec.StringDecoder;

public final class NetworkUtils2 {
    public static final int TYPE_NONE = 0;
    /**
     * Negative, so it stays apart from the mobile subtype values that getNetworkType can return.
     */
    public static final int TYPE_WIFI = -1;

    private NetworkUtils2() {
    }

    /**
     * Returns null when no address is found, and an empty string if encoding throws. Flag 2 is
     * Base64.NO_WRAP, so the output has no line breaks. The bytes use the platform default
     * charset.
     */
    public static String getLocalIpBase64() {
        String result = null;
        String addr = getLocalIpAddress();
        if (!TextUtils.isEmpty(addr)) {
            try {
                result = Base64.encodeToString(addr.getBytes(), 2);
            } catch (Exception e) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Returns the first qualifying address in the order the system enumerates interfaces and their
     * addresses. Any exception, including from a null enumeration, yields null.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress addr = inetAddresses.nextElement();
                    if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address)) {
                        return addr.getHostAddress();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Returns TYPE_WIFI for unmetered networks, the mobile subtype for metered mobile networks, else TYPE_NONE
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            NetworkInfo network = connMgr.getActiveNetworkInfo();
            if (network == null || !network.isConnectedOrConnecting()) {
                return 0;
            }
            if (!connMgr.isActiveNetworkMetered()) {
                return -1;
            }
            if (network.getType() == 0) {
                return network.getSubtype();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isMobile4G(Context context) {
        return NetState.MN4G.equals(getNetState(context));
    }

    /**
     * A failed query is treated as connected, whereas getNetworkType treats a failure as no
     * network.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            NetworkInfo network = mgr.getActiveNetworkInfo();
            if (network == null || !network.isConnectedOrConnecting()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    private static NetState getNetState(Context context) {
        return netStateFromType(getNetworkType(context));
    }

    /**
     * Maps the TelephonyManager subtype codes returned by getNetworkType. For example, 13 and 20
     * give MN4G, 3 gives MN3G and 7 gives MN2G. Codes not listed, such as 16 to 19, fall through
     * to NONE. The nested switches act as one flat switch over the values from 0 to 15.
     */
    private static NetState netStateFromType(int type) {
        if (type == -1) {
            return NetState.WIFI;
        }
        if (type == 20) {
            return NetState.MN4G;
        }
        switch (type) {
            case 0:
                return NetState.NONE;
            case 1:
                return NetState.MN2G;
            case 2:
                return NetState.MN2G;
            default:
                switch (type) {
                    case 3:
                        return NetState.MN3G;
                    case 4:
                        return NetState.MN2G;
                    case 5:
                        return NetState.MN3G;
                    case 6:
                        return NetState.MN3G;
                    case 7:
                        return NetState.MN2G;
                    case 8:
                        return NetState.MN3G;
                    case 9:
                        return NetState.MN3G;
                    case 10:
                        return NetState.MN3G;
                    case 11:
                        return NetState.MN2G;
                    case 12:
                        return NetState.MN3G;
                    default:
                        switch (type) {
                            case 13:
                                return NetState.MN4G;
                            case 14:
                                return NetState.MN3G;
                            case 15:
                                return NetState.MN3G;
                            default:
                                return NetState.NONE;
                        }
                }
        }
    }
}
