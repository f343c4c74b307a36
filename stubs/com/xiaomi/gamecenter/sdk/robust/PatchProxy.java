// Stands in for a missing part of the robust hot-fix runtime bundled with the MiMo ad SDK.
// A plain stand-in: no patch is ever installed, so every lookup answers "not supported" and the
// original code runs.
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect,
            boolean isStatic, int methodId, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
