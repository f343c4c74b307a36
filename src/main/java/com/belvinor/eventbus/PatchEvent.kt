/*
 * Wraps one mutable AdState value from this package's enum.
 */
package com.belvinor.eventbus

class PatchEvent(var state: AdState)
