// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback). onGranted gets the granted
// permissions (all: every requested one was granted); onDenied the denied ones (never: the system
// will not ask again, so only the settings page can grant them).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
