/*
 * Carries one immutable province name string, set when the event is built.
 */
package com.belvinor.eventbus

class ProvinceUpdate(val province: String)
