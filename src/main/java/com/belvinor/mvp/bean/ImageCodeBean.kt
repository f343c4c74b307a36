/*
 * Holds a single non-null image code string as a data class value.
 */
package com.belvinor.mvp.bean

data class ImageCodeBean(
    var imageCode: String
) {

}
