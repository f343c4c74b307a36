package com.belvinor.mvp.bean

/**
 * Sign-in request parameters the server hands out for QQ/WeChat login (SendAuth.Req scope and
 * state).
 */
class ThirdPartyConfig(
    var scope: String?,
    var state: String?
)
