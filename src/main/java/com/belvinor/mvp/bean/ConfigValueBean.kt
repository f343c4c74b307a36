/*
 * Holds one configuration entry as four non-null strings, compared by value.
 */
package com.belvinor.mvp.bean

data class ConfigValueBean(
        var encrypt: String,
        var key: String,
        var name: String,
        var value: String
)
