/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. A self-rendered ad; none is ever loaded, the project only tests for the type.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
