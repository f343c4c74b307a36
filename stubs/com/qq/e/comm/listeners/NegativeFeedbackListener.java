/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Told when the user dismisses an ad as unwanted.
 */
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
}
