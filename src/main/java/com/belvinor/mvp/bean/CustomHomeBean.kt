/*
 * Pairs an optional list of online entries with an optional share-code entry.
 */
package com.belvinor.mvp.bean

class CustomHomeBean(
    var onlineCustomBeans: ArrayList<OnlineCustomBean>?,
    var shareCodeBean: ShareCodeBean?
) {

}
