package com.belvinor.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

object ProcessUtil {

    // 缓存进程名
    private var processName: String? = null

    /**
     * 是否是主进程，通过比对进程名和包名
     *
     * @param context 上下文
     * @return true 为主进程，false 为其他进程
     */
    fun isMainProcess(context: Context): Boolean {
        // An empty package name returns false without any lookup.
        return if (!TextUtils.isEmpty(context.packageName)) {
            context.packageName == resolveProcessName(context)
        } else false
    }

    /**
     * 解析进程名
     *
     * 1、Android P 起（含 Android P）
     * 通过 [Application.getProcessName] 直接获取进程名
     *
     * 2、Android P 之前
     * 通过 [ActivityManager.getRunningAppProcesses] 获取进程名
     *
     * @return 进程名
     */
    private fun resolveProcessName(context: Context): String? {
        // Once a non-empty name is found it is reused for the life of the process.
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        // 1. 直接通过系统接口获取进程名
        processName = getSystemProcessName()
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        // 2. 使用 ActivityManager 获取
        processName = getProcessNameFromActivityManager(context)
        // May cache null. The next call retries, because isEmpty treats null as empty.
        return processName
    }

    /**
     * 直接通过 Application 获取进程名
     *
     * 仅限于 Android P 以上（含 Android P）
     *
     * @return 进程名
     */
    private fun getSystemProcessName(): String? {
        // SDK 28 is Android P, the first level with Application.getProcessName.
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else null
    }

    /**
     * 通过 ActivityManager 获取进程名
     *
     * 遍历进程的 pid，直到找到当前 Application 所在进程，返回它的名字。
     * 假设没有找到进程，则返回空。
     *
     * @param context 上下文，辅助获取 ActivityManager
     * @return 进程名
     */
    private fun getProcessNameFromActivityManager(context: Context?): String? {
        context?: return null
        // 通过进程 ID 获取进程名
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses?.forEach { app ->
                if (app.pid == android.os.Process.myPid()) {
                    return app.processName
                }
            }
        return null
    }

}
