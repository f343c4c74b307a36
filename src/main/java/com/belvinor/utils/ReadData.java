package com.belvinor.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file bundled in the app's assets (area_classify_list.json, feedback.json).
 */
public class ReadData {

    /**
     * @return the whole file decoded with the charset, or "" when it cannot be read
     */
    public static String read(String fileName, Context context, String charset) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return "";
        }
    }
}
