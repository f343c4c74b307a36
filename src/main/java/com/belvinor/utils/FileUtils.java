/*
 * Static helpers that read text files, delete files and directory trees, resolve a download
 * storage root, unpack zip archives and write a decrypted copy of a packaged jar. readFile
 * supplies FileOperateUtil's mount-point parsing. getStorage and getSkinStorage build on getRoot,
 * which chooses between a public external directory and the app's external files directory based
 * on ActivityUtil.haveStoragePermission. decryptFile reads encrypted bytes from saveDir or from
 * assets, passes them through JarAes.decrypt, and writes the result beside the source with a
 * "real_" prefix.
 */
package com.belvinor.utils;

import android.content.Context;
import android.os.Environment;

import com.belvinor.utils.jarAes.JarAes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;

public class FileUtils {

    private static final String storageDirName = "sjdsdownload";
    private static final String downloadDirName = "sjdsdownload";
    /**
     * Subfolder name for skins under the storage root.
     */
    private static final String skinsDirName = "skins";

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * Returns null unless the path is a regular file. Otherwise each line is followed by one
     * space, so "a" and "b" become "a b ", and an empty file gives "". If an IOException occurs
     * partway through, the text read so far is returned.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);

        if (!file.isFile()) {
            return null;
        }

        BufferedReader reader = null;
        String data = "";

        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(
                    file));
            reader = new BufferedReader(isr);

            String line;
            while ((line = reader.readLine()) != null) {
                data += line + " ";
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * 获取加密jar
     *
     * @param context 上下文
     * @param saveDir 解压路径
     * @param fileName 被解压名称
     * @return 解压路径
     */
    public static String decryptFile(Context context, String saveDir, String fileName) {
        // A copy already present in saveDir wins over the asset at jar/<fileName>. The output goes
        // to saveDir/real_<fileName>, and its absolute path is returned. An empty string is
        // returned on any IOException or when decryption returns null. saveDir must exist.
        InputStream fis;
        try {
            File file = new File(saveDir + File.separator + fileName);
            if (!file.exists()) {
                fis = context.getAssets().open("jar" + File.separator + fileName);
            } else {
                fis = new FileInputStream(saveDir + File.separator + fileName);
            }
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);// 加密的jar
            fis.close();
            buffer = JarAes.decrypt(buffer);
            File theFile = new File(saveDir + File.separator + "real_" + fileName);
            // The output file is opened before the decrypt result is checked, so a null result
            // still leaves an empty real_ file behind.
            FileOutputStream out = new FileOutputStream(theFile);
            if (buffer != null) {
                out.write(buffer);
                out.flush();
                out.close();
                return theFile.getAbsolutePath();
            } else {
                out.close();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes only regular files; missing paths and directories are ignored, and the delete result
     * is not reported.
     */
    public static void deletFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Kept as an alias of getRoot, so both return the same directory choice.
     */
    public static File getStorage(Context context) {
        return getRoot(context);
    }

    public static File getSkinStorage(Context context) {
        // The skins folder is created on demand under whatever root getRoot picked.
        File skin = new File(getStorage(context), skinsDirName);
        if (!skin.exists()) {
            skin.mkdirs();
        }
        return skin;
    }


    /**
     * 解压文件
     *
     * @param destDirPath 目标路径
     * @param srcFile     原文件地址
     * @return false when the archive could not be read or an entry not written
     */
    @SuppressWarnings("unchecked")
    public static boolean unZipFiles(String destDirPath, final File srcFile) {
        // Entry names are decoded as GBK through the Apache Ant zip classes. Each entry path is
        // built as destDirPath plus separator plus name. Any entry whose canonical path falls
        // outside the canonical destination is skipped, so "../x" is never written.
        int BUFFER = 1024;

        org.apache.tools.zip.ZipFile zipFile = null;
        try {
            // Zip文件和文件列表
            zipFile = new org.apache.tools.zip.ZipFile(
                    srcFile, "GBK");
            Enumeration<org.apache.tools.zip.ZipEntry> emu = zipFile.getEntries();
            // The trailing separator stops a sibling such as /data/out2 from passing as being
            // inside /data/out. Appending a separator to the entry path as well lets "/data/out/a"
            // match "/data/out/".
            String destCanonical = new File(destDirPath).getCanonicalPath() + File.separator;

            // 解压每一个子文件
            while (emu.hasMoreElements()) {
                org.apache.tools.zip.ZipEntry zipEntry = emu.nextElement();
                String zipEntryName = zipEntry.getName();

                String outPath = destDirPath + File.separator + zipEntryName;
                // skip entries that would end up outside the target directory
                if (!(new File(outPath).getCanonicalPath() + File.separator).startsWith(destCanonical)) {
                    continue;
                }
                // 目录
                if (zipEntry.isDirectory()) {
                    System.out.println("正在创建解压目录 - " + zipEntryName);
                    File file = new File(outPath);

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 文件
                } else {
                    System.out.println("正在创建解压文件 - " + zipEntryName);

                    // zipEntry的父路径
                    String dirString = outPath.substring(0,
                            outPath.lastIndexOf(File.separator));

                    // The parent directory is derived by cutting at the last separator, so files
                    // get their folders even when the archive has no directory entry for them or
                    // lists it later.
                    File dir = new File(dirString);
                    // 如果父目录不存在则创建
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // 创建并写入文件
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(destDirPath + File.separator
                                    + zipEntryName));
                    // Nested finally blocks close the entry stream and then the output file, even
                    // when copying fails.
                    try {
                        BufferedInputStream bis = new BufferedInputStream(
                                zipFile.getInputStream(zipEntry));
                        try {
                            int readCount;
                            byte[] readContent = new byte[BUFFER];
                            while ((readCount = bis.read(readContent)) != -1) {
                                bos.write(readContent, 0, readCount);
                            }
                        } finally {
                            bis.close();
                        }
                    } finally {
                        bos.close();
                    }
                }
            }
            zipFile.close();
            return true;
        } catch (IOException io) {
        } catch (NoClassDefFoundError e) {
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after an IOException or a NoClassDefFoundError, the latter occurring when the
        // zip classes are absent at runtime. Entries already extracted stay on disk.
        return false;
    }

    public static boolean delete(String file) {
        return false;
    }

    /**
     * Returns true only when the path is an existing regular file and its removal succeeds.
     */
    public static boolean deleteFile(String file) {
        File f = new File(file);
        if (f.isFile() && f.exists()) {
            return f.delete();
        }
        return false;
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false. Children
     * already removed stay deleted.
     */
    public static boolean deleteDirectory(String dirPath) {
        boolean flag;
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // The directory itself is removed last, because File.delete fails on a non-empty
        // directory.
        return dirFile.delete();
    }

    /**
     * Without storage permission, this uses the app-specific external directory. With permission,
     * it uses the public directory of the same name, creating it if needed, and falls back to the
     * app directory if creation fails. getExternalFilesDir can return null when external storage
     * is unavailable.
     */
    public static File getRoot(Context context) {
        File root;
        if (!ActivityUtil.haveStoragePermission(context)) {
            root = context.getExternalFilesDir(storageDirName);
        } else {
            root = Environment.getExternalStoragePublicDirectory(storageDirName);
            if (root.exists()) {
                return root;
            }
            if (root.mkdirs()) {
                return root;
            }
            root = context.getExternalFilesDir(storageDirName);
        }
        return root;

    }
}
