/*
 * Plain stand-in (kind 2) for the Bytedance AppLog SDK's logger callback, which no registry serves.
 * The stand-in AppLog writes no log, so this is never called.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
