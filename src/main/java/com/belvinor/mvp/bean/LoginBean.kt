/*
 * Groups a UserDetail and a UserToken into one value.
 */
package com.belvinor.mvp.bean

data class LoginBean(
    var userDetail: UserDetail,
    var userToken: UserToken
)
