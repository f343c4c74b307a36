/*
 * VIP status code paired with its end time as text.
 */
package com.belvinor.mvp.bean

data class UserVip(var endTime: String, var vipStatus: Int)
