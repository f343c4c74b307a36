/*
 * Process-wide singleton cache built on ProxyCacheBase. init creates it once, with a DiskCache
 * under an app cache directory and a FileNameGenerator2 dispatcher. Double-checked locking on the
 * volatile field means concurrent init calls create one instance. getInstance returns null until
 * init has run.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public class ResourceCache extends ProxyCacheBase {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static volatile ResourceCache instance = null;

  private ResourceCache(Cache cache, BaseEventDispatcher baseEventDispatcher) {
    super(cache, baseEventDispatcher);
  }

  public static void init(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2275,
        new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }
    if (instance != null) {
      return;
    }

    synchronized (ResourceCache.class) {
      if (instance != null) {
        return;
      }
      File cacheRoot = StorageDirs.getCacheDir(context,
          StringDecoder.decode(new byte[]{}, ""));
      // 524288000 bytes is 500 × 1024 × 1024, a 500 MiB size limit.
      Cache delegate = DiskCache.open(cacheRoot.getPath(), 524288000L);
      BaseEventDispatcher dispatcher = new FileNameGenerator2();
      instance = new ResourceCache(delegate, dispatcher);
    }
  }

  public static ResourceCache getInstance() {
    return instance;
  }
}
