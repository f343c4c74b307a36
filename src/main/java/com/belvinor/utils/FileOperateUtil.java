/*
 * Resolves app-specific and external storage directories for a Context and copies files, either
 * from one path to another or from the packaged assets tree into a directory. The path getters
 * compute their results lazily and cache them in static fields, so the first Context used fixes
 * the root, html, native and cache paths for every instance. The html and native paths are built
 * on getRootPath. getExternalSdCardPath tries primary external storage first, then mount points
 * parsed from a system config file read through FileUtils.readFile; getTempSavePath uses it only
 * when the app has no external cache directory. CopyAssets walks the asset hierarchy recursively.
 */
package com.belvinor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class FileOperateUtil {
    /**
     * Used to resolve directories and open assets; the shared instance keeps whichever Context
     * first created it.
     */
    private Context context;
    /**
     * root path
     */
    private static String rootPath;
    /**
     * These path caches are static and stay null until their getter first runs, so a later
     * instance built with a different Context still sees the first computed values.
     */
    private static String rootNativePath;
    private static String rootHtmlPath;
    private static String rootCachePath;
    /**
     * the buffer size
     */
    private final int bufferSize = 8 * 1024;

    /**
     * Created lazily by getFileOperateUtil and reused afterwards.
     */
    private static FileOperateUtil instance;

    private static final boolean DEBUG = true;
    private static final String TAG = FileOperateUtil.class.getSimpleName();


    public FileOperateUtil(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the context passed on the first call is stored; later calls return the existing
     * instance and ignore their argument.
     */
    public static FileOperateUtil getFileOperateUtil(Context context) {
        if (instance == null) {
            instance = new FileOperateUtil(context);
        }
        return instance;
    }

    /**
     * @return the cache path,
     */
    public String getRootCachePath() {
        if (rootCachePath == null) {
            rootCachePath = context.getCacheDir().getPath();
        }
        return rootCachePath;
    }

    public String getRootHtmlPath() {
        if (rootHtmlPath == null) {
            // The result is the files directory plus "/html"; nothing is created on disk here, so
            // callers must create the directory themselves.
            rootHtmlPath = getRootPath() + "/html";
        }
        return rootHtmlPath;
    }

    public String getRootNativePath() {
        if (rootNativePath == null) {
            rootNativePath = getRootPath() + "/native";
        }
        return rootNativePath;
    }

    /**
     * Uses the external cache directory plus "/temp", falling back to the SD card path plus
     * "/temp". The directory is created if missing, and the path is returned whether or not
     * creation succeeded. Because getExternalSdCardPath never returns null, the fallback is at
     * worst "/mnt/temp".
     */
    public String getTempSavePath() {
        String result;

        if (context.getExternalCacheDir() != null) {
            result = context.getExternalCacheDir() + "/temp";
        } else {
            result = getExternalSdCardPath() + "/temp";
        }

        if (!new File(result).exists()) {
            new File(result).mkdirs();
        }

        return result;
    }


    /**
     * readFile joins all lines with spaces, so the whole file becomes one token stream. For every
     * token containing "dev_mount", the token two places later is kept if it exists on disk. For
     * example, "dev_mount sdcard /mnt/sdcard" adds "/mnt/sdcard". Repeated spaces produce empty
     * tokens that shift these positions, and a missing file yields an empty list.
     */
    private static ArrayList<String> getVoldMountPaths() {
        String fstab = FileUtils.readFile("/system/etc/vold.fstab");
        ArrayList<String> localArrayList = new ArrayList<>();
        if (fstab == null) {
            return localArrayList;
        }
        String[] arrayOfString = fstab.split(" ");
        for (int i = 0; i < arrayOfString.length; i++) {
            // the mount point is the second token after "dev_mount"
            if ((arrayOfString[i].contains("dev_mount")) && (i + 2 < arrayOfString.length)
                    && (new File(arrayOfString[(i + 2)]).exists())) {
                localArrayList.add(arrayOfString[(i + 2)]);
            }
        }
        return localArrayList;
    }


    /**
     * Returns the primary external storage path when it is mounted. Otherwise it probes each
     * parsed mount point, then returns the accepted one or "/mnt". It never returns null.
     */
    public static String getExternalSdCardPath() {
        String state = Environment.getExternalStorageState();
        String result;
        // we can read the External Storage...
        // Retrieve the primary External Public Directory
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorage = Environment.getExternalStorageDirectory();
            result = new File(externalStorage.getAbsolutePath()).getAbsolutePath();
        } else {
            result = null;
            // sdcard不能用
            Iterator<String> iterator = getVoldMountPaths().iterator();

            while (iterator.hasNext()) {
                String sd = iterator.next();
                // 是目录
                File localFile = new File(sd);
                // The loop does not stop at the first match: each writable directory overwrites
                // result, so the last candidate that passes these checks decides. Candidates that
                // fail this check leave the previous value untouched.
                if (localFile.isDirectory()
                        && localFile.canWrite()) {
                    result = localFile.getAbsolutePath();
                    // The timestamp keeps the probe name from matching an existing entry, because
                    // mkdirs returns false when the directory already exists, and that would be
                    // read as "not writable".
                    String str = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    File testWritable = new File(result, "test_" + str);
                    // 能够写入
                    if (testWritable.mkdirs()) {
                        testWritable.delete();
                    } else {
                        result = null;
                    }
                }

            }

            if (result != null) {
                return new File(result).getAbsolutePath();
            }

            // Reached when no candidate proved writable; "/mnt" is returned without any check.
            result = "/mnt";

        }

        return result;
    }

    public String getRootPath() {
        if (rootPath == null) {
            rootPath = context.getFilesDir().getPath();
        }
        return rootPath;
    }

    /**
     * Copies in 5 KB chunks and overwrites distFile. Both streams are closed by try-with-resources
     * even when a read or write throws, and the IOException propagates to the caller. The parent
     * directory of distFile must already exist.
     */
    public static void copyFile(File srcFile, File distFile) throws IOException {
        //新建文件输入流并对它进行缓冲
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFile));
             //新建文件输出流并对它进行缓冲
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(distFile))) {
            int len = -1;
            byte[] buffer = new byte[1024 * 5];
            //循环从输入流中读取 buffer字节
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                //将读取的字节输出流
                bufferedOutputStream.write(buffer, 0, len);
            }
            bufferedOutputStream.flush();
        }
    }

    /**
     * Names containing a dot are copied as files and all other names are recursed into as
     * directories. Because toDir is joined to the child name without a separator, it must end with
     * "/" for nested output to land inside it. For example, CopyAssets("web", "/out/") with asset
     * web/img/a.png recurses to ("web/img", "/out/img/") and writes /out/img/a.png. A failed
     * listing returns silently, while per-entry errors are printed and the loop continues.
     */
    public void CopyAssets(String assetDir, String toDir) {
        String[] files;
        try {
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(toDir);
        // if this directory does not exists, make one.
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // we make sure file name not contains '.' to be a folder.
                if (fileName.contains(".")) {
                    File outFile = new File(mWorkingPath, fileName);
                    // An existing output file is removed first, so each copy fully replaces
                    // earlier contents.
                    if (outFile.exists())
                        outFile.delete();
                    InputStream in = null;
                    // An empty assetDir means the asset root, where prefixing "/" would produce an
                    // invalid asset name.
                    if (assetDir.length() != 0)
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    else
                        in = context.getAssets().open(fileName);
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(outFile);

                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        // The nested finally closes the output stream even when closing the input
                        // stream throws.
                        try {
                            in.close();
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }
                    }
                } else {// If we have a directory, we make it and recurse.
                    // At the root, the bare name is the asset path; deeper down, it is appended to
                    // the parent asset path.
                    if (assetDir.length() == 0)
                        CopyAssets(fileName, toDir + fileName + "/");
                    else
                        CopyAssets(assetDir + "/" + fileName, toDir + fileName + "/");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
