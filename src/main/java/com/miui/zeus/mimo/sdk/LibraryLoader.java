/*
 * Manages the library files that isVideoPlayerReady depends on. It checks whether they exist under
 * an app-private directory, fetches them in the background when missing, and loads them into the
 * process. prepareVideoPlayer is the download path and schedules verifyLibraries on
 * ThreadPools.scheduler. isVideoPlayerReady is the load path: it installs dex code from the
 * directory and loads each native library, and the static loaded flag records success so this
 * happens once. Both paths act only for ads flagged to use this player. The three entries in
 * libNames drive downloading, existence checks, loading and isLibraryName.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public final class LibraryLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Process-wide flag set once every library has loaded. A failed load resets it, so the next
     * check tries again.
     */
    private static boolean loaded;
    private static volatile LibraryLoader instance;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    public static final String libDirName = StringDecoder.decode(new byte[]{}, "");
    public static final String dexDirName = StringDecoder.decode(new byte[]{}, "");
    public static final String videoCacheName = StringDecoder.decode(new byte[]{}, "");
    public static final String videoSuffix = StringDecoder.decode(new byte[]{}, "");
    /**
     * File names looked up in the library directory and fetched one by one. The same entries, with
     * two patterns stripped, become the names passed to System.loadLibrary.
     */
    private static final String[] libNames = {StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")};

    private LibraryLoader() {
    }

    /**
     * Static bridge that lets the anonymous Runnable in prepareVideoPlayer reach the private
     * verifyLibraries.
     */
    public static boolean isLibraryValid(LibraryLoader libraryLoader, File parentDir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{libraryLoader, parentDir}, null, changeQuickRedirect, true, 1966, new Class[]{LibraryLoader.class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return libraryLoader.verifyLibraries(parentDir);
    }

    public static LibraryLoader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1957, new Class[0], LibraryLoader.class);
        if (result.isSupported) {
            return (LibraryLoader) result.result;
        }
        // Double-checked locking; because instance is volatile, another thread never sees a partly
        // built object.
        if (instance == null) {
            synchronized (LibraryLoader.class) {
                if (instance == null) {
                    instance = new LibraryLoader();
                }
            }
        }
        return instance;
    }

    private boolean verifyLibraries(File parentDir) {
        boolean loadable = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentDir}, this, changeQuickRedirect, false, 1962, new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Empties the directory first, so each library is fetched fresh.
        FileUtils2.clear(parentDir);
        String[] names = libNames;
        int length = names.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (checkCacheStatus(names[i]) == 0) {
                i++;
            } else {
                loadable = false;
                break;
            }
        }
        if (!loadable) {
            // On failure the directory is emptied again, so no partial set is left behind for a
            // later load.
            FileUtils2.clear(parentDir);
        }
        return loadable;
    }

    public static String getLogTag() {
        return logTag;
    }

    public boolean isVideoPlayerReady(BaseAdInfo adInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 1959, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (adInfo == null || !adInfo.isUseXiaomiVideoPlayer()) {
            return false;
        }
        // After a successful load, the file checks and loading are skipped.
        if (loaded) {
            return true;
        }
        File libDir = new File(getLibDir(AppContext.getContext()));
        if (!hasAllLibraries(libDir)) {
            return false;
        }
        // Files are present but not yet loaded, so loading happens here on the caller's thread.
        return loadLibraries(libDir);
    }

    public void prepareVideoPlayer(BaseAdInfo adInfo) {
        if (!PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 1958, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported && adInfo != null && adInfo.isUseXiaomiVideoPlayer()) {
            String videoUrl = adInfo.getVideoUrl();
            boolean isVideoAd = adInfo.isVideoAd();
            // Only video ads with a non-empty video URL trigger a download.
            if (!TextUtils.isEmpty(videoUrl) && isVideoAd) {
                final File libDir = new File(getLibDir(AppContext.getContext()));
                // Nothing to do when every file is already present; loading is left to
                // isVideoPlayerReady.
                if (hasAllLibraries(libDir)) {
                    return;
                }
                // The download runs on the single scheduler thread rather than the caller's, so
                // several such requests run one after another, not at once.
                ThreadPools.scheduler.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1967, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Only the outcome is logged; callers learn of success through a later
                        // isVideoPlayerReady call.
                        if (isLibraryValid(LibraryLoader.this, libDir)) {
                            Logger.info(getLogTag(), StringDecoder.decode(new byte[]{}, ""));
                        } else {
                            Logger.debugMessage(getLogTag(), StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
            }
        }
    }

    private boolean loadLibraries(File libDir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 1960, new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            loaded = false;
            Context context = AppContext.getContext();
            // Dex code from the directory goes into the app class loader before any native library
            // is loaded.
            DexInstaller.install(context.getClassLoader(), libDir);
            String[] names = libNames;
            int length = names.length;
            for (int i = 0; i < length; i++) {
                String libName = names[i];
                // replaceAll treats each decoded argument as a regular expression, and every match
                // is removed before the name reaches System.loadLibrary.
                System.loadLibrary(libName.replaceAll(StringDecoder.decode(new byte[]{}, "")
                        , ""
                ).replaceAll(StringDecoder.decode(new byte[]{}, ""), ""));
            }
            loaded = true;
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return true;
        } catch (Throwable th) {
            loaded = false;
            Logger.errorWithThrowable(logTag, StringDecoder.decode(new byte[]{}, ""), th);
            return false;
        }
    }

    private boolean hasAllLibraries(File libDir) {
        boolean exists = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 1961, new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String[] fileNames = libNames;
        String[] names = fileNames;
        int length = names.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            File file = new File(libDir, names[i]);
            // A directory with a library's name does not count; each entry must be a regular file.
            if (file.exists() && file.isFile()) {
                i++;
            } else {
                exists = false;
                break;
            }
        }
        return exists;
    }

    private int checkCacheStatus(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 1963, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The status comes from MsaDiskLruCacheProxyService.download, and this class treats 0 as
        // success everywhere.
        int status = new MsaDiskLruCacheProxyService(AppContext.getContext()).download(fileName);
        if (status == 0) {
            Logger.info(logTag, StringDecoder.decode(new byte[]{}, "") + fileName + StringDecoder.decode(new byte[]{}, ""));
        } else {
            Logger.info(logTag, StringDecoder.decode(new byte[]{}, "") + fileName + StringDecoder.decode(new byte[]{}, "") + status);
        }
        return status;
    }

    public boolean isLibraryName(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 1965, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String[] names = libNames;
        for (String str : names) {
            // With TextUtils.equals, a null name simply does not match any entry.
            if (TextUtils.equals(fileName, str)) {
                return true;
            }
        }
        return false;
    }

    private String getLibDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1964, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        File videoDir = new File(context.getFilesDir(), libDirName);
        // The directory is created on first use, so callers get the path whether or not any files
        // have been fetched yet.
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir.getAbsolutePath();
    }
}
