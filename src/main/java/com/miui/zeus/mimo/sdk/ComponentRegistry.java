/*
 * Holds ClickRegion values in a map keyed by string, alongside a list and two text fields that
 * callers read and write directly. Only put touches the map, and a second put under the same key
 * replaces the earlier region.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class ComponentRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HashMap<String, ClickRegion> entriesByKey = new HashMap<>();
    public List<ClickRegion> entries;
    public String label;
    public String description;

    public void put(String key, ClickRegion region) {
        if (PatchProxy.proxy(new Object[]{key, region}, this, changeQuickRedirect, false, 2479, new Class[]{String.class, ClickRegion.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes through the HashMap, so a null key or null region is stored as-is rather than
        // rejected.
        this.entriesByKey.put(key, region);
    }
}
