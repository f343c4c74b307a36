/*
 * Holds a single sign string, which is allowed to be null.
 */
package com.belvinor.mvp.bean

data class XmMarketBean(
    var sign: String?
)
