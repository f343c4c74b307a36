/*
 * Data holder carrying a single source switch value as text.
 */
package com.belvinor.mvp.bean

data class SourceSwitchBean(var sourceSwitch: String)
