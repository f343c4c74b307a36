/*
 * Data holder carrying a single integer shield status value.
 */
package com.belvinor.mvp.bean

data class ShieldStatusBean(var shieldStatus: Int)
