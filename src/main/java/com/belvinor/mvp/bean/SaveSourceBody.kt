package com.belvinor.mvp.bean

/**
 * 用户配置上报请求体
 */
class SaveSourceBody (var deviceIdentification:String?, var platformId:String?
                      , var productId:String?, var statisticsNo:String?
,var terminal:String?
, var province:String?
, var city:String?
, var userTelevisionId:Int?, var sourceUrlList:List<SourceUrlList>?){
}
