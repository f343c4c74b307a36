/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Video play options of an ad.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
}
