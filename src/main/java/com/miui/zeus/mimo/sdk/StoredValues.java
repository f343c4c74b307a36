/*
 * Reads and writes one string in a PrefsStore under a fixed key; the store name and the key are
 * both decoded when the class loads. A read passes an empty string as the default for when nothing
 * is stored. The ChangeQuickRedirect hook can take over either static method.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class StoredValues {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String storageKey = StringDecoder.decode(new byte[]{},
      "");
  private static final PrefsStore store = new PrefsStore(StringDecoder.decode(new byte[]{},
      ""));

  public static String getStoredValue() {
    PatchProxyResult result = PatchProxy
        .proxy(new Object[0], null, changeQuickRedirect, true, 2816, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return store.getString(storageKey, "");
  }

  public static void setStoredValue(String value) {
    if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect,
        true, 2817, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    store.putString(storageKey, value);
  }
}
