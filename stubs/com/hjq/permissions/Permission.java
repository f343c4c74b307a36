// Stand-in for XXPermissions (com.hjq.permissions.Permission): the permission names used.
package com.hjq.permissions;

public final class Permission {
    /** All-files access: a settings switch from Android 11, the storage permissions before. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
