// Stands in for a missing part of the robust hot-fix runtime bundled with the MiMo ad SDK.
// A plain stand-in: no patch is ever installed.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
