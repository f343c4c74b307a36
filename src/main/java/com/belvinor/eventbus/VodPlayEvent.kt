/*
 * Holds a playLink string that init copies over its empty default.
 */
package com.belvinor.eventbus

class VodPlayEvent(playLink: String) {
    var playLink: String = ""

    init {
        this.playLink = playLink
    }
}
