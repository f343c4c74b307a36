/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. A drama.
 */
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
}
