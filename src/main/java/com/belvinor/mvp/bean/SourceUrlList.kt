package com.belvinor.mvp.bean

/**
 * 用户配置上报bean
 */
class SourceUrlList( var sourceUrl:String?
                     , var televisionId:Int?,var sourceCode:String?) {
}
