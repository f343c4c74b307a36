/*
 * Plain stand-in (kind 2) for the Baidu location SDK's listener base (com.baidu.location), which no
 * registry serves. Only the member the project overrides.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
