/*
 * Pairs an immutable columnId integer with an immutable fileCode string.
 */
package com.belvinor.eventbus

class SelectProvinceEvent(val columnId: Int, val fileCode: String)
