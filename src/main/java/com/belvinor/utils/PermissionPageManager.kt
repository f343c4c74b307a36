/*
 * Tries MIUI's permission editor (only when RomUtils reports MIUI), then this package's details
 * page, then the general Settings screen, stopping at the first that launches. start() turns a
 * launch failure into false.
 */
package com.belvinor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the page where this app's permissions are switched on: MIUI's permission editor on Xiaomi
 * phones, else the app's details page.
 */
object PermissionPageManager {

    fun openSetting(context: Context) {
        if (RomUtils.isMiui()) {
            val miui = Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", context.packageName)
            if (start(context, miui)) {
                return
            }
        }
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        if (!start(context, details)) {
            // Its result is ignored: if even this fails, nothing opens.
            start(context, Intent(Settings.ACTION_SETTINGS))
        }
    }

    private fun start(context: Context, intent: Intent): Boolean {
        // A non-Activity context has no task to join, so without FLAG_ACTIVITY_NEW_TASK,
        // startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
