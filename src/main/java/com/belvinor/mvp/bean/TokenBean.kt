package com.belvinor.mvp.bean

/**
 * A refreshed login token with its expiry, as text and as a timestamp.
 */
class TokenBean(
    var token: String?,
    var expiredTime: String?,
    var expiredTimeStamp: Long
)
