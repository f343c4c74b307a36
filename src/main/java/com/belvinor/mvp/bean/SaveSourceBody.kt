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

    /**
     * The names CustomEditActivity builds the body with, mapped onto the fields above (which are
     * the JSON keys sent): Mac is the device id, EditionNo the statistics number, Device the
     * terminal, Pid the province, TrSourceId the user's channel id; Modulate and TrServerId carry
     * the product and platform ids.
     */
    constructor(Modulate: String?, TrServerId: String?, EditionNo: String?, Device: String?, Pid: String?,
                City: String?, TrSourceId: Int?, SourceUrlList: List<SourceUrlList>?, Mac: String?) :
            this(Mac, TrServerId, Modulate, EditionNo, Device, Pid, City, TrSourceId, SourceUrlList)
}
