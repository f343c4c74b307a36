/*
 * Plain stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp), a service not rebuilt
 * here: only the members the project uses. A content widget, shown through its fragment.
 */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
