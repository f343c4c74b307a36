/*
 * Plain stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp), a service not rebuilt
 * here: only the members the project uses. Ad events inside a content widget.
 */
package com.bytedance.sdk.dp;

public abstract class IDPAdListener {
}
