/*
 * A plain mutable holder for one stored row. The query code assigns its public fields directly,
 * and toString joins every field into a single line of text.
 */
package com.xiaomi.onetrack.config;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class CacheRecord {

    public long timestamp;
    public long duration;
    public JSONObject extra;
    public String key;
    public String content;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(key)
            .append("");
        builder.append(StringDecoder.decode(new byte[]{}, ""))
            .append(timestamp).append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(duration).append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(content).append("");
        // A null JSONObject, or a null key or content, goes through StringBuilder.append and
        // prints as "null" instead of throwing.
        builder.append(StringDecoder.decode(new byte[]{}, "")).append(extra)
            .append("");
        return builder.toString();
    }
}
