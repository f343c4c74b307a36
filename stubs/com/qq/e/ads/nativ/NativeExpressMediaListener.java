/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Video events of an express ad.
 */
package com.qq.e.ads.nativ;

public interface NativeExpressMediaListener {
}
