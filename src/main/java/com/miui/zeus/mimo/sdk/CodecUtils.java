package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import mimo_1011.text.codec.StringDecoder;

public class CodecUtils {

    public static final String DEFAULT_TEXT =
            StringDecoder.decode(new byte[]{}, "");

    /**
     * Maximum number of byte to output for {@link #bytesPreview}
     */
    public static final int MAX_PREVIEW_BYTES = 16;

    public static final int BUFFER_SIZE = 8192;

    /**
     * Validates an offset and count for a buffer.
     *
     * @param buffer the buffer.
     * @param offset the offset.
     * @param count  the count.
     */
    public static void checkBounds(byte[] buffer, long offset, int count) {
        NullChecks.checkNotNull(buffer, StringDecoder.decode(new byte[]{}, ""));

        NullChecks.checkArgument(offset >= 0,
                StringDecoder.decode(new byte[]{}, ""));

        NullChecks.checkArgument(count >= 0 && count <= buffer.length,
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Decodes the provided URL.
     */
    public static String decodeUrl(String str) {
        try {
            return URLDecoder.decode(str,
                    StringDecoder.decode(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Encodes the provided URL.
     */
    public static String encodeUrl(String str) {
        try {
            return URLEncoder.encode(str,
                    StringDecoder.decode(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    public static String getMimeType(String url) {

        // MimeTypeMap，从MimeType后缀中找
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String mimeType = null;

        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            mimeType = myMime.getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    private static String formatBytes(byte[] hash) {
        StringBuffer buf = new StringBuffer();
        for (byte b : hash) {
            buf.append(String.format(
                    StringDecoder.decode(new byte[]{}, ""), b));
        }
        return buf.toString();
    }

    /**
     * Closes 'closeable', ignoring any exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Ignore all exceptions
            }
        }
    }

    /**
     * Returns the digest of the target String, formatted by {@link #formatBytes}.
     */
    public static String hashString(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] hash = md.digest(str.getBytes());
            return formatBytes(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a string containing a concise, human-readable description of the
     * given byte array.
     *
     * @param bytes a byte array
     * @param length a length to use instead of {@code bytes.length}
     */
    public static String bytesPreview(byte[] bytes, int length) {
        int previewLength = Math.min(MAX_PREVIEW_BYTES, Math.max(length, 0));
        String preview = Arrays.toString(Arrays.copyOfRange(bytes, 0, previewLength));
        // Drop the closing ']' if the preview was cut off
        return (previewLength < length) ? preview.substring(0, preview.length() - 1)
                + StringDecoder.decode(new byte[]{}, "") : preview;
    }

}
