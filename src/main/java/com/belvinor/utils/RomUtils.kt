package com.belvinor.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * ROM specific permission checks.
 */
object RomUtils {

    /** MIUI's app-op for "start activities from the background" (后台弹出界面). */
    private const val MIUI_OP_BACKGROUND_START_ACTIVITY = 10021

    fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /**
     * Whether the app may open a screen while in the background. Only MIUI has a separate switch
     * for it; elsewhere this is true.
     */
    fun isBackgroundStartAllowed(context: Context): Boolean {
        if (!isMiui()) {
            return true
        }
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(ops, MIUI_OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.packageName) as Int
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // The op is not known to this system: nothing stops a background start.
            true
        }
    }
}
