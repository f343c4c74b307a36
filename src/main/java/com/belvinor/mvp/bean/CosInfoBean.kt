/*
 * Plain mutable holder for key, token, time, region, bucket and upload-path values, with no
 * behavior.
 */
package com.belvinor.mvp.bean

data class CosInfoBean(
    var expiredTime: Int,
    var secretId: String,
    var secretKey: String,
    var startTime: Int,
    var token: String,
    var region: String,
    var bucket: String,
    var uploadPath: String,
)
