/*
 * A function value that builds a new LocationListener on each call.
 */
package com.belvinor.mvp.view.activity

import com.belvinor.listener.LocationListener

val LocationListenerFactory  = fun (): LocationListener{
    return LocationListener()
}
