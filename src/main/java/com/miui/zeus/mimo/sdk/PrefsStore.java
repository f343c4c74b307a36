/*
 * Wraps one named SharedPreferences file with typed getters and setters that still work when no
 * application context is available. The constructor opens the file in private mode only when
 * AppContext supplies a context. Otherwise prefs stays null: getters return the caller's default,
 * getAll returns a new empty map, contains returns false, and every write or removal does nothing.
 * Each method except the constructor first offers the call to the patch proxy and returns its
 * result when supported. Writes go through an editor and apply(), so in-memory values change at
 * once while the disk write happens in the background.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Store of SharedPrefs
 */
public class PrefsStore {
    /**
     * Patch redirect checked by every method except the constructor; a supported result replaces
     * the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when no context was available at construction; it is never assigned later, so such an
     * instance stays a no-op store.
     */
    private SharedPreferences prefs;

    public PrefsStore(String name) {
        Context context = AppContext.getContext();
        if (context != null) {
            // The caller's name selects the file, so two stores built with the same name share
            // their data.
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 2638,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            // A patched result is returned as is, without the null-prefs check below.
            return (String) result.result;
        }
        if (prefs == null) {
            return defaultValue;
        }

        // Gives the default when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException rather than fall back.
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2637,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // apply() reports no failure, so callers cannot learn whether the value reached disk.
        edit.apply();
    }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 2640,
                new Class[]{String.class, Set.class}, Set.class);
        if (result.isSupported) {
            return (Set<String>) result.result;
        }
        if (prefs == null) {
            return defaultValue;
        }

        // The set comes straight from SharedPreferences without a copy; copyStringSet returns a
        // copy the caller can change.
        return prefs.getStringSet(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2639,
                new Class[]{String.class, Set.class}, void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(key, value);
        edit.apply();
    }

    public int getInt(String key, int defaultValue) {
        // The default is boxed as an Integer for the proxy, and a patched result is unboxed
        // through the Integer cast below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect,
                false, 2642, new Class[]{String.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (prefs == null) {
            return defaultValue;
        }

        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 2641,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public long getLong(String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect,
                false, 2644, new Class[]{String.class, long.class}, long.class);
        if (result.isSupported) {
            // A patched result must be a Long, since it is cast before unboxing.
            return (Long) result.result;
        }
        if (prefs == null) {
            return defaultValue;
        }

        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 2643,
                new Class[]{String.class, long.class}, void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public float getFloat(String key, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect,
                false, 2646, new Class[]{String.class, float.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (prefs == null) {
            return defaultValue;
        }

        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        if (PatchProxy.proxy(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 2645,
                new Class[]{String.class, float.class}, void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Booleans go to the proxy as a Byte, 1 for true and 0 for false, while a patched result
        // comes back as a Boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2648, new Class[]{String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                2647, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    @SuppressWarnings("unchecked")
    public Map<String, ?> getAll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2649, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, ?>) result.result;
        }
        if (prefs == null) {
            // A new empty map on each call, so callers never share one instance.
            return new HashMap<>();
        }
        // Returns the map from SharedPreferences itself; no copy is made here.
        return prefs.getAll();
    }

    public void removeKey(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2650, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
    }

    public void removeKeys(String[] keys) {
        if (PatchProxy.proxy(new Object[]{keys}, this, changeQuickRedirect, false, 2651, new Class[]{String[].class},
                void.class).isSupported) {
            return;
        }
        // An array that CollectionUtils.isEmpty reports as empty returns at once, before prefs is
        // even checked.
        if (CollectionUtils.isEmpty(keys)) {
            return;
        }
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        // Each non-empty key is queued on one editor, and all removals land in a single apply;
        // null or empty entries are skipped, so {"a", "", null, "b"} removes only a and b.
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                edit.remove(key);
            }
        }
        edit.apply();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], void.class).isSupported) {
            return;
        }
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();
        // Clears every key in this named file only, in a single apply.
        edit.clear();
        edit.apply();
    }

    public boolean contains(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2653,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Gives false when prefs is null, so a missing context reads as key absent.
        return prefs != null && prefs.contains(key);
    }

    /**
     * Returns a new HashSet the caller owns: a null store gives an empty set, and so does a lookup
     * returning null; otherwise the stored set is copied. For example, with the key absent and
     * defValues null, getStringSet returns null and an empty HashSet comes back.
     */
    @SuppressWarnings("unchecked")
    public static Set<String> copyStringSet(PrefsStore prefsStore, String key, Set<String> defValues) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prefsStore, key, defValues}, null, changeQuickRedirect, true,
                2654, new Class[]{PrefsStore.class, String.class, Set.class}, Set.class);
        if (result.isSupported) {
            return (Set<String>) result.result;
        }
        if (prefsStore == null) {
            return new HashSet<>();
        }
        Set<String> setVal = prefsStore.getStringSet(key, defValues);
        if (setVal == null) {
            return new HashSet<>();
        } else {
            return new HashSet<>(setVal);
        }
    }

}
