/*
 * Wraps an execute step as a Runnable that never lets a failure escape: any Throwable is logged
 * with a formatted message and swallowed.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo.strings.codec.StringDecoder;

public abstract class LoggingTask implements Runnable {
    private String message;
    public boolean enabled;
    private String tag;

    public LoggingTask(String str, String str2) {
        this(str, str2, false);
    }

    /**
     * A null tag or message becomes an empty string; enabled is false when the two-argument
     * constructor is used.
     */
    public LoggingTask(String str, String str2, boolean z) {
        String str3 = "";
        this.tag = str == null ? str3 : str;
        if (str2 != null) {
            str3 = str2;
        }
        this.message = str3;
        this.enabled = z;
    }

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            // The decoded format receives the message as its only argument, and the tag is mapped
            // through LogTags before logging.
            final String string2 = StringDecoder.decode(new byte[0], "");
            Object[] objArr = new Object[1];
            objArr[0] = message;
            String format = String.format(string2, objArr);
            Log.e(LogTags.getTag(tag), format, e);
        }
    }
}
