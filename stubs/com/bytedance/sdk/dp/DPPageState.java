/*
 * Plain stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp), a service not rebuilt
 * here: only the members the project uses. State of a widget page.
 */
package com.bytedance.sdk.dp;

public class DPPageState {
}
