/*
 * Request payload pairing nullable device, product and location fields with a list of OpenLogBean
 * records.
 */
package com.belvinor.mvp.bean

class OpenLogBody(
    var deviceIdentification: String?,
    var platformId: String?,
    var productId: String?,
    var statisticsNo: String?,
    var terminal: String?,
    var province: String?,
    var city: String?,
    var openLogs: MutableList<OpenLogBean>
)
