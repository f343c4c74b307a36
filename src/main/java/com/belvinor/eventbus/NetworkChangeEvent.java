/*
 * Holds one flag in a public, non-final field, so any holder can change it.
 */
package com.belvinor.eventbus;

public class NetworkChangeEvent {
    public boolean isWifi; //是否为wifi

    public NetworkChangeEvent(boolean isWifi) {
        this.isWifi = isWifi;
    }
}
