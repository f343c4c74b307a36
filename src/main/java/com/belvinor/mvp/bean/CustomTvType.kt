/*
 * Two item kinds; their codes 0 and 1 become list view types.
 */
package com.belvinor.mvp.bean

enum class CustomTvType(val code: Int) {
    LOCAL(0), ONLINE(1)
}
