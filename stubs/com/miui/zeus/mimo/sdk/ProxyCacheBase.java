// Stands in for a missing part of the MiMo ad SDK: the base of the resource cache. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public class ProxyCacheBase {
    protected final Cache cache;
    protected final BaseEventDispatcher dispatcher;

    public ProxyCacheBase(Cache cache, BaseEventDispatcher dispatcher) {
        this.cache = cache;
        this.dispatcher = dispatcher;
    }
}
