/*
 * Resolves plugin and native library files under the app's files directory, trying the directory
 * itself before its native subdirectory.
 */
package com.belnovio.android.util;

import android.content.Context;

import com.belvinor.TvMainApplication;

import java.io.File;

public class LibLoader {

    /**
     * Prefixes the name with lib and loads it from the files directory, falling back to native/
     * when the first file is missing. For example, loadLib("foo") tries files/libfoo, then
     * files/native/libfoo. Any Throwable from System.load is printed and reported as false.
     */
    public static boolean loadLib(String libName) {
        libName = "lib" + libName + "";
        String filespath = TvMainApplication.APPLICTIONCONTEXT.getFilesDir() + "/" + libName;
        if (!new File(filespath).exists()) {
            filespath = TvMainApplication.APPLICTIONCONTEXT.getFilesDir() + "/native/" + libName;
        }

        try {
            System.load(filespath);

            return true;
        } catch (Throwable e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Uses the same two-place lookup without the lib prefix and returns an empty string when
     * neither file exists.
     */
    public static String getJarPath(String libName) {
        String filespath = TvMainApplication.APPLICTIONCONTEXT.getFilesDir() + "/" + libName;
        if (!new File(filespath).exists()) {
            filespath = TvMainApplication.APPLICTIONCONTEXT.getFilesDir() + "/native/" + libName;
        }
        if (new File(filespath).exists()) {
            return filespath;
        } else {
            return "";
        }

    }

    public static String getDownJarPath(final Context context, final String libName) {
        return context.getFilesDir() + "/" + libName;
    }

    /**
     * The temporary path is the download path plus .temp.
     */
    public static String getLibTempPath(final Context context, final String libName) {
        return context.getFilesDir() + "/" + libName + ".temp";
    }

}
