// Stands in for a missing part of the MiMo ad SDK: its internal event bus.
// A plain stand-in: no event is ever posted, so subscribers are only kept.
package com.miui.zeus.mimo.sdk;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();
    private final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
