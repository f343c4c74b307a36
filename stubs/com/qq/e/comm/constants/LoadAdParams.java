/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Extra parameters of an ad request.
 */
package com.qq.e.comm.constants;

public class LoadAdParams {
}
