/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Server-side reward verification options.
 */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
}
