/*
 * Writes Android log output at five levels, and each method is gated by getLogLevel. That level is
 * 1000 when MimoSdkInitHolder reports debug on and 1 otherwise, so with debug off only error and
 * warn output appears. Plain variants split long text through printChunks, while the WithThrowable
 * variants log one line holding the message and an IP-masked stack trace. Every tag passes through
 * formatTag, which combines the static logPrefix and processName set by init or initWithFlag with
 * the caller's tag and the current thread.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import mimo_1011.string.codec.StringDecoder;

public class Logger {
    /**
     * Used in the tag in place of the thread name whenever the caller runs on the main thread.
     */
    private static final String MAIN_THREAD_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final int MAX_SEGMENT_LENGTH = 3000;
    /**
     * Captured once when the class loads; formatTag compares each caller's thread id against it.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();
    private static String logPrefix = StringDecoder.decode(new byte[]{}, "");
    private static String processName;

    /**
     * Thresholds used below are: error 0, warn 1, info 2, debug 3 and verbose 4. A level of 1
     * admits error and warn, and 1000 admits all five.
     */
    private static int getLogLevel() {
        return MimoSdkInitHolder.isDebugOn() ? 1000 : 1;
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        if (getLogLevel() >= 0) {
            Log.e(formatTag(tag), formatMessage(message, t));
        }
    }

    public static void error(String tag, String message) {
        if (getLogLevel() >= 0) {
            printChunks(formatTag(tag), message, 0);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable t) {
        if (getLogLevel() >= 1) {
            Log.w(formatTag(tag), formatMessage(message, t));
        }
    }

    public static void warn(String tag, String message) {
        if (getLogLevel() >= 1) {
            printChunks(formatTag(tag), message, 1);
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable t) {
        if (getLogLevel() >= 2) {
            Log.i(formatTag(tag), formatMessage(message, t));
        }
    }

    public static void info(String tag, String message) {
        if (getLogLevel() >= 2) {
            printChunks(formatTag(tag), message, 2);
        }
    }

    public static void verboseWithThrowable(String tag, String message, Throwable t) {
        if (getLogLevel() >= 4) {
            Log.v(formatTag(tag), formatMessage(message, t));
        }
    }

    public static void verbose(String tag, String message) {
        if (getLogLevel() >= 4) {
            printChunks(formatTag(tag), message, 4);
        }
    }

    /**
     * Null elements are skipped and the rest are joined with no separator, so debug(tag, "a",
     * null, 5) logs "a5". A null array logs nothing.
     */
    public static void debug(String tag, Object... msg) {
        if (getLogLevel() >= 3 && msg != null) {
            StringBuilder sb = new StringBuilder();
            for (Object o : msg) {
                if (o != null) {
                    sb.append(o.toString());
                }
            }
            debugMessage(tag, sb.toString());
        }
    }

    public static void debugMessage(String tag, String message) {
        if (getLogLevel() >= 3) {
            printChunks(formatTag(tag), message, 3);
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable t) {
        if (getLogLevel() >= 3) {
            Log.d(formatTag(tag), formatMessage(message, t));
        }
    }

    // Splits long messages into segments of 3000 characters so logcat does not truncate them
    private static void printChunks(String tag, String message, int level) {
        // The loop runs msgLength/3000 + 1 times, and the start < end check drops the empty last
        // pass when the length is an exact multiple. For 6000 characters, the chunks are 0–3000
        // and 3000–6000, and i=2 is skipped. For 7000 characters, a third chunk covers 6000–7000.
        // A null or empty message logs nothing, and a level outside 0–4 drops every chunk.
        if (!TextUtils.isEmpty(message)) {
            int msgLength = message.length();
            for (int i = 0; i <= msgLength / 3000; i++) {
                int start = i * 3000;
                int end = Math.min(msgLength, (i + 1) * 3000);
                if (start < end) {
                    String chunk = message.substring(start, end);
                    if (level == 0) {
                        Log.e(tag, chunk);
                    } else if (level == 1) {
                        Log.w(tag, chunk);
                    } else if (level == 2) {
                        Log.i(tag, chunk);
                    } else if (level == 3) {
                        Log.d(tag, chunk);
                    } else if (level == 4) {
                        Log.v(tag, chunk);
                    }
                }
            }
        }
    }

    /**
     * Off the main thread, the thread id stands in for an empty thread name. The process-name
     * segment and its trailing constant are appended only after initWithFlag has set a non-empty
     * processName.
     */
    public static String formatTag(String tag) {
        String threadName;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = MAIN_THREAD_NAME;
        } else {
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(tag);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(processName)) {
            sb.append(processName);
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(threadName);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        return sb.toString();
    }

    private static String formatMessage(String message, Throwable t) {
        // A newline separates the caller's message from the trace, so the trace starts on its own
        // line in logcat.
        return message + "\n" + getStackTraceText(t);
    }

    // Masks IP addresses found in the stack trace
    public static String getStackTraceText(Throwable t) {
        // Every match of Patterns.IP_ADDRESS in the Log.getStackTraceString text is replaced.
        // DiagnosisResult also uses this method to build its error text.
        return Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Context context, String prefix) {
        initWithFlag(context, prefix, true);
    }

    /**
     * processName changes only when a context is given and the flag is true; otherwise any earlier
     * value stays. logPrefix is replaced on every call, even with null.
     */
    public static void initWithFlag(Context context, String prefix, boolean isHasPackageName) {
        if (context != null && isHasPackageName) {
            processName = stripPackagePrefix(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
        }
        logPrefix = prefix;
    }

    /**
     * Keeps the text that starts one character after the last place keyPrefix begins. For a
     * one-character prefix "/", the input "a/b/c" gives "c". A name without the prefix is returned
     * whole, and null is returned when either argument is empty.
     */
    private static String stripPackagePrefix(String packageName, String keyPrefix) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(keyPrefix)) {
            if (!packageName.contains(keyPrefix)) {
                return packageName;
            }
            return packageName.substring(packageName.lastIndexOf(keyPrefix) + 1);
        }
        return null;
    }
}
