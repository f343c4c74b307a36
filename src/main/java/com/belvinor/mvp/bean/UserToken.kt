/*
 * Holds a token with its user id and expiry values.
 */
package com.belvinor.mvp.bean

data class UserToken(
    var expiredTime: String,
    var expiredTimeStamp: Long,
    var token: String,
    var userId: Int
)
