/*
 * Plain data holder for a user's profile fields, nesting a UserVip; as a data class it gets value
 * equality and copy().
 */
package com.belvinor.mvp.bean

data class UserDetail(
    var availableness: Int,
    var avatar: String,
    var birthday: String,
    var id: Int,
    var nickname: String,
    var passwordStatus: Int,
    var phone: String,
    var phoneStatus: Int,
    var qqStatus: Int,
    var sex: Int,
    var userId: Int,
    var userVip: UserVip,
    var vipStatus: Int,
    var wechatStatus: Int,
    var qqNickname: String,
    var wechatNickname: String,
    var age: Int
)
