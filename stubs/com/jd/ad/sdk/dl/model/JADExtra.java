/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. Extra data of a loaded ad (its price).
 */
package com.jd.ad.sdk.dl.model;

public interface JADExtra {
    int getPrice();
}
