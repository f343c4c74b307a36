/*
 * Derives a cache file name from a URL by hashing the whole URL and, when the URL ends in a short
 * extension, appending a separator and that extension. The extension check looks only at the text
 * after the last dot, and that dot must come after the last slash.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import mimo_1011.strings.codec.StringDecoder;

public class UrlFileNamer implements NameResolver {
    private static final int MAX_EXTENSION_LENGTH = 4;

    private String extractExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        String empty = "";
        // Rejects URLs with no dot, a dot inside a path segment before the last slash, or an
        // extension of five or more characters. For example, ".jpeg" is kept (4 chars), while
        // ".png?v=1" gives "png?v=1" (7 chars) and is dropped.
        if (dotIndex == -1 || dotIndex <= slashIndex || dotIndex + 2 + MAX_EXTENSION_LENGTH <= url.length()) {
            return empty;
        }
        return url.substring(dotIndex + 1, url.length());
    }

    @Override
    public String getFileName(String url) {
        String extractExtension = extractExtension(url);
        // The hash covers the full URL, query included, so different URLs with the same extension
        // still get distinct names.
        String hashString = CodecUtils.hashString(url);
        // A URL ending in a dot yields an empty extension, so the name is just the hash.
        if (!TextUtils.isEmpty(extractExtension)) {
            StringBuilder sb = new StringBuilder();
            sb.append(hashString);
            sb.append(StringDecoder.decode(new byte[0], ""));
            sb.append(extractExtension);
            hashString = sb.toString();
        }
        return hashString;
    }
}
