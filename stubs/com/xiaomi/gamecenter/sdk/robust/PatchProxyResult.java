// Stands in for a missing part of the robust hot-fix runtime bundled with the MiMo ad SDK.
// A plain stand-in: the result of a patch lookup that found no patch.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
