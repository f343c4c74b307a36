/*
 * Null-tolerant helpers for arrays, collections, maps and org.json values, in which a null
 * container counts as empty with size 0 and an out-of-range lookup yields null instead of
 * throwing. The size helpers are the base: each isEmpty compares sizeOf or lengthOf with zero,
 * each isNotEmpty negates the matching isEmpty, and each getOrNull bounds-checks through sizeOf or
 * lengthOf. Every method except the three nullToEmpty overloads and lengthOf first calls
 * PatchProxy.proxy with its arguments and a distinct number, and returns that result instead of
 * running its own body when the result reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CollectionUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing shown here assigns it, so it
     * keeps whatever value is set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CollectionUtils() {
    }

    /**
     * A null list becomes the shared immutable empty list, so callers may iterate it but any add
     * throws UnsupportedOperationException; a non-null list is returned as the same instance.
     */
    public static <T> List<T> nullToEmpty(List<T> in) {
        return in == null ? Collections.<T>emptyList() : in;
    }

    public static <K, V> Map<K, V> nullToEmpty(Map<K, V> in) {
        return in == null ? Collections.<K, V>emptyMap() : in;
    }

    public static <T> Set<T> nullToEmpty(Set<T> in) {
        return in == null ? Collections.<T>emptySet() : in;
    }

    public static <T> boolean isEmpty(T[] arr) {
        // The argument is boxed into the array, the receiver is null and the flag is true because
        // the method is static, and the parameter and return types pick out this overload; when
        // isSupported is set, the boxed result is unboxed and returned in place of the body.
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {arr}, null, changeQuickRedirect, true, 2538, new Class[] {Object[].class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return lengthOf(arr) == 0;
    }

    public static <T> boolean isNotEmpty(T[] arr) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {arr}, null, changeQuickRedirect, true, 2542, new Class[] {Object[].class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return !isEmpty(arr);
    }

    /**
     * A null array has length 0, which is what makes isEmpty(null) true and isNotEmpty(null)
     * false.
     */
    public static <T> int lengthOf(T[] arr) {
        return arr != null ? arr.length : 0;
    }

    public static int sizeOf(Collection<?> collection) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {collection}, null, changeQuickRedirect, true, 2529, new Class[] {Collection.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        return collection != null ? collection.size() : 0;
    }

    public static int sizeOf(Map<?, ?> map) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {map}, null, changeQuickRedirect, true, 2530, new Class[] {Map.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        return map != null ? map.size() : 0;
    }

    public static int sizeOf(JSONArray array) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {array}, null, changeQuickRedirect, true, 2531, new Class[] {JSONArray.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        return array != null ? array.length() : 0;
    }

    public static int sizeOf(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {object}, null, changeQuickRedirect, true, 2532, new Class[] {JSONObject.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        return object != null ? object.length() : 0;
    }

    public static <T> T getOrNull(List<T> list, int index) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {list, Integer.valueOf(index)}, null, changeQuickRedirect, true, 2533, new Class[] {List.class, int.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }

        // The checks short-circuit so list.get runs only for 0 <= index < size; for a
        // three-element list, index 2 returns the element while 3 and -1 return null. A null
        // result can also be a stored null element, so it does not prove the index was out of
        // range.
        return list != null && index >= 0 && sizeOf(list) > index ? list.get(index) : null;
    }

    /**
     * Null comes back for a null map and for a key that is absent or mapped to null; how a null
     * key is treated is left to the map's own get.
     */
    public static <K, V> V getValueOrNull(Map<K, V> map, K key) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {map, key}, null, changeQuickRedirect, true, 2534, new Class[] {Map.class, Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return (V) proxyResult.result;
        }

        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    public static <T> T getOrNull(T[] arr, int index) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {arr, Integer.valueOf(index)}, null, changeQuickRedirect, true, 2535, new Class[] {Object[].class, int.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }

        // Same bounds rule as the list form: for an array of length 2, index 1 yields arr[1],
        // while 2 or any negative index yields null with no ArrayIndexOutOfBoundsException.
        return arr != null && index >= 0 && lengthOf(arr) > index ? arr[index] : null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {collection}, null, changeQuickRedirect, true, 2536, new Class[] {Collection.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Going through sizeOf makes a null collection count as empty, and sizeOf runs its own
        // proxy check before counting.
        return sizeOf(collection) == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {collection}, null, changeQuickRedirect, true, 2541, new Class[] {Collection.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Negating isEmpty means a null collection gives false here.
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {map}, null, changeQuickRedirect, true, 2537, new Class[] {Map.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return sizeOf(map) == 0;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {map}, null, changeQuickRedirect, true, 2543, new Class[] {Map.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return !isEmpty(map);
    }

    public static boolean isEmpty(JSONArray array) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {array}, null, changeQuickRedirect, true, 2539, new Class[] {JSONArray.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // JSONArray.length() is the element count, so both null and an empty array count as empty.
        return sizeOf(array) == 0;
    }

    public static boolean isNotEmpty(JSONArray array) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {array}, null, changeQuickRedirect, true, 2544, new Class[] {JSONArray.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return !isEmpty(array);
    }

    public static boolean isEmpty(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {object}, null, changeQuickRedirect, true, 2540, new Class[] {JSONObject.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // JSONObject.length() counts name/value pairs, so null and an object with no pairs are
        // both empty.
        return sizeOf(object) == 0;
    }

    public static boolean isNotEmpty(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {object}, null, changeQuickRedirect, true, 2545, new Class[] {JSONObject.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return !isEmpty(object);
    }
}
