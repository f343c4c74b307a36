/*
 * Carries a single mutable success flag, set when the event is built.
 */
package com.belvinor.eventbus

class DPInitEvent(var isSuccess: Boolean)
