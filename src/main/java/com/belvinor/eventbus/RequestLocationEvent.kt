package com.belvinor.eventbus

/**
 * 定位权限请求反馈回调事件
 */
class RequestLocationEvent(var requestPermission:Boolean,var columnId:Int,var fileCode:String,var requestCode:Int){

}
