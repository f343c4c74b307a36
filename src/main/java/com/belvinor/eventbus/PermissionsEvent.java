/*
 * Carries the three arguments of onRequestPermissionsResult unchanged; the arrays are the same
 * ones passed in, so grantResults[i] answers permissions[i], and subscribers pick their request by
 * requestCode.
 */
package com.belvinor.eventbus;

/**
 * Forwards an activity's onRequestPermissionsResult to the fragments that asked.
 */
public class PermissionsEvent {
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;

    public PermissionsEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
