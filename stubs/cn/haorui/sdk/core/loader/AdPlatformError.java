/*
 * Plain stand-in for the Haorui ad SDK (cn.haorui.sdk), a service not rebuilt here: only the
 * members the project uses. An error reported by an ad platform.
 */
package cn.haorui.sdk.core.loader;

public class AdPlatformError {
}
