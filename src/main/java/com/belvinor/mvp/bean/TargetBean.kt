/*
 * Data holder carrying one target value as a string.
 */
package com.belvinor.mvp.bean

data class TargetBean(var targetValue: String)
