package com.belvinor.mvp.bean

/**
 * 新版本更新
 */
data class NewUpdateBean(
        var downloadUrl: String,  // 包地址
        var forceUpdateState: Int,  // 强制更新 0不需要强制更新，1强制更新
        var md5: String,  //包的md5值
        var packageName: String,  //包名
        var size: String,  //包大小,以字节计
        var sizeStr: String,  //包大小换算,以M计
        var statisticsNo: Int,  // 统计值(安装包用户所属市场信息)
        var updateLog: String,  // 更新内容
        var versionName: String,  // 版本号1.0
        var versionNo: Int  //版本号(00.00.01)
)
