/*
 * Maps each ad state to a fixed integer code, with UNKNOWN at -1.
 */
package com.belvinor.eventbus

enum class AdState(val state: Int) {
    UNKNOWN(-1), LOADING(0), SHOW(1), CLOSE(2), CLICK(3)
}
